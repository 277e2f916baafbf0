/*
 * Pairs a sticker description string with a StickerExtPoster object. Each stays null until set and
 * is replaced whole by its setter.
 */
package com.quatarel.moland.api.bean.part;

import java.io.Serializable;

public class StickerExtInfo implements Serializable{

    private String sticker_desc;//贴纸描述
    /**
     * Serializing this object also serializes the poster, which fails unless the poster is
     * serializable or null.
     */
    private StickerExtPoster sticker_poster_img;

    public StickerExtPoster getSticker_poster_img() {
        return sticker_poster_img;
    }

    public void setSticker_poster_img(StickerExtPoster sticker_poster_img) {
        this.sticker_poster_img = sticker_poster_img;
    }

    public String getSticker_desc() {
        return sticker_desc;
    }

    public void setSticker_desc(String sticker_desc) {
        this.sticker_desc = sticker_desc;
    }
}
