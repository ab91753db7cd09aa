/*
 * Checks storage permission for the music download screen: checkStoragePermission asks a
 * PermissionChecker built from the constructor's activity and, on grant, calls the view's
 * onStoragePermissionGranted.
 */
package com.qualenia.shuila.music;

import android.app.Activity;

import com.qualenia.shuila.PermissionChecker;
import com.qualenia.shuila.base.SimplePresenter;
import com.qualenia.shuila.util.StorageHelper;

public class MusicDownloadPresenter extends SimplePresenter<MusicDownloadView> {

    private MusicDownloadRequest downloadRequest = new MusicDownloadRequest();
    private Activity activity;
    private StorageHelper storageHelper;
    private PermissionChecker permissionChecker;

    public MusicDownloadPresenter(Activity activity) {
        this.activity = activity;
        storageHelper = new StorageHelper();
        permissionChecker = new PermissionChecker(activity);
    }

    public void checkStoragePermission() {
        // Only the grant is handled; a denial produces no view call from here.
        permissionChecker.checkStoragePermission(new PermissionChecker.StoragePermissionCallback() {
            @Override
            public void onGranted() {
                view.onStoragePermissionGranted();
            }
        });
    }

}
