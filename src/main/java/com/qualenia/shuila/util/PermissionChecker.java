package com.qualenia.shuila.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * 检查一组运行时权限里是否还有未授予的
 */
public class PermissionChecker {

    private final Context context;

    public PermissionChecker(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * 只要有一个未授予就返回 true
     */
    public boolean lacksPermissions(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                return true;
            }
        }
        return false;
    }

    public boolean needsPermissions(String... permissions) {
        return lacksPermissions(permissions);
    }

    public boolean isMissing(String... permissions) {
        return lacksPermissions(permissions);
    }

    /**
     * 全部已授予
     */
    public boolean hasPermissions(String... permissions) {
        return !lacksPermissions(permissions);
    }
}
