/*
 * Wraps the single original value of a note image in a Serializable holder.
 */
package com.quatarel.moland.api.bean.part;

import java.io.Serializable;

/**
 * Original image of a note.
 */
public class ImageOriginal implements Serializable {
    private String original;

    public String getOriginal() {
        return original;
    }

    public void setOriginal(String original) {
        this.original = original;
    }
}
