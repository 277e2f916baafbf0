/*
 * Holds a single ImageVerify, exposed as the verify_img property through a plain getter and
 * setter.
 */
package com.quatarel.moland.api.bean.part;

import java.io.Serializable;

public class ImgCaptcha implements Serializable {
    private ImageVerify verify_img;

    public ImageVerify getVerify_img() {
        return verify_img;
    }

    public void setVerify_img(ImageVerify verify_img) {
        this.verify_img = verify_img;
    }
}
