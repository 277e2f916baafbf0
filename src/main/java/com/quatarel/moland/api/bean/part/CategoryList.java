/*
 * Groups two independent lists, color_list of CategoryColorList and style of CategoryStyleList,
 * and each stays null until its setter is called.
 */
package com.quatarel.moland.api.bean.part;

import java.io.Serializable;
import java.util.List;

public class CategoryList implements Serializable{
    private List<CategoryColorList> color_list;
    /**
     * The property is named style in the singular even though it holds a list.
     */
    private List<CategoryStyleList> style;

    public List<CategoryColorList> getColor_list() {
        return color_list;
    }

    public void setColor_list(List<CategoryColorList> color_list) {
        this.color_list = color_list;
    }

    public List<CategoryStyleList> getStyle() {
        return style;
    }

    public void setStyle(List<CategoryStyleList> style) {
        this.style = style;
    }

}
