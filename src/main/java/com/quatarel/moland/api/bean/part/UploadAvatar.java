/*
 * Reply of an upload: an avatar upload fills url and a note image upload fills img_id, leaving the
 * other field null.
 */
package com.quatarel.moland.api.bean.part;

/**
 * Upload payload: url (avatar) or img_id (note image).
 */
public class UploadAvatar {
    private String url;
    private String img_id;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImg_id() {
        return img_id;
    }

    public void setImg_id(String img_id) {
        this.img_id = img_id;
    }
}
