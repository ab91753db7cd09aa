/*
 * Static path helpers: a file-existence check and an extractor for the text after the last dot.
 */
package com.qualenia.shuila.media;

import android.text.TextUtils;

import java.io.File;

/**
 * 文件工具类
 */
public class FileUtils {

    /**
     * 检查文件是否存在
     *
     * @param path 文件路径
     * @return true存在，false不存在
     */
    public static boolean fileExists(String path) {
        // Null or empty paths return false without touching the file system.
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            return file.exists();
        }
        return false;
    }

    /**
     * 根据路径截取文件的后缀名
     *
     * @param filePath  路径
     * @param hasNomen  是否包含.  例:.mp3
     * @return          如 .mp3
     */
    public static String getFileExtension(String filePath, boolean hasNomen) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        if (!filePath.contains(".")) {
            return null;
        }
        int beginIndex = filePath.lastIndexOf(".");
        if (beginIndex < 0) {
            return null;
        }
        // A path ending in a dot, such as "a.", returns null rather than an empty string.
        if (beginIndex == filePath.length() - 1) {
            return null;
        }

        // For "music/a.mp3" the last dot is at index 7, giving ".mp3" when hasNomen is true and
        // "mp3" otherwise.
        return filePath.substring(hasNomen ? beginIndex : beginIndex + 1);
    }
}
