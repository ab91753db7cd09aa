/*
 * Deletes files under the app's own storage areas and under caller-given paths, and measures and
 * formats folder sizes. Most clear methods hand a folder to deleteRecursively, which removes the
 * files in the tree but keeps the directories themselves, so the structure survives empty.
 * clearAll runs the internal cache, external cache, databases, shared preferences and files steps
 * in that order, then any extra paths. getFormattedSize chains getFolderSize into formatFileSize
 * to turn a byte total into a short label such as 1.50MB.
 */
package com.qualenia.shuila.capabilities.a;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.math.BigDecimal;

/**
 * 清除缓存与计算文件大小
 */
public class CacheCleaner {
    /**
     * 清除app缓存
     *
     * @param context
     */
    public static void clearCache(Context context) {
        deleteRecursively(context.getCacheDir());
    }

    /**
     * 清除app数据库
     */
    private static void clearDatabases(Context context) {
        // Built from the package name, for example /data/data/com.qualenia.shuila/databases.
        File file = new File("/data/data/" + context.getPackageName() + "/databases");
        deleteRecursively(file);
    }

    /**
     * 清除app SharedPreference
     *
     * @param context
     */
    public static void clearSharedPrefs(Context context) {
        // Uses the same /data/data/ plus package layout as clearDatabases, here for the
        // shared_prefs folder; the files inside are removed but the folder stays.
        File file = new File("/data/data/" + context.getPackageName() + "/shared_prefs");
        deleteRecursively(file);
    }

    /**
     * 清除app databases
     *
     * @param context
     * @param name
     */
    public static void deleteDatabase(Context context, String name) {
        // Unlike the other clear methods this goes through the platform and removes one named
        // database rather than walking a folder.
        context.deleteDatabase(name);
    }

    /**
     * 清除app files
     *
     * @param context
     */
    public static void clearFiles(Context context) {
        deleteRecursively(context.getFilesDir());
    }

    /**
     * 清除app外部缓存
     *
     * @param context
     */
    public static void clearExternalCache(Context context) {
        // Runs only when external storage is mounted; if getExternalCacheDir still returns null,
        // the null check in deleteRecursively turns the call into a no-op.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteRecursively(context.getExternalCacheDir());
        }
    }

    /**
     * 清除自定义路径下的文件
     *
     * @param filePath
     */
    public static void clearPath(String filePath) {
        File file = new File(filePath);
        deleteRecursively(file);
    }

    /**
     * 清除app缓存,包括内部缓存、外部缓存、数据库、SharedPrefrence和files
     * @param context
     * @param filePaths
     */
    public static void clearAll(Context context, String... filePaths) {
        clearCache(context);
        clearExternalCache(context);
        clearDatabases(context);
        clearSharedPrefs(context);
        clearFiles(context);
        //delete specific path
        if (filePaths != null) {
            for (String path : filePaths) {
                clearPath(path);
            }
        }
    }


    /**
     * 删除文件夹下的子文件
     *
     * @param dir
     */
    private static void deleteRecursively(File dir) {
        // Missing paths and plain files are ignored: only an existing directory is walked.
        if (dir != null && dir.exists() && dir.isDirectory()) {
            File[] children = dir.listFiles();
            // listFiles returns null on an I/O error, in which case nothing is deleted.
            if (children == null) {
                return;
            }
            for (File child : children) {
                // Subdirectories are emptied recursively, but delete is never called on a
                // directory, so the whole folder tree remains afterwards with no files in it.
                if (child != null && child.exists() && child.isDirectory()) {
                    deleteRecursively(child);
                } else {
                    child.delete();
                }
            }
        }
    }

    /**
     * 取得文件夹大小
     *
     * @param file
     * @return long
     * @throws Exception
     */
    public static long getFolderSize(File file) throws Exception {
        long size = 0;
        try {
            // If listFiles returns null (a plain file or an unreadable folder), reading its length
            // throws; the catch logs it and returns the sum gathered so far, so such a path gives
            // 0, and exceptions are logged here rather than thrown.
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 删除directory下所有文件
     *
     * @param filePath     文件路径
     * @param deleteFolder 是否删除目录
     */
    public static void deleteFileOrDir(String filePath, boolean deleteFolder) {
        // A null or empty path returns at once.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        try {
            File file = new File(filePath);
            // Children are always removed with deleteFolder set to true, so everything below is
            // deleted whatever the top-level flag says.
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFileOrDir(files[i].getAbsolutePath(), true);
                }
            }
            // The top entry is deleted only when deleteFolder is true and it is a file or a
            // now-empty folder; with false the contents go but the folder stays.
            if (deleteFolder) {
                if (!file.isDirectory()) {
                    file.delete();
                } else if (file.listFiles().length == 0) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 转换文件大小
     *
     * @param size
     * @return
     */
    public static String formatFileSize(double size) {
        // Sizes are in bytes with 1024 per step, and the first unit whose next step up is below 1
        // is chosen: 1572864 bytes is 1536 KB and 1.5 MB, which is under 1 GB, so the result is
        // 1.50MB.
        double kiloByte = size / 1024;

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            String str = result1.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
            // Values are rounded half up to two decimals, and one still below 1 shows as 0, so 500
            // bytes (0.49 KB) gives 0KB.
            String newSize = Double.valueOf(str) < 1 ? "0" : str;
            return newSize + "KB";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        // At 1024 GB and above the BigDecimal is built from the double itself rather than its
        // string form, then rounded to two places.
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }

    /**
     * Listing errors are logged inside getFolderSize, which then yields a partial or zero size for
     * this label.
     */
    public static String getFormattedSize(File fileDir) throws Exception {
        return formatFileSize(getFolderSize(fileDir));
    }
}
