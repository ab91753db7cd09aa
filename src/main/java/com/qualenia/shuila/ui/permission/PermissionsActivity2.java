/*
 * Runs a runtime-permission request as a screen started for a result, with a permission name shown
 * in its denial dialog and a default grant code of 170. Three static starters store the grant and
 * denial codes and the name in static fields and pass the permission names as an intent extra.
 * onResume asks the system for any missing permission, or finishes at once when none is missing.
 * When the request is not fully granted, a dialog titled with the name opens; one button finishes,
 * the other opens the app's settings page, and any dismissal finishes. None of the dialog's paths
 * call setResult, so after a denial the caller receives RESULT_CANCELED.
 */
package com.qualenia.shuila.ui.permission;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.qualenia.shuila.R;
import com.qualenia.shuila.util.PermissionChecker;
import com.qualenia.shuila.util.ScreenUtils;
import com.qualenia.shuila.view.dialog.BaseDialog;
import com.qualenia.shuila.view.dialog.DialogBuilder;
import com.qualenia.shuila.view.dialog.ViewClickListener;

/**
 * 权限获取Activity，需要通过startForResult或startForResultWithCodes
 *
 */

public class PermissionsActivity2 extends FragmentActivity {

    /**
     * 默认的结果值
     */
    public static final int RESULT_DEFAULT = 170;

    /**
     * 权限被拒绝的情况下,没有传入指定的RESULT_DENIED时默认的结果值
     */
    public static final int RESULT_DENIED = 1;

    /**
     * Request code for ActivityCompat.requestPermissions, compared again in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_PERMISSIONS = 0;
    /**
     * Extra key holding the permission array; onCreate throws when it is missing.
     */
    private static final String EXTRA_PERMISSION = "com.szty.esmart.permission.extra_permission";
    /**
     * 跳转到设置页面时需要的包名前缀
     */
    private static final String PACKAGE_PREFIX = "package:";

    /**
     * 权限确定情况下的结果值
     */
    private static int pendingResult;

    /**
     * 权限被拒绝的情况下需要返回的结果值
     */
    private static int deniedResult;

    /**
     * 关于权限的一个标题
     */
    private static String permissionName;

    /**
     * 权限检查工具类
     */
    private PermissionChecker permissionChecker;

    /**
     * 从系统设置页返回时是否需要检查权限
     */
    private boolean shouldCheck;

    /**
     * 从Activity中启动获取权限的Activity
     *
     * @param activity activity
     * @param code     请求码
     */
    public static void startForResult(Activity activity, int code, String... permissions) {
        // The grant result is RESULT_DEFAULT (170) and no permission name is shown.
        PermissionsActivity2.pendingResult = 0;
        // Clearing the name keeps a name from an earlier launch out of the dialog title.
        PermissionsActivity2.permissionName = null;
        Intent intent = new Intent(activity, PermissionsActivity2.class);
        intent.putExtra(EXTRA_PERMISSION, permissions);
        // The caller's code is only the request code; the grant result is set in finishWithResult.
        ActivityCompat.startActivityForResult(activity, intent, code, null);
    }

    /**
     * 从Activity中启动获取权限的Activity
     *
     * @param activity      activity
     * @param pendingResult 正常的结果值
     * @param deniedResult  被拒绝的结果值
     * @param name 权限名称
     */
    public static void startForResultWithCodes(Activity activity, int pendingResult, int deniedResult, String name, String... permissions) {
        // The grant code is also the request code: with pendingResult 3, a grant gives requestCode
        // 3 and resultCode 3, while pendingResult 0 gives request code 0 and result 170.
        PermissionsActivity2.pendingResult = pendingResult;
        PermissionsActivity2.deniedResult = deniedResult;
        PermissionsActivity2.permissionName = name;

        Intent intent = new Intent(activity, PermissionsActivity2.class);
        intent.putExtra(EXTRA_PERMISSION, permissions);
        ActivityCompat.startActivityForResult(activity, intent, pendingResult, null);
    }

    /**
     * 从Activity中启动获取权限的Activity
     *
     * @param activity activity
     * @param name 权限名称
     */
    public static void startWithName(Activity activity, String name, String... permissions) {
        // Only the name is set and pendingResult is cleared. deniedResult keeps whatever an earlier
        // call left, and the request code is 0.
        PermissionsActivity2.permissionName = name;
        PermissionsActivity2.pendingResult = 0;

        Intent intent = new Intent(activity, PermissionsActivity2.class);
        intent.putExtra(EXTRA_PERMISSION, permissions);
        // On a grant the caller therefore receives resultCode 170 under requestCode 0.
        ActivityCompat.startActivityForResult(activity, intent, 0, null);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the permission extra there is nothing to request, so the screen fails at once.
        if (getIntent() == null || !getIntent().hasExtra(EXTRA_PERMISSION))
            throw new RuntimeException("PermissionsActivity需要使用静态startActivityForResult方法启动!");
        setContentView(R.layout.activity_permissions);
        permissionChecker = new PermissionChecker(this);
        // True so that the first onResume runs the check.
        shouldCheck = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A skipped resume only rearms the flag; any later resume, such as one after a visit to
        // the settings page, checks again and finishes if everything is now held.
        if (shouldCheck) {
            String[] permissions = getRequestedPermissions();
            // Missing permissions go to the system prompt; if all are held, the screen ends at
            // once with the grant code.
            if (permissionChecker.lacksPermissions(permissions))
                requestPermissions(permissions);
            else
                finishWithResult();
        } else
            shouldCheck = true;
    }

    private String[] getRequestedPermissions() {
        return getIntent().getStringArrayExtra(EXTRA_PERMISSION);
    }

    private void requestPermissions(String... permissions) {
        ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_PERMISSIONS);
    }

    private void finishWithResult() {
        // A custom grant code is returned once and cleared; otherwise 170 is returned, as after
        // startWithName.
        if (pendingResult != 0) {
            setResult(pendingResult);
            pendingResult = 0;
        } else
            setResult(RESULT_DEFAULT);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A result with a different code, any denied entry, or an empty grantResults array
        // shows the dialog.
        if (requestCode == REQUEST_CODE_PERMISSIONS && allGranted(grantResults)) {
            shouldCheck = true;
            finishWithResult();
        } else {
            // Read by the next onResume, which skips its check while the dialog is shown and then
            // resets the flag.
            shouldCheck = false;
            showPermissionDialog();
        }
    }

    /**
     * Returns false for an empty array.
     */
    private boolean allGranted(@NonNull int[] grantResults) {
        boolean allGranted = grantResults.length > 0;
        // Stops at the first denied entry: {GRANTED, GRANTED} stays true, while {GRANTED, DENIED}
        // becomes false.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                allGranted = false;
                break;
            }
        }
        return allGranted;
    }


    private void showSettingsAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(PermissionsActivity2.this);

        // Setting Dialog Title
        alertDialog.setTitle(getResources().getString(R.string.camera_help));

        // Setting Dialog Message
        alertDialog.setMessage(getResources().getString(R.string.camera_need_permission));


        alertDialog.setNegativeButton(getResources().getString(R.string.camera_help_exit), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (deniedResult != 0) {
                    setResult(deniedResult);
                    deniedResult = 0;
                } else

                    setResult(RESULT_DENIED);
                finish();
            }
        });

        // On pressing Settings button
        alertDialog.setPositiveButton(getResources().getString(R.string.camera_help_setting), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                openAppSettings();
            }
        });

        // Showing Alert Message
        alertDialog.show();

    }


    private void showPermissionDialog() {
        // The title is the two prompt strings with permissionName between them. If no name was
        // set, nothing is inserted.
        String title = getResources().getString(R.string.dialog_permission_prompt)
                + (permissionName != null ? permissionName : "")
                + getResources().getString(R.string.dialog_permission_prompt2);

        // The width is 70% of the screen, truncated to int: a 720 px wide screen gives 504 px.
        new DialogBuilder(PermissionsActivity2.this)
                .setCancelable(true)
                .setLayout(R.layout.dialog_general_new)
                .setViewVisible(R.id.dialog_general_new_tv_prompt, true)
                .setText(R.id.dialog_general_new_tv_title, title)
                .setText(R.id.dialog_general_new_btn_negative, getString(R.string.family_remind_send_msg_dialog_setting))
                .setText(R.id.dialog_general_new_btn_positive, getString(R.string.dialog_permission_btn_negative))
                .setOnClickListener(R.id.dialog_general_new_btn_positive, new ViewClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Finishes without calling setResult, so the caller receives
                        // RESULT_CANCELED.
                        finish();
                    }
                })
                .setOnClickListener(R.id.dialog_general_new_btn_negative, new ViewClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens settings without finishing here; if this screen is resumed
                        // afterwards, onResume checks the permissions again because the flag was
                        // rearmed.
                        openAppSettings();
                    }
                })
                .setOnDismissListener(new BaseDialog.DismissListener() {
                    @Override
                    public void onDismiss() {
                        // However the dialog closes, the screen ends here and no result is set.
                        finish();
                    }
                })
                .setWidth((int) (ScreenUtils.getScreenWidth(this) * 0.7))
                .setFragmentManager(getSupportFragmentManager())
                .build()
                .show();
    }

    /**
     * Targets this app's own details page in system settings through a "package:" URI built from
     * getPackageName().
     */
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse(PACKAGE_PREFIX + getPackageName()));
        startActivity(intent);
    }
}
