/*
 * One node of a category style tree, holding an id, a parent id, a name, an icon and nested child
 * styles of the same type. Because children reuse this class, a tree of any depth deserializes
 * into it.
 */
package com.quatarel.moland.api.bean.part;

import java.io.Serializable;
import java.util.List;

/**
 * 分类样式, with child styles (null = none).
 */
public class CategoryStyleList implements Serializable {
    private int style_id;
    /**
     * A primitive int, so a reply with no parent key reads as 0.
     */
    private int parent_id;
    private String name;
    private String icon;
    /**
     * A null list means no children, so code that walks the tree must check for null before
     * iterating.
     */
    private List<CategoryStyleList> child;

    public int getStyle_id() {
        return style_id;
    }

    public void setStyle_id(int style_id) {
        this.style_id = style_id;
    }

    public int getParent_id() {
        return parent_id;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public List<CategoryStyleList> getChild() {
        return child;
    }

    public void setChild(List<CategoryStyleList> child) {
        this.child = child;
    }
}
