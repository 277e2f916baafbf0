/*
 * Request-side description of one tag placed on a note image. Every field is a String, so numbers
 * such as positions and price are sent as text exactly as the caller formats them. Ids use the
 * same joined forms as the read-side tag beans.
 */
package com.quatarel.moland.model;

import java.io.Serializable;

/**
 * 提交用标签 (request side of a note tag; getter names are the JSON keys).
 */
public class NoteTagsInfo implements Serializable {
    /**
     * Text versions of the fractions in NoteMaterialTagPosition: a tag halfway down the image is
     * set as "0.5".
     */
    private String position_top;
    private String position_left;
    private String style;
    private String direction;
    /**
     * Same joined form as the read side: color 3 and style 12 give "3_12".
     */
    private String category_id;
    private String brand_id;
    /**
     * Pairs with price, matching the currency_id of NoteMaterialTagPriceExt.
     */
    private String currency_id;
    /**
     * Joined area and place id: area 5 and place 42 give "5_42".
     */
    private String location_id;
    private String price;

    public String getPosition_top() {
        return position_top;
    }

    public void setPosition_top(String position_top) {
        this.position_top = position_top;
    }

    public String getPosition_left() {
        return position_left;
    }

    public void setPosition_left(String position_left) {
        this.position_left = position_left;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getCurrency_id() {
        return currency_id;
    }

    public void setCurrency_id(String currency_id) {
        this.currency_id = currency_id;
    }

    public String getLocation_id() {
        return location_id;
    }

    public void setLocation_id(String location_id) {
        this.location_id = location_id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
