/*
 * Reports camera permission status through PermissionUtil, while the storage and audio checks
 * return 0 without querying anything.
 */
package com.qualenia.shuila.device;

import android.Manifest;
import android.app.Activity;

import com.qualenia.shuila.util.PermissionUtil;

public class CameraPermissionChecker {

    public int checkCameraPermission(Activity activity) {
        return PermissionUtil.getPermissionStatus(activity, Manifest.permission.CAMERA);
    }
    public int checkStoragePermission(Activity activity) {
        return 0;
    }
    public int checkAudioPermission(Activity activity) {
        return 0;
    }
}
