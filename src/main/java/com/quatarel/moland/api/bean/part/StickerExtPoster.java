/*
 * Serializable holder for a sticker's poster image, kept as a single URL string.
 */
package com.quatarel.moland.api.bean.part;

import java.io.Serializable;

/**
 * Sticker poster image.
 */
public class StickerExtPoster implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
