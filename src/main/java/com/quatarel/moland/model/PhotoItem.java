package com.quatarel.moland.model;

/**
 * One photo of the gallery (absolute file path).
 */
public class PhotoItem {
    private String imageUri;

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public PhotoItem(String imageUri) {
        this.imageUri = imageUri;
    }
}
