/*
 * Specializes BaseData to carry an ImgCaptcha payload and adds its own ImageVerify field, which is
 * set and read apart from the payload's own verify_img.
 */
package com.quatarel.moland.api.bean;

import com.quatarel.moland.api.bean.part.ImageVerify;
import com.quatarel.moland.api.bean.part.ImgCaptcha;
import com.quatarel.moland.model.BaseData;

/**
 * @description：图形验证码封装data
 */
public class ImgCaptchaBean extends BaseData<ImgCaptcha> {
    private ImageVerify verify_img;

    public ImageVerify getVerify_img() {
        return verify_img;
    }

    public void setVerify_img(ImageVerify verify_img) {
        this.verify_img = verify_img;
    }
}
