/*
 * Category data carried on each sticker: the category name and a cover image string, stored per
 * sticker rather than in a shared table.
 */
package com.quatarel.moland.api.bean.part;

import java.io.Serializable;

/**
 * 贴纸分类 (type_info of a sticker).
 */
public class StickerTypeInfo implements Serializable {
    private String name;
    private String cover_img;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover_img() {
        return cover_img;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }
}
