/*
 * Plain Serializable holder for the category-tag fields shown on a note image: label text, a
 * background color string and an icon.
 */
package com.quatarel.moland.api.bean.part;

import java.io.Serializable;

/**
 * Category part of a note tag (category_id = "colorId_styleId").
 */
public class NoteMaterialTagCategoryTag implements Serializable {
    /**
     * For example, color 3 and style 12 give the id "3_12"; splitting on the underscore returns
     * both parts.
     */
    private String category_id;
    private String text;
    private String bg_color;
    private String icon;

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getBg_color() {
        return bg_color;
    }

    public void setBg_color(String bg_color) {
        this.bg_color = bg_color;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
