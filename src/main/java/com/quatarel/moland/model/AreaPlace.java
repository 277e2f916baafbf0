/*
 * History entry for a chosen area or purchase place, which AreaPlaceAdapter shows by its name.
 */
package com.quatarel.moland.model;

import java.io.Serializable;

/**
 * 地区/购买地点 history entry; parent_name is set for a place.
 */
public class AreaPlace implements Serializable {
    private String id;
    private String name;
    /**
     * Null for an area entry, so this field tells an area apart from a place.
     */
    private String parent_name;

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

    public String getParent_name() {
        return parent_name;
    }

    public void setParent_name(String parent_name) {
        this.parent_name = parent_name;
    }
}
