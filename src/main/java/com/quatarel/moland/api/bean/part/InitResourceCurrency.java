/*
 * One currency option: currency_id identifies it, and name is the label that CurrenccyListAdapter
 * puts in each row.
 */
package com.quatarel.moland.api.bean.part;

import java.io.Serializable;

/**
 * 货币
 */
public class InitResourceCurrency implements Serializable {
    private String currency_id;
    private String name;

    public String getCurrency_id() {
        return currency_id;
    }

    public void setCurrency_id(String currency_id) {
        this.currency_id = currency_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
