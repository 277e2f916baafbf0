/*
 * Serializable holder for one image captcha; the code string carries the image data itself.
 */
package com.quatarel.moland.api.bean.part;

import java.io.Serializable;

/**
 * 图形验证码 (Base64 image in code).
 */
public class ImageVerify implements Serializable {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
