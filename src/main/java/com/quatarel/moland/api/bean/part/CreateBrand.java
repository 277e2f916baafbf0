/*
 * Carries a single brand_id string and, unlike most of its siblings, does not implement
 * Serializable.
 */
package com.quatarel.moland.api.bean.part;

/**
 * @description：创建品牌
 */
public class CreateBrand {
    private String brand_id;

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }
}
