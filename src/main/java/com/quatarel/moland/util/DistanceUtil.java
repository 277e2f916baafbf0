package com.quatarel.moland.util;

import com.quatarel.moland.application.TFApplication;

/**
 * 尺寸计算
 */
public class DistanceUtil {

    /**
     * 相册格子的边长 (px): gvAlbums has 4 columns with 2dp spacing
     */
    public static int getCameraAlbumWidth() {
        TFApplication app = TFApplication.getInstance();
        return (app.getScreenWidth() - 3 * app.dp2px(2)) / 4;
    }
}
