/*
 * Builds local storage directory paths under a root folder inside FileUtils.getStorageRoot,
 * passing each path through FileUtils.ensureDir and returning its result. As a bridge component,
 * onInit calls the image and updateView getters once so those two directories are prepared at
 * startup; other code calls the static getters directly.
 */
package com.qualenia.shuila.storage;

import android.content.Context;

import com.qualenia.shuila.bridge.BridgeLifecycle;
import com.qualenia.shuila.capabilities.a.FileUtils;

import java.io.File;

/**
 * 本地存储路径
 */
public class StoragePaths implements BridgeLifecycle {

    //根目录名
    private static String rootDirName = "Electronicbrand";
    //图像存储保目录名
    private static String imageDirName = "image";
    //头像存储子目录名
    private static String headDirName = "head";
    // updateView存储子目录名
    private static String updateViewDirName = "updateView";


    @Override
    public void onInit(Context context) {
        // Only the image and updateView folders are prepared here; sub-folders from getImageSubDir
        // are handled when that method is called.
        createDirs(context);
    }

    @Override
    public void onDestroy() {

    }

    private void createDirs(Context context) {
        StoragePaths.getImageDir(context);
        StoragePaths.getUpdateViewDir(context);
    }

    /**
     * 获取根目录
     */
    private static String getRootDir(Context context) {
        // Example: with storage root "/s" this gives "/s" + separator + rootDirName + separator;
        // the trailing separator lets the getters below append a folder name directly.
        return FileUtils.getStorageRoot(context) + File.separator + rootDirName + File.separator;
    }

    /**
     * 获取图像根文件夹
     */
    public static String getImageDir(Context context) {
        return FileUtils.ensureDir(getRootDir(context)+imageDirName+File.separator);
    }

    /**
     * 获取图像子目录
     */
    public static String getImageSubDir(Context context, String subDir) {
        // subDir is joined between the image folder and a trailing separator, so "x" gives the
        // image folder path followed by "x" and a separator.
        return FileUtils.ensureDir(getRootDir(context) + imageDirName + File.separator + subDir + File.separator);
    }

    /**
     * 获取updateView 目录
     */
    public static String getUpdateViewDir(Context context) {
        return FileUtils.ensureDir(getRootDir(context) + updateViewDirName + File.separator);
    }


}
