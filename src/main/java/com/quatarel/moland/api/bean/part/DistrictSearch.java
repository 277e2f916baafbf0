/*
 * One district result with an id and the name that DistrictSearchAdapter shows in each row.
 */
package com.quatarel.moland.api.bean.part;

import java.io.Serializable;

/**
 * 地区
 */
public class DistrictSearch implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
