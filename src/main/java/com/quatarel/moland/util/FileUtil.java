/*
 * Reads a file's extension from a path.
 */
package com.quatarel.moland.util;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * 文件扩展名 (不含 "."), 没有时为 ""
     */
    public static String getFileFormat(String fileName) {
        if (StringUtils.isEmpty(fileName)) {
            return "";
        }
        int point = fileName.lastIndexOf('.');
        int slash = fileName.lastIndexOf('/');
        // Comparing with the last slash stops a dot in a folder name from counting: "a.b/c" gives
        // "", while "x/c.jpg" gives "jpg".
        return point > slash ? fileName.substring(point + 1) : "";
    }
}
