/*
 * Loads images into ImageViews on a three-thread pool. Each call first sets a placeholder, then
 * either serves the image from a memory LRU cache or schedules a background decode from a file
 * path or an HTTP download. Finished bitmaps are cached by uri and posted to the main thread,
 * where PENDING decides whether the view still wants that uri. Failed loads are not cached, so the
 * placeholder stays and the next call retries.
 */
package com.quatarel.moland.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载: http(s):// and file:// images into an ImageView, decoded off the UI thread and downsampled
 * to the view (or screen) size; the placeholder shows while loading and on failure.
 */
public class EasyImageLoader {

    private static final String TAG = EasyImageLoader.class.getSimpleName();
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    /**
     * The limit is one eighth of the heap in bytes, since sizeOf returns each bitmap's byte count;
     * with a 256 MB heap that is 32 MB.
     */
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    // the uri each view waits for, so a recycled view does not get an older image
    private static final Map<ImageView, String> PENDING = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

    public static void show(String url, ImageView imageView, int defaultRes) {
        imageView.setImageResource(defaultRes);
        load(url, imageView);
    }

    public static void showGallery(String uri, ImageView imageView) {
        imageView.setImageDrawable(new ColorDrawable(Color.LTGRAY));
        load(uri, imageView);
    }

    private static void load(final String uri, final ImageView imageView) {
        if (StringUtils.isEmpty(uri)) {
            // Clears any earlier wait so that an older request still in flight cannot overwrite
            // the placeholder just set.
            PENDING.remove(imageView);
            return;
        }
        Bitmap cached = CACHE.get(uri);
        if (cached != null) {
            PENDING.remove(imageView);
            imageView.setImageBitmap(cached);
            return;
        }
        PENDING.put(imageView, uri);
        // Before layout the view's size is 0, so the screen width is used for the width and the
        // width for the height; for example, an unlaid view on a 1080px screen asks for at least
        // 1080x1080.
        int width = imageView.getWidth() > 0 ? imageView.getWidth() : imageView.getResources().getDisplayMetrics().widthPixels;
        int height = imageView.getHeight() > 0 ? imageView.getHeight() : width;
        final int reqWidth = width, reqHeight = height;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(uri, reqWidth, reqHeight);
                if (bitmap == null) {
                    return;
                }
                // Bitmaps are cached by uri whatever size they were decoded for, so a later view
                // of a different size reuses this one.
                CACHE.put(uri, bitmap);
                HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread; if the view was rebound to another uri in the
                        // meantime, this bitmap is dropped and kept only in the cache.
                        if (uri.equals(PENDING.get(imageView))) {
                            PENDING.remove(imageView);
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap decode(String uri, int reqWidth, int reqHeight) {
        try {
            byte[] data = null;
            String path = null;
            if (uri.startsWith("file://")) {
                path = uri.substring("file://".length());
            } else if (uri.startsWith("http://") || uri.startsWith("https://")) {
                data = download(uri);
            } else {
                path = uri;
            }
            if (data == null && path == null) {
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions, without allocating pixels.
            options.inJustDecodeBounds = true;
            if (data != null) {
                BitmapFactory.decodeByteArray(data, 0, data.length, options);
            } else {
                BitmapFactory.decodeFile(path, options);
            }
            options.inSampleSize = 1;
            // Doubles the sample size while the next halving still meets both requested sides. For
            // 4000x3000 at 1000x1000, 2 passes (2000x1500) but 4 gives 750 < 1000, so the decode
            // is 2000x1500.
            while (options.outWidth / (options.inSampleSize * 2) >= reqWidth
                    && options.outHeight / (options.inSampleSize * 2) >= reqHeight) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            return data != null ? BitmapFactory.decodeByteArray(data, 0, data.length, options)
                    : BitmapFactory.decodeFile(path, options);
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
            return null;
        }
    }

    private static byte[] download(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        try {
            // Any status other than 200 gives null, and decode then returns no image.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            // Reads the whole body into memory, since both the bounds pass and the final decode
            // need the bytes.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            return out.toByteArray();
        } finally {
            conn.disconnect();
        }
    }
}
