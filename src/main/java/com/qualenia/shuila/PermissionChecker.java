package com.qualenia.shuila;

import android.app.Activity;

import com.qualenia.shuila.c.PermissionConstants;
import com.qualenia.shuila.ui.permission.PermissionsActivity2;

/**
 * 回调式权限检查：已授予时直接回调 onGranted；否则打开 PermissionsActivity2 申请，
 * 授予后以 PermissionsActivity2.RESULT_DEFAULT（170）回到调用页的 onActivityResult。
 */
public class PermissionChecker {

    private final Activity activity;
    private final com.qualenia.shuila.util.PermissionChecker checker;

    public PermissionChecker(Activity activity) {
        this.activity = activity;
        this.checker = new com.qualenia.shuila.util.PermissionChecker(activity);
    }

    public void checkLocationPermission(LocationPermissionCallback callback) {
        if (check(R.string.permission_name_location, PermissionConstants.LOCATION_PERMISSIONS)) {
            callback.onGranted();
        }
    }

    public void checkRecordAudioPermission(RecordAudioPermissionCallback callback) {
        if (check(R.string.permission_name_record_audio, PermissionConstants.AUDIO_PERMISSIONS)) {
            callback.onGranted();
        }
    }

    public void checkStoragePermission(StoragePermissionCallback callback) {
        if (check(R.string.permission_name_storage, PermissionConstants.STORAGE_PERMISSIONS)) {
            callback.onGranted();
        }
    }

    public void checkCalendarPermission(CalendarPermissionCallback callback) {
        if (check(R.string.permission_name_calendar, PermissionConstants.CALENDAR_PERMISSIONS)) {
            callback.onGranted();
        }
    }

    /**
     * 已全部授予返回 true；否则发起申请并返回 false
     */
    private boolean check(int nameResId, String... permissions) {
        if (!checker.lacksPermissions(permissions)) {
            return true;
        }
        PermissionsActivity2.startWithName(activity, activity.getString(nameResId), permissions);
        return false;
    }

    public interface LocationPermissionCallback {
        void onGranted();
    }

    public interface RecordAudioPermissionCallback {
        void onGranted();
    }

    public interface StoragePermissionCallback {
        void onGranted();
    }

    public interface CalendarPermissionCallback {
        void onGranted();
    }
}
