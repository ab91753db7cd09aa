/*
 * Shows the add-device entry screen, where two gently shaking rows lead either to a QR scanner or,
 * through a LocationPermissionPresenter, to Bluetooth pairing. The title bar's cancel slot is
 * turned into a logout button. BaseActivity drives setup through initParams for layout and
 * binding, initData2 for the logout listener and presenter, and refreshData for the title,
 * animations and logout button. The presenter is attached to this activity as its
 * LocationPermissionView, and openBlePairPage and openScanner are that view's callbacks. The
 * infinite shake animators are collected in one list so that each refresh and onDestroy can cancel
 * them all.
 */
package com.qualenia.shuila.ui.device;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualenia.shuila.R;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.device.LocationPermissionPresenter;
import com.qualenia.shuila.device.LocationPermissionView;
import com.qualenia.shuila.ui.base.BaseActivity;
import com.qualenia.shuila.ui.login.LoginActivity;
import com.qualenia.shuila.util.PermissionUtil;
import com.zxing.android.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

public class AddDeviceActivity extends BaseActivity implements LocationPermissionView{

    /**
     * Created once in initData2 and reused after that; it must exist before the BLE-pair row is
     * tapped, because onViewClicked calls it directly.
     */
    LocationPermissionPresenter devicePresenter;

    /**
     * Request codes that onRequestPermissionsResult switches on; any other code is ignored there.
     */
    private final static int REQUEST_CAMERA_PERMISSION = 111;
    private final static int REQUEST_BLE_PERMISSION = 112;
    private final static int REQUEST_LOCATION_PERMISSION = 113;
    @Bind(R.id.ll_back)
    LinearLayout llBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.ll_add_scan_code)
    LinearLayout llAddScanCode;
    @Bind(R.id.ll_add_ble_pair)
    LinearLayout llAddBlePair;
    @Bind(R.id.ad_device_ll_foot)
    LinearLayout ad_device_ll_foot;

    boolean locationPermissionGranted = false, blePermissionGranted = false;

    /**
     * Holds every animator started by startShakeAnimation, its AnimatorSet included, so that
     * cancelShakeAnimations can stop all of them; otherwise the infinite animations would keep
     * running after a refresh or destroy.
     */
    private final List<Animator> shakeAnimators = new ArrayList<>();

    @Override
    public void initParams() {
        setContentView(R.layout.activity_ad_device);
        ButterKnife.bind(this);

    }

    @Override
    public void initListener() {

    }

    @Override
    public void refreshData() {
        titleView.setText(getResString(R.string.ad_device_title));
        // Cancelling before starting keeps repeated refreshes from stacking extra infinite
        // animators on the same views.
        cancelShakeAnimations();
        // The two rows get opposite phases and different amplitudes, so they do not shake in step.
        startShakeAnimation(llAddScanCode,0,true);
        startShakeAnimation(llAddBlePair,0,false);

        //退出按钮替换为退出登录
        setViewVisibleOrGone(backLayout,false);
        cancelView.setText(getResString(R.string.ad_device_logout));
        setViewVisibleOrGone(cancelView,true);
    }



    // Endlessly shakes the view along both axes
    private void startShakeAnimation(View view, int startDelay, boolean isOne) {
        // X swings over 1500 ms and Y over 1000 ms, so the combined path only repeats every 3000
        // ms and traces a looping wobble rather than a straight line. isOne true gives ±10 px on X
        // and ±3 px on Y, both starting negative; false gives ±6 px and ±3 px starting on the
        // positive side.
        List<Animator> animators = new ArrayList<>();

        ObjectAnimator translationX;
        if (isOne) {
            translationX = ObjectAnimator.ofFloat(view, "translationX", -10, 10, -10);
        } else {
            translationX = ObjectAnimator.ofFloat(view, "translationX", 6, -6, 6);
        }
        translationX.setDuration(1500);
        translationX.setRepeatCount(ValueAnimator.INFINITE);
        // Each animator is started on its own and is then also grouped in a set, and the list
        // keeps both the animators and the set so that a cancel reaches all of them.
        translationX.start();
        animators.add(translationX);

        ObjectAnimator translationY;
        if (isOne) {
            translationY = ObjectAnimator.ofFloat(view, "translationY", -3, 3, -3);
        } else {
            translationY = ObjectAnimator.ofFloat(view, "translationY", 3, -3, 3);
        }
        translationY.setDuration(1000);
        translationY.setRepeatCount(ValueAnimator.INFINITE);
        translationY.start();
        animators.add(translationY);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        // startDelay is 0 at both call sites, so the set begins at once.
        animatorSet.setStartDelay(startDelay);
        animatorSet.start();
        shakeAnimators.addAll(animators);
        shakeAnimators.add(animatorSet);
    }

    /**
     * Cancels the animators in insertion order and then empties the list, so a second call, or a
     * call on an empty list, does nothing more.
     */
    private void cancelShakeAnimations() {
        for (Animator animator : shakeAnimators) {
            animator.cancel();
        }
        shakeAnimators.clear();
    }

    @Override
    protected void onDestroy() {
        // Stops the animators before super.onDestroy so no infinite animator keeps updating the
        // views of a finished activity.
        cancelShakeAnimations();
        super.onDestroy();
    }



    @Override
    public void initData2() {
        // refreshData turns cancelView into the logout button; tapping it reopens LoginActivity
        // through openActivityClearTop.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyLog.d(logTag, "invoke llBack clickListener");
                openActivityClearTop(LoginActivity.class,true,true);

            }
        });
        // The null guard keeps a single attached presenter if initData2 runs more than once.
        if (devicePresenter == null) {
            devicePresenter = new LocationPermissionPresenter(this);
            devicePresenter.attachView(this);
        }
    }

    @Override
    public void showAvatar(String status, String path) {

    }

    @Override
    public void showLoading2() {

    }

    @Override
    public void showProgressDialog() {

    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void showResult(SMSBean sms) {
        handleResponse(sms);
    }


    @OnClick({R.id.ll_add_scan_code, R.id.ll_add_ble_pair})
    public void onViewClicked(View view) {
        // When checkDoubleClick returns true, the tap is treated as a repeat and ignored.
        if(checkDoubleClick()){
            return;
        }
        switch (view.getId()) {
            case R.id.ll_add_scan_code:  //打开二维码扫描界面
                // If the camera check fails, a permission popup anchored to the footer layout is
                // shown instead of the scanner.
                if (!PermissionUtil.isCameraAvailable()) {
                    MyLog.d(logTag, "isCameraEnabled");
                    PermissionUtil.showPermissionPopup(this, ad_device_ll_foot, getResString(R.string.ad_device_request_camera_content));
                } else {
                    startActivityWithBundle(CaptureActivity.class,null);
                }

                break;
            case R.id.ll_add_ble_pair://打开蓝牙配对界面
                // What happens next is left to the presenter.
                devicePresenter.requestLocationPermission();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only the first grant result is checked, and an empty array, as after an interrupted
        // request, counts as a denial. Request codes other than the three constants fall through
        // with no action.
        switch (requestCode) {
            case REQUEST_CAMERA_PERMISSION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //权限请求成功！打开二维码扫描界面
                    startActivityWithBundle(CaptureActivity.class,null);
                } else {
                    showToast(getResString(R.string.ad_device_camera_permission_deny));
                }
                return;
            // Records the outcome in blePermissionGranted; unlike the camera case, no screen is
            // opened here.
            case REQUEST_BLE_PERMISSION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    blePermissionGranted = true;
                } else {
                    blePermissionGranted = false;
                    showToast(getResString(R.string.ad_device_ble_permission_deny));
                }
                return;
            case REQUEST_LOCATION_PERMISSION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    locationPermissionGranted = true;
                } else {
                    showToast(getResString(R.string.ad_device_location_permission_deny));
                    locationPermissionGranted = false;

                }
                return;
        }
    }

    private void requestCameraPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                REQUEST_CAMERA_PERMISSION);
    }

    private void requestLocationPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest
                .permission.ACCESS_COARSE_LOCATION}, REQUEST_BLE_PERMISSION);
    }

    private void requestBluetoothPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN}, REQUEST_LOCATION_PERMISSION);
    }
    /**
     * Opens BlePairActivity with no extras; onActivityResult also uses it.
     */
    @Override
    public void openBlePairPage() {
        startActivityWithBundle(BlePairActivity.class, null);
    }

    @Override
    public void openScanner() {
        startActivityWithBundle(CaptureActivity.class, null);
    }

    /**
     * For request code 165, result code 1 only logs and returns, while any other result opens the
     * BLE pair page; other request codes do nothing beyond the super call.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MyLog.d(logTag, "resultCode:" + resultCode);
        switch (requestCode) {
            case 165://获取定位权限请求
                if(resultCode == 1){
                    MyLog.d(logTag, "定位权限获取失败");
                    return;
                }
                openBlePairPage();
                break;
        }
    }
}
