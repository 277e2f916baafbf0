/*
 * Serializable sticker record with nested StickerTypeInfo and StickerExtInfo objects. Java
 * serialization writes the nested objects too, so StickerExtInfo must be Serializable as well for
 * a Sticker to serialize.
 */
package com.quatarel.moland.api.bean.part;

import java.io.Serializable;

/**
 * 贴纸; child is a client-side flag.
 */
public class Sticker implements Serializable {
    private String sticker_id;
    private String name;
    private String type;
    private String icon;
    /**
     * Carries the category name and cover image for this sticker.
     */
    private StickerTypeInfo type_info;
    private StickerExtInfo ext_info;
    /**
     * A boolean defaults to false, so a sticker read from JSON without this key starts as a
     * non-child entry until code sets it.
     */
    private boolean child;

    public String getSticker_id() {
        return sticker_id;
    }

    public void setSticker_id(String sticker_id) {
        this.sticker_id = sticker_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public StickerTypeInfo getType_info() {
        return type_info;
    }

    public void setType_info(StickerTypeInfo type_info) {
        this.type_info = type_info;
    }

    public StickerExtInfo getExt_info() {
        return ext_info;
    }

    public void setExt_info(StickerExtInfo ext_info) {
        this.ext_info = ext_info;
    }

    public boolean isChild() {
        return child;
    }

    public void setChild(boolean child) {
        this.child = child;
    }
}
