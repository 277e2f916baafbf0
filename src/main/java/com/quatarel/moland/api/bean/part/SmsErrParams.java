package com.quatarel.moland.api.bean.part;

/**
 * Params of an SmsErr captcha url.
 */
public class SmsErrParams {
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
