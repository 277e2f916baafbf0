/*
 * Serializable brand record with a String id and two separate strings: a name and a text value.
 */
package com.quatarel.moland.api.bean.part;

import java.io.Serializable;

/**
 * 品牌: name in lists, text in note tags.
 */
public class Brand implements Serializable {
    /**
     * Kept as a String exactly as received; nothing here converts it to a number.
     */
    private String brand_id;
    private String name;
    private String text;

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
