/*
 * Defines fixed storage paths as string constants under one root folder on external storage. Each
 * directory path ends in the file separator, so a file name can be appended directly.
 */
package com.quatarel.moland.data;

import android.os.Environment;

import java.io.File;

public class TFAppConfig {
    public final static String CACHE_ROOT = "taohuadao";
    /**
     * Evaluated once when the class loads, so the root reflects the external storage directory at
     * that moment.
     */
    public final static String DEFAULT_ROOT_PATH = Environment.getExternalStorageDirectory() + File.separator + CACHE_ROOT;
    public final static String DEFAULT_CACHE_IMAGE_PATH = DEFAULT_ROOT_PATH + File.separator + "imgCache" + File.separator;
    public final static String DEFAULT_SAVE_IMAGE_PATH = DEFAULT_ROOT_PATH + File.separator + "img" + File.separator;
    public final static String DEFAULT_SAVE_FILE_PATH = DEFAULT_ROOT_PATH + File.separator + "download" + File.separator;
    public final static String PORTRAIT_FILE_SAVEPATH = DEFAULT_ROOT_PATH + File.separator + "Portrait" + File.separator;
    public final static String TAKE_PHOTO_FILE_SAVEPATH = DEFAULT_ROOT_PATH + File.separator + "Camera" + File.separator;
    public final static String DEFAULT_SAVE_PUBLISH_FILE_PATH = DEFAULT_ROOT_PATH + File.separator + "Publish" + File.separator;

    /**
     * The sticker paths nest under the download path: the icon path is the root, then download,
     * Sticker and icon, each followed by the separator.
     */
    public final static String DEFAULT_SAVE_FILE_STICKER_ICON_PATH = DEFAULT_SAVE_FILE_PATH + "Sticker" + File.separator + "icon" + File.separator;
    public final static String DEFAULT_SAVE_FILE_STICKER_POSTER_PATH = DEFAULT_SAVE_FILE_PATH + "Sticker" + File.separator + "poster" + File.separator;
    public final static String DEFAULT_SAVE_FILE_STICKER_COVER_PATH = DEFAULT_SAVE_FILE_PATH + "Sticker" + File.separator + "cover" + File.separator;
    public final static String DEFAULT_SAVE_FILE_STYLE_PATH = DEFAULT_SAVE_FILE_PATH + "Sticker" + File.separator + "style" + File.separator;


}
