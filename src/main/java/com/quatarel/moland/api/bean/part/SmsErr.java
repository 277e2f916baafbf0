/*
 * Parsed form of an SMS error reply, read through getters and setters with no checking.
 */
package com.quatarel.moland.api.bean.part;

/**
 * SMS error payload: action, captcha url and its params.
 */
public class SmsErr {
    private String action;
    private String url;
    /**
     * A nested object that is null when the reply has none, so check it before reading its type.
     */
    private SmsErrParams params;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public SmsErrParams getParams() {
        return params;
    }

    public void setParams(SmsErrParams params) {
        this.params = params;
    }
}
