/*
 * Converts between Bitmap and Base64 text. Encoding writes a quality-100 JPEG, so transparency is
 * lost; decoding returns null when the text or the image data is invalid.
 */
package com.quatarel.moland.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap 与 Base64 字符串互转
 */
public class BitmapBase64 {
    private static final String TAG = BitmapBase64.class.getSimpleName();

    public static String bitmaptoString(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        // DEFAULT inserts line breaks every 76 characters, and decoding with DEFAULT accepts them.
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    /**
     * 解码失败时返回 null
     */
    public static Bitmap stringtoBitmap(String string) {
        try {
            byte[] bytes = Base64.decode(string, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
            return null;
        }
    }
}
