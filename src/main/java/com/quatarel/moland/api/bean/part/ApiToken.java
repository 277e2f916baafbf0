/*
 * Holds the access token, refresh token, device id and expiry data that are saved and read back as
 * one JSON object. Each field is set and read through plain getters and setters.
 */
package com.quatarel.moland.api.bean.part;

/**
 * Stored auth info (SP_KEY_AUTH_INFO).
 */
public class ApiToken {
    private String access_token;
    private String refresh_token;
    private String device_id;
    /**
     * expires_in and server_timestamp are primitive longs, so an absent JSON key leaves them at 0,
     * which cannot be told apart from a real zero.
     */
    private long expires_in;
    private long server_timestamp;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public long getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(long expires_in) {
        this.expires_in = expires_in;
    }

    public long getServer_timestamp() {
        return server_timestamp;
    }

    public void setServer_timestamp(long server_timestamp) {
        this.server_timestamp = server_timestamp;
    }
}
