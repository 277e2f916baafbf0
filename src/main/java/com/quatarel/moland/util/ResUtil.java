/*
 * Reads strings, arrays, colors, dimensions and drawables through the application context, so
 * callers need no Context; resources resolve with the app's configuration and theme, not an
 * activity's.
 */
package com.quatarel.moland.util;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.quatarel.moland.application.BaseApplication;

/**
 * 读取应用资源 (application context)
 */
public class ResUtil {

    public static String getString(int resId) {
        return BaseApplication.getContext().getString(resId);
    }

    public static String[] getStringArray(int resId) {
        return BaseApplication.getContext().getResources().getStringArray(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(BaseApplication.getContext(), resId);
    }

    public static float getDimension(int resId) {
        // getDimension returns pixels for the current density as a float; for example, 16dp on a
        // 3x screen gives 48.0.
        return BaseApplication.getContext().getResources().getDimension(resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(BaseApplication.getContext(), resId);
    }
}
