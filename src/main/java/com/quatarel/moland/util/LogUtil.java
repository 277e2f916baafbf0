/*
 * Wraps Android logging; String.valueOf turns a null message into the text "null", since Log does
 * not accept null messages.
 */
package com.quatarel.moland.util;

import android.util.Log;

/**
 * 日志工具; msg 可为 null (callers pass e.getMessage()).
 */
public class LogUtil {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
