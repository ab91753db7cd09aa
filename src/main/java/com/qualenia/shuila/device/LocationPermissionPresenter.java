/*
 * Gates the BLE pairing page on location permission. On Android M and later it launches
 * PermissionsActivity for both location permissions if either is missing; otherwise the view opens
 * the page at once. It also forwards camera, storage and audio checks to a
 * CameraPermissionChecker.
 */
package com.qualenia.shuila.device;

import android.app.Activity;
import android.os.Build;

import com.qualenia.shuila.base.BasePresenter;
import com.qualenia.shuila.ui.permission.PermissionsActivity;

public class LocationPermissionPresenter extends BasePresenter<LocationPermissionView> {

    /**
     * Also read by DeviceConfigPresenter, so both screens request the same pair.
     */
    public static final String[] LOCATION_PERMISSIONS = new String[] {
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION"
    };

    private CameraPermissionChecker cameraPermission;

    private Activity activity;

    private com.qualenia.shuila.util.PermissionChecker permissionHelper;

    public LocationPermissionPresenter(Activity activity) {
        this.cameraPermission = new CameraPermissionChecker();
        this.activity = activity;
        permissionHelper = new com.qualenia.shuila.util.PermissionChecker(this.activity);
    }

    public int checkCameraPermission(Activity activity) {
        return this.cameraPermission.checkCameraPermission(activity);
    }

    public int checkStoragePermission(Activity activity) {
        return this.cameraPermission.checkStoragePermission(activity);
    }

    public int checkAudioPermission(Activity activity) {
        return this.cameraPermission.checkAudioPermission(activity);
    }

    public void requestLocationPermission() {
        // Before M, permissions are granted at install, so no runtime check is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (permissionHelper.isMissing(LOCATION_PERMISSIONS)) {
                launchPermissionActivity();
            } else {
                view.openBlePairPage();
            }
        } else {
            view.openBlePairPage();
        }

    }

    private void launchPermissionActivity() {
        // The result arrives in the activity under request code 165.
        PermissionsActivity.startForResult(activity,
                165,
                LOCATION_PERMISSIONS);
    }
}
