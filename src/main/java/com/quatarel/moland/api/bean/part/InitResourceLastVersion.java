/*
 * Holds a single long latest_version that reads 0 until set. Unlike InitResourceStickerInfo, it is
 * not Serializable.
 */
package com.quatarel.moland.api.bean.part;

public class InitResourceLastVersion{
    private long latest_version;

    public long getLatest_version() {
        return latest_version;
    }

    public void setLatest_version(long latest_version) {
        this.latest_version = latest_version;
    }


}
