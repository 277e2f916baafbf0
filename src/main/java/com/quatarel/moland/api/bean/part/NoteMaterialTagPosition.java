/*
 * Places a tag by fractions of the image size: a left value of 0.25 on an 800 px wide image puts
 * the tag 200 px from the left edge.
 */
package com.quatarel.moland.api.bean.part;

import java.io.Serializable;

/**
 * Tag position as fractions of the image size.
 */
public class NoteMaterialTagPosition implements Serializable {
    private float left;
    private float top;

    public float getLeft() {
        return left;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    public float getTop() {
        return top;
    }

    public void setTop(float top) {
        this.top = top;
    }
}
