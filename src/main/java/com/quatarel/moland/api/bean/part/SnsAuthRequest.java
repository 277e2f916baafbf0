/*
 * Holds the account data from a third-party sign-in that is sent as ext_info: openid, secret,
 * token, platform name and user name. Every field is a String with a plain getter and setter, and
 * nothing here validates or combines them.
 */
package com.quatarel.moland.api.bean.part;

/**
 * ext_info of a third-party login request.
 */
public class SnsAuthRequest {
    private String openid;
    private String secret;
    private String token;
    private String platform_name;
    private String username;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPlatform_name() {
        return platform_name;
    }

    public void setPlatform_name(String platform_name) {
        this.platform_name = platform_name;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
