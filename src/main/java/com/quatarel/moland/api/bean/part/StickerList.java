/*
 * Wraps the sticker array of a list reply; the list is null if the reply has no sticker key.
 */
package com.quatarel.moland.api.bean.part;

import java.util.List;

/**
 * Sticker list payload.
 */
public class StickerList {
    private List<Sticker> sticker;

    public List<Sticker> getSticker() {
        return sticker;
    }

    public void setSticker(List<Sticker> sticker) {
        this.sticker = sticker;
    }
}
