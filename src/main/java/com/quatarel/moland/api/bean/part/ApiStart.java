/*
 * Plain data holder filled from a token error reply; each value is exposed only through a matching
 * getter and setter.
 */
package com.quatarel.moland.api.bean.part;

/**
 * Token error payload: grant type to request and server clocks (seconds).
 */
public class ApiStart {
    private String grant_type;
    /**
     * Both timestamps are primitive longs, so a key missing from the JSON leaves the value at 0
     * rather than null.
     */
    private long server_timestamp;
    private long timestamp;

    public String getGrant_type() {
        return grant_type;
    }

    public void setGrant_type(String grant_type) {
        this.grant_type = grant_type;
    }

    public long getServer_timestamp() {
        return server_timestamp;
    }

    public void setServer_timestamp(long server_timestamp) {
        this.server_timestamp = server_timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
