/*
 * Resolves the app's external cache directory, using the platform API on Froyo and later and
 * otherwise building the conventional /Android/data/<package>/cache/ path under external storage.
 */
package com.quatarel.moland.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;

public class CacheUtils {

    /**
     * 获取app的外部Cache
     */
    public static File getExternalCacheDir(Context context) {
        final File externalCacheDir;
        if (hasExternalCacheDir()) {
            externalCacheDir = context.getExternalCacheDir();
        } else {
            final String cacheDir = "/Android/data/" + context.getPackageName() + "/cache/";
            // The fallback File is only a path; nothing here creates the directory.
            externalCacheDir = new File(Environment.getExternalStorageDirectory().getPath() + cacheDir);
        }
        return externalCacheDir;
    }

    public static boolean hasExternalCacheDir() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }

}
