/*
 * Holds a price tag's text, a text_transfer string and a NoteMaterialTagPriceExt. The two strings
 * are stored separately, and neither is derived from the other here.
 */
package com.quatarel.moland.api.bean.part;

import java.io.Serializable;

public class NoteMaterialTagPriceTag implements Serializable {
    private String text;
    private String text_transfer;
    /**
     * Null until set, and serializing this tag also serializes it.
     */
    private NoteMaterialTagPriceExt ext_info;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText_transfer() {
        return text_transfer;
    }

    public void setText_transfer(String text_transfer) {
        this.text_transfer = text_transfer;
    }

    public NoteMaterialTagPriceExt getExt_info() {
        return ext_info;
    }

    public void setExt_info(NoteMaterialTagPriceExt ext_info) {
        this.ext_info = ext_info;
    }
}
