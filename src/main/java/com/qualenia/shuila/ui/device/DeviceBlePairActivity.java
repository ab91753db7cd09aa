/*
 * Runs the pairing screen, which finds nearby Bluetooth devices, checks each chosen device's bind
 * state with the server, connects to it and then opens a device-center screen. Tapping the search
 * row asks the presenter to check the location permission, and a grant opens a list dialog.
 * Opening the dialog registers a Bluetooth-state receiver, turns Bluetooth on and starts a scan,
 * and each found device goes into the shared sorted devices list shown by the adapter. Picking a
 * row stops the scan and requests the bind state, and onLoginSucceeded turns the returned code
 * into a connect or a toast. onBleConnected closes the dialog, stores the MAC and starts the
 * screen for pageType, and the connect and bind-state callbacks post their UI work through
 * UiThreadHelper.
 */
package com.qualenia.shuila.ui.device;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qualenia.shuila.R;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.prefs.PrefsHolder;
import com.qualenia.shuila.prefs.UserPrefs;
import com.qualenia.shuila.capabilities.permission.UiThreadHelper;
import com.qualenia.shuila.device.DeviceBlePairPresenter;
import com.qualenia.shuila.device.DeviceBlePairView;
import com.qualenia.shuila.bean.ScanDeviceBean;
import com.qualenia.shuila.bean.net.BaseResponseBean;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.ui.account.adapter.MyLayoutManager;
import com.qualenia.shuila.ui.base.BaseNewActivity;
import com.qualenia.shuila.ui.device.adapter.DeviceListAdapter;
import com.qualenia.shuila.util.ScreenUtils;
import com.qualenia.shuila.view.DividerItemDecoration2;
import com.qualenia.shuila.view.dialog.BaseDialog;
import com.qualenia.shuila.view.dialog.DialogBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 配对新设备页面（蓝牙配对）
 */

public class DeviceBlePairActivity extends BaseNewActivity implements DeviceBlePairView{
    /**
     * Besides naming the class, this value is the Bundle key for the page type: initData2 reads
     * it, and navigateToDeviceCenter writes it for the next screen.
     */
    public static String TAG = DeviceBlePairActivity.class.getSimpleName();
    //设备绑定状态
    public static String BIND_STATE_EXTRA = "device_bind_state";
    @Bind(R.id.general_title_tv_cancel)
    TextView generalTitleTvCancel;
    @Bind(R.id.ll_back)
    LinearLayout llBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.rest_iv_add_rest)
    ImageView restIvAddRest;
    @Bind(R.id.ll_general_title)
    LinearLayout llGeneralTitle;
    @Bind(R.id.device_ble_pair_ll_search)
    LinearLayout deviceBlePairLlSearch;

    private DeviceBlePairPresenter blePresenter;
    private DeviceListAdapter deviceAdapter;
    /**
     * scanDialog is set to null after each dismiss, so the null checks in onScanFinished and
     * onBleConnected dismiss it at most once.
     */
    private BaseDialog scanDialog, noDeviceDialog;
    /**
     * This same list instance is handed to the adapter in showDeviceListDialog, so onDeviceFound
     * adds here and then notifies the adapter.
     */
    private List<ScanDeviceBean> devices = new ArrayList<>();
    /**
     * When the extra is missing this stays 0, so no title is set and navigateToDeviceCenter stores
     * the MAC but starts no screen.
     */
    private int pageType;//页面类型：1 商用，2 陪护
    //监听蓝牙状态
    private BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MyLog.e(logTag, "onReceive" + "---------");
            // createStateFilter registers only ACTION_STATE_CHANGED, so no other action is handled
            // here.
            switch (intent.getAction()) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // The fallback 0 matches none of the four Bluetooth states below, so an intent
                    // without the extra is ignored.
                    int blueToothStatus = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (blueToothStatus) {
                        case BluetoothAdapter.STATE_TURNING_ON:
                            MyLog.e(logTag, "onReceive" + "---------STATE_TURNING_ON");
                            break;
                        case BluetoothAdapter.STATE_ON:
                            MyLog.e(logTag, "onReceive" + "---------STATE_ON");
                            // Bluetooth that was off when the dialog opened comes on later, so the
                            // scan is restarted here and stale rows are dropped.
                            blePresenter.startScan();//扫描设备
                            clearDeviceList();//清除列表中已有设备
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            MyLog.e(logTag, "onReceive" + "---------STATE_TURNING_OFF");
                            break;
                        case BluetoothAdapter.STATE_OFF:
                            MyLog.e(logTag, "onReceive" + "---------STATE_OFF");
                            break;
                    }
                    break;

            }
        }
    };

    @Override
    public void initParams() {
        setContentView(R.layout.device_ble_pair);
        // The views must be bound before the presenter is created, because the presenter calls
        // back into this view.
        ButterKnife.bind(this);
        blePresenter = new DeviceBlePairPresenter(this);
        blePresenter.attachView(this);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void refreshData() {
    }

    @Override
    public void initData2() {
        titleBarLayout.setBackgroundColor(getResources().getColor(R.color.device_business_title_bg));
        Bundle b_extras = getIntent().getExtras();
        if (b_extras != null) {
            // Bundle.getInt returns 0 for a missing key; 2 selects the accompany title and 1 the
            // business title.
            pageType = b_extras.getInt(TAG);
            if (pageType == 2) {
                titleView.setText(getResString(R.string.device_ble_pair_title_accompany));
            } else if (pageType == 1) {
                titleView.setText(getResString(R.string.device_ble_pair_title_business));
            }
        }
    }

    @Override
    public void startLoading() {
        showLoadingDialog(getResString(R.string.ble_pair_scanning));
    }

    @Override
    public void showResult(SMSBean bean) {
        handleServerError(bean);
    }

    @Override
    public void cancelPendingRequests() {
        // Hands this screen's log tag to the presenter's forgetDevice.
        blePresenter.forgetDevice(logTag);
    }

    @Override
    public void onDialogCancelled() {

    }

    @OnClick(R.id.device_ble_pair_ll_search)
    public void onViewClicked() {
        // No dialog opens here; the presenter calls onLocationPermissionGranted once the
        // permission check passes.
        blePresenter.checkLocationPermission();
    }

    /**
     * 展示蓝牙设备列表Dialog
     */
    private void showDeviceListDialog() {
        //先取消广播注册
        unregisterStateReceiver();
        // Sizes the dialog from the screen: on a 1080x1920 screen it is 864 wide and 1152 high.
        scanDialog = new DialogBuilder(this)
                .setCancelable(true)//设置能否点击阴影处返回Dialog
                .setLayout(R.layout.dialog_device_pair_ble_list)
                .setWidth((int) (ScreenUtils.getScreenWidth(this) * 0.8))
                .setHeight((int) (ScreenUtils.getScreenHeight(this) * 0.6))
                .setFragmentManager(getSupportFragmentManager()).build();
        scanDialog.showDialog();
        // On close, the receiver is removed and the scan stopped, so a hidden dialog stops filling
        // the list.
        scanDialog.setOnDismissListener(new BaseDialog.DismissListener() {
            @Override
            public void onDismiss() {
                unregisterStateReceiver();
                blePresenter.stopScan();//停止扫描设备
            }
        });

        //展示蓝牙列表
        RecyclerView rvDevice = (RecyclerView) scanDialog.findView(R.id.device_ble_pair_rv_device_list);
        rvDevice.setLayoutManager(new MyLayoutManager(this));// 布局管理器。
        rvDevice.addItemDecoration(new DividerItemDecoration2(this, 1));// 设置分隔线

        //清除列表中已有设备
        devices.clear();
        // Any scan still running from an earlier dialog is stopped before the new adapter is set
        // up, and a fresh scan starts at the end of this method.
        blePresenter.stopScan();
        deviceAdapter = new DeviceListAdapter(R.layout.item_ble_pair_device_list2, devices);
        deviceAdapter.bindToRecyclerView(rvDevice);
        deviceAdapter.openLoadAnimation();

        deviceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MyLog.info(logTag, "onItemClick," + position);
                unregisterStateReceiver();
                blePresenter.stopScan();//停止扫描设备
                // position indexes the adapter's current data, which onDeviceFound keeps sorted,
                // so it matches the row that was tapped.
                String deviceMac = ((ScanDeviceBean) deviceAdapter.getData().get(position)).getMac();
                // The answer arrives in onLoginSucceeded, or in onLoginFailed on error.
                blePresenter.checkBindState(logTag, deviceMac);
            }
        });

        // The receiver is registered before Bluetooth is turned on, so the STATE_ON broadcast that
        // follows starts the scan again.
        this.registerReceiver(bluetoothStateReceiver, createStateFilter());
        try {
            // If opening Bluetooth throws, the exception is only printed and the scan below is
            // still attempted.
            blePresenter.openBluetooth();//打开蓝牙
        } catch (Exception e) {
            e.printStackTrace();
        }
        blePresenter.startScan();//扫描设备


    }

    /**
     * 创建蓝牙状态IntentFilter
     */
    private IntentFilter createStateFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        return intentFilter;
    }

    @Override
    public void clearDeviceList() {
        MyLog.info(logTag, "startScan()");
        // The data is cleared and the adapter is notified so the list is redrawn at once.
        deviceAdapter.getData().clear();
        deviceAdapter.notifyDataSetChanged();
    }

    @Override
    public void onScanFinished(int size) {
        MyLog.info(logTag, "onConnectBLeFailed：" + "+size:" + size);
        // Only an empty result closes the list and shows the no-device dialog; any other size
        // leaves the list dialog open.
        if (size == 0) {
            if (scanDialog != null) {
                scanDialog.dismiss();
                // Nulled so that a later onBleConnected does not dismiss it a second time.
                scanDialog = null;
            }
            showNoDeviceDialog();
        }
    }

    /**
     * 展示未扫描到设备
     */
    private void showNoDeviceDialog() {
        // Only the width is set, at 70% of the screen width.
        noDeviceDialog = new DialogBuilder(this)
                .setCancelable(true)//设置能否点击阴影处返回Dialog
                .setLayout(R.layout.dialog_scan_no_device)
                .setWidth((int) (ScreenUtils.getScreenWidth(this) * 0.7))
                .setFragmentManager(getSupportFragmentManager()).build();
        noDeviceDialog.showDialog();
        //点击确定按钮
        TextView tvSure = (TextView) noDeviceDialog.findView(R.id.dialog_ble_pair_no_device_prompt_tv_sure);
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The OK button only closes this dialog; no new scan is started.
                noDeviceDialog.dismiss();
            }
        });
    }

    @Override
    public void onDeviceFound(ScanDeviceBean device) {
        MyLog.info(logTag, "findDevice," + device.getMac());
        devices.add(device);
        //排序
        Collections.sort(devices);
        deviceAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLocationPermissionGranted() {
        MyLog.info(logTag, "onCheckPermissionLocationSuccess()");
        showDeviceListDialog();
    }

    /**
     * 连接失败
     */
    @Override
    public void onConnectFailed(final String errorMsg) {
        MyLog.info(logTag, "onConnectBLeFailed," + errorMsg);
        // The toast is posted through UiThreadHelper so that a call from another thread still
        // reaches the UI thread.
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                showToast(errorMsg);
            }
        });
    }

    /**
     * 蓝牙连接成功
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void onBleConnected(final String mac, final boolean bound) {
        MyLog.info(logTag, "connectBleSuccess()");
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                // The dialog may already be gone after onScanFinished, so it is dismissed only
                // while the reference is still set.
                if (scanDialog != null) {
                    scanDialog.dismiss();
                    scanDialog = null;
                }
                //跳转到设备中心
                navigateToDeviceCenter(bound, mac);
            }
        });
    }


    /**
     * 获取设备的绑定状态
     */
    @Override
    public void onLoginSucceeded(final BaseResponseBean response, final String mac) {
        MyLog.info(logTag, "onGetDeviceBindStateSuccess,");
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
            @Override
            public void invoke() {
                // Code 1 (bound) connects with bound=true and 3 (not bound) connects with
                // bound=false. Code 2 shows the bound-by-another toast and 4 shows the server's
                // message, and any other value does nothing.
                int state = response.getInfo();
                if (state == 1) {
                    //已绑定，连接设备
                    blePresenter.connectBle(DeviceBlePairActivity.this, mac, true);
                } else if (state == 3) {
                    //未绑定，连接设备
                    blePresenter.connectBle(DeviceBlePairActivity.this, mac, false);
                } else if (state == 2) {
                    //已被他人绑定
                    Toast.makeText(
                            DeviceBlePairActivity.this,
                            getResString(R.string.device_ble_pair_device_bind_by_other),
                            Toast.LENGTH_SHORT
                    ).show();
                } else if (state == 4) {
                    //显示服务器返回的信息
                    Toast.makeText(DeviceBlePairActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onLoginFailed(String fail) {
        MyLog.info(logTag, "onGetDeviceBindStateFailure," + fail);
        // Errors are shown directly, with no UiThreadHelper post.
        showMessage2(fail);
    }

    @Override
    public void showLoading() {
        showLoadingDialog(getResString(R.string.general_dialog_loading));
    }

    /**
     * 缓存绑定的mac，并跳转到设备中心
     */
    private void navigateToDeviceCenter(boolean bound, String mac) {
        UserPrefs userPrefs = PrefsHolder.getInstance().getUserPrefs();
        // The MAC is stored under the current user's phone before pageType is checked, so it is
        // saved even when no screen opens.
        userPrefs.setBindMac(userPrefs.getPhone(), mac);     //将mac值缓存起来
        Bundle bundle = new Bundle();
        bundle.putBoolean(BIND_STATE_EXTRA, bound);
        if (pageType == 2) {
            // Both branches use the accompany activity's MAC key, so the business screen receives
            // the MAC under that same key.
            bundle.putString(DeviceCenterAccompanyActivity.EXTRA_DEVICE_MAC, mac);
            bundle.putInt(TAG, 2);
            // This screen finishes once the device center starts, so Back does not return to
            // pairing.
            startActivityWithBundleThenFinish(DeviceCenterAccompanyActivity.class, bundle, false);
        } else if (pageType == 1) {
            bundle.putString(DeviceCenterAccompanyActivity.EXTRA_DEVICE_MAC, mac);
            bundle.putInt(TAG, 1);
            startActivityWithBundleThenFinish(DeviceCenterBusinessActivity.class, bundle, false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver may already be unregistered by a dialog action; unregisterStateReceiver
        // catches the exception Android throws in that case.
        unregisterStateReceiver();
    }


    private void unregisterStateReceiver() {
        try {
            // Every caller goes through this try block, so calling it more than once is harmless.
            this.unregisterReceiver(bluetoothStateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
