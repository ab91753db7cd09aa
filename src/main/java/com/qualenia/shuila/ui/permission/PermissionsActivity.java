/*
 * Runs a runtime-permission request as a screen that another activity starts for a result. A
 * static starter stores the grant and denial result codes in static fields and passes the
 * permission names as an intent extra. onResume asks the system for any permission still missing,
 * or finishes at once when none is missing. onRequestPermissionsResult finishes with the grant
 * code when everything was granted, and otherwise shows a dialog that either ends with the denial
 * code or opens the app's settings page. The codes are static, so every instance shares them, and
 * a non-zero code is reset to 0 once it has been returned.
 */
package com.qualenia.shuila.ui.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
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

public class PermissionsActivity extends FragmentActivity {

    /**
     * 默认的结果值
     */
    public static final int RESULT_DEFAULT = 0;

    /**
     * 权限被拒绝的情况下,没有传入指定的RESULT_DENIED时默认的结果值
     */
    public static final int RESULT_DENIED = 1;

    /**
     * Request code for ActivityCompat.requestPermissions, checked again in
     * onRequestPermissionsResult; it is separate from the code the caller used to start this
     * screen.
     */
    private static final int REQUEST_CODE_PERMISSIONS = 0;
    /**
     * Intent extra key under which the starters put the permission array; onCreate throws when it
     * is absent.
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
        // The caller gets its result under the given code. On grant the result is RESULT_DEFAULT,
        // on denial RESULT_DENIED; codes left over from an earlier launch are cleared.
        pendingResult = 0;
        // Zero in either field means "use the class default", which finishWithResult and the
        // dialog both check for.
        deniedResult = 0;
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSION, permissions);
        // The caller's code serves only as the request code; the result value comes from
        // finishWithResult or the dialog.
        ActivityCompat.startActivityForResult(activity, intent, code, null);
    }

    /**
     * 从Activity中启动获取权限的Activity
     *
     * @param activity      activity
     * @param pendingResult 正常的结果值
     * @param deniedResult  被拒绝的结果值
     */
    public static void startForResultWithCodes(Activity activity, int pendingResult, int deniedResult, String... permissions) {
        // The grant code doubles as the request code, so when started with pendingResult 5 and all
        // permissions are granted, the caller sees requestCode 5 and resultCode 5.
        PermissionsActivity.pendingResult = pendingResult;
        PermissionsActivity.deniedResult = deniedResult;

        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSION, permissions);
        ActivityCompat.startActivityForResult(activity, intent, pendingResult, null);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra there is no permission list, so the screen fails at once instead of
        // requesting nothing.
        if (getIntent() == null || !getIntent().hasExtra(EXTRA_PERMISSION))
            throw new RuntimeException("PermissionsActivity需要使用静态startActivityForResult方法启动!");
        setContentView(R.layout.activity_permissions);
        permissionChecker = new PermissionChecker(this);
        // Starting true makes the first onResume run the check.
        shouldCheck = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // shouldCheck is false only after a denied or mismatched result. Skipping one onResume
        // keeps the check from requesting again while the dialog is showing, and the flag is then
        // rearmed.
        if (shouldCheck) {
            String[] permissions = getRequestedPermissions();
            // If every permission is already held, no prompt appears and the screen finishes with
            // the grant code.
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
        // A custom grant code is returned once and cleared: started with pendingResult 7, the
        // caller gets 7, and a later plain launch gets RESULT_DEFAULT (0).
        if (pendingResult != 0) {
            setResult(pendingResult);
            pendingResult = 0;
        } else
            setResult(RESULT_DEFAULT);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A mismatched request code is handled like a denial and also shows the dialog.
        if (requestCode == REQUEST_CODE_PERMISSIONS && allGranted(grantResults)) {
            shouldCheck = true;
            finishWithResult();
        } else {
            shouldCheck = false;
            showPermissionDialog();
        }
    }

    /**
     * An empty array does not count as granted.
     */
    private boolean allGranted(@NonNull int[] grantResults) {
        boolean allGranted = grantResults.length > 0;
        // Stops at the first denied entry: {GRANTED, DENIED, GRANTED} returns false after the
        // second element.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                allGranted = false;
                break;
            }
        }
        return allGranted;
    }

    private void showPermissionDialog() {

        // The positive button reports a denial, the negative button opens settings, and the
        // dismiss listener ends the screen however the dialog closes; the width is 70% of the
        // screen, e.g. 756 px on a 1080 px screen.
        new DialogBuilder(PermissionsActivity.this)
                .setCancelable(true)
                .setLayout(R.layout.dialog_general_new)
                .setViewVisible(R.id.dialog_general_new_tv_prompt, true)
                .setText(R.id.dialog_general_new_tv_title, getResources().getString(R.string.camera_need_permission))
                .setText(R.id.dialog_general_new_btn_negative, getString(R.string.family_remind_send_msg_dialog_setting))
                .setText(R.id.dialog_general_new_btn_positive, getString(R.string.dialog_permission_btn_negative))
                .setOnClickListener(R.id.dialog_general_new_btn_positive, new ViewClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Returns the caller's denial code once and clears it, or returns
                        // RESULT_DENIED (1) when none was given.
                        if (deniedResult != 0) {
                            setResult(deniedResult);
                            deniedResult = 0;
                        } else

                            setResult(RESULT_DENIED);
                        finish();
                    }
                })
                .setOnClickListener(R.id.dialog_general_new_btn_negative, new ViewClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The system details page starts as a separate activity; this screen does
                        // not wait for it.
                        openAppSettings();
                        // Ends the screen with no result; the dismissal that follows sets none.
                        finish();
                    }
                })
                .setOnDismissListener(new BaseDialog.DismissListener() {
                    @Override
                    public void onDismiss() {
                        // Any dismissal ends the screen. A cancel by back press or an outside
                        // touch returns the denied result, as the positive button does.
                        if (!isFinishing()) {
                            // isFinishing is true once a button has called finish, so a dismissal
                            // after a button press keeps that button's result.
                            setResult(deniedResult != 0 ? deniedResult : RESULT_DENIED);
                            deniedResult = 0;
                        }
                        finish();
                    }
                })
                .setWidth((int) (ScreenUtils.getScreenWidth(this) * 0.7))
                .setFragmentManager(getSupportFragmentManager())
                .build()
                .show();
    }

    /**
     * A "package:" URI built from getPackageName() makes the system open this app's own details
     * page, where its permissions can be changed.
     */
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse(PACKAGE_PREFIX + getPackageName()));
        startActivity(intent);
    }
}
