/*
 * Holds the display values of one album row: a cover picture URL, a title, a picture count and a
 * key.
 */
package com.quatarel.moland.adapter.model;

/**
 * Row of the album list.
 */
public class AlbumList {
    private String picUrl;
    private String title;
    /**
     * Stored as text rather than a number; nothing here parses or checks it.
     */
    private String picCount;
    private String key;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicCount() {
        return picCount;
    }

    public void setPicCount(String picCount) {
        this.picCount = picCount;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
