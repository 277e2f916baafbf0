/*
 * Pairs a default_avatar string with an InitResourceImageMagazine, and both start null.
 */
package com.quatarel.moland.api.bean.part;

import java.io.Serializable;

public class InitResourceImage implements Serializable {
    private String default_avatar;
    /**
     * Serializing this object also serializes the magazine object, which fails unless that object
     * is serializable or null.
     */
    private InitResourceImageMagazine magazine;

    public String getDefault_avatar() {
        return default_avatar;
    }

    public void setDefault_avatar(String default_avatar) {
        this.default_avatar = default_avatar;
    }

    public InitResourceImageMagazine getMagazine() {
        return magazine;
    }

    public void setMagazine(InitResourceImageMagazine magazine) {
        this.magazine = magazine;
    }
}
