/*
 * Helpers for images on device storage: grouping MediaStore images into albums by folder, writing
 * a bitmap to a PNG or JPEG file, and turning a content or file Uri into a file path before
 * decoding it.
 */
package com.quatarel.moland.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.quatarel.moland.model.Album;
import com.quatarel.moland.model.PhotoItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片工具
 */
public final class ImageUtils {

    /**
     * 按文件夹分组的相册 (newest photos first); 文件夹路径依次加入 paths. minSize: smallest file size in bytes, 0 = all.
     */
    public static Map<String, Album> findGalleries(Context context, List<String> paths, long minSize) {
        Map<String, Album> albums = new LinkedHashMap<String, Album>();
        // Selects only the file path column and keeps files strictly larger than minSize, so
        // minSize 0 still drops empty files; rows come newest modified first.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, MediaStore.Images.Media.SIZE + " > ?",
                new String[]{String.valueOf(minSize)}, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // A null cursor gives an empty map and adds nothing to paths.
        if (cursor == null) {
            return albums;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                File parent = path == null ? null : new File(path).getParentFile();
                if (parent == null) {
                    continue;
                }
                // Photos are grouped by their parent folder's absolute path. Because rows arrive
                // newest first, albums are ordered by each folder's newest photo, and photos
                // within each album stay newest first.
                String key = parent.getAbsolutePath();
                Album album = albums.get(key);
                if (album == null) {
                    album = new Album();
                    album.setTitle(parent.getName());
                    albums.put(key, album);
                    // paths receives each key once, in the same order as the map.
                    paths.add(key);
                }
                album.getPhotos().add(new PhotoItem(path));
            }
        } finally {
            cursor.close();
        }
        return albums;
    }

    /**
     * 保存图片, 返回完整路径 (png 为 true 时存 PNG, 否则 JPEG)
     */
    public static String saveToFile(String fileName, boolean png, Bitmap bitmap) throws IOException {
        // The extension is appended here, so fileName must not already include one; for example,
        // "dir/photo" with png false writes "dir/photo.jpg".
        File file = new File(fileName + (png ? ".png" : ".jpg"));
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            // If creating the folders fails, opening the stream below throws
            // FileNotFoundException.
            dir.mkdirs();
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } finally {
            out.close();
        }
        return file.getAbsolutePath();
    }

    /**
     * file:// 形式的 Uri 的路径, 其他为 null
     */
    public static String getAbsolutePathFromNoStandardUri(Uri uri) {
        // Only file-scheme Uris carry a usable path; content Uris give null and need
        // getAbsoluteImagePath instead.
        return "file".equals(uri.getScheme()) ? uri.getPath() : null;
    }

    /**
     * 从媒体库查询 Uri 对应的图片路径
     */
    public static String getAbsoluteImagePath(Activity context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            // An empty result gives null.
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }

    public static Bitmap getBitmapByPath(String filePath) {
        return BitmapFactory.decodeFile(filePath);
    }
}
