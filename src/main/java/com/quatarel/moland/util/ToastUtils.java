/*
 * Shows short or long toasts through the application context from BaseApplication, so callers need
 * no Context of their own; each call builds and shows a new Toast.
 */
package com.quatarel.moland.util;

import android.widget.Toast;

import com.quatarel.moland.application.BaseApplication;

/**
 * Toast 工具 (application context)
 */
public class ToastUtils {

    public static void showShort(String msg) {
        Toast.makeText(BaseApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(int resId) {
        Toast.makeText(BaseApplication.getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(String msg) {
        Toast.makeText(BaseApplication.getContext(), msg, Toast.LENGTH_LONG).show();
    }
}
