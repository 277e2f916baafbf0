/*
 * Serializable bean holding one sticker_id string behind a single getter and setter.
 */
package com.quatarel.moland.model;

import java.io.Serializable;

public class NoteStikrsInfo implements Serializable{

    private String sticker_id;

    public String getSticker_id() {
        return sticker_id;
    }

    public void setSticker_id(String sticker_id) {
        this.sticker_id = sticker_id;
    }
}
