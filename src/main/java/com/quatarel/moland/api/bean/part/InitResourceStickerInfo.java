/*
 * Holds the sticker section's long latest_version, which reads 0 until a setter call stores a
 * value.
 */
package com.quatarel.moland.api.bean.part;

import java.io.Serializable;

public class InitResourceStickerInfo implements Serializable {
    private long latest_version;

    public long getLatest_version() {
        return latest_version;
    }

    public void setLatest_version(long latest_version) {
        this.latest_version = latest_version;
    }
}
