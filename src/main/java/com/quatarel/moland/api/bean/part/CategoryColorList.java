/*
 * Describes one category color: an int id, a color value and a display name.
 */
package com.quatarel.moland.api.bean.part;

import java.io.Serializable;

/**
 * 分类颜色; color is "#RRGGBB" or "#_other".
 */
public class CategoryColorList implements Serializable {
    private int color_id;
    /**
     * The "#_other" value is not a parseable color, so any code that turns this field into a color
     * int must handle it separately.
     */
    private String color;
    private String name;

    public int getColor_id() {
        return color_id;
    }

    public void setColor_id(int color_id) {
        this.color_id = color_id;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
