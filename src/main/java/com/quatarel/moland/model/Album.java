/*
 * One media folder: its title and the photos in it. The photo list starts empty rather than null,
 * so callers can add photos without creating the list first.
 */
package com.quatarel.moland.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One media folder and its photos.
 */
public class Album {
    private String title;
    private List<PhotoItem> photos = new ArrayList<PhotoItem>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<PhotoItem> getPhotos() {
        return photos;
    }

    public void setPhotos(List<PhotoItem> photos) {
        this.photos = photos;
    }
}
