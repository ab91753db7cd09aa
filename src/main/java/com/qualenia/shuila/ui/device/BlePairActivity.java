/*
 * Scans for nearby Bluetooth devices and lists them, and when one is tapped asks a
 * DeviceScanPresenter to verify it before moving on to Wi-Fi configuration. refreshData attaches
 * the adapter, registers a receiver for Bluetooth on/off changes, tries to enable Bluetooth and
 * starts a scan; the receiver restarts the scan whenever Bluetooth turns on. The DeviceScanView
 * callbacks switch between the device list and an empty-state layout and show or hide progress
 * dialogs. selectedDevice carries the tapped device from onItemClick to the success callback,
 * which passes it on in a Bundle.
 */
package com.qualenia.shuila.ui.device;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualenia.shuila.R;
import com.qualenia.shuila.bean.ScanDeviceBean;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.capabilities.permission.UiThreadHelper;
import com.qualenia.shuila.c.RestScheduleConstants;
import com.qualenia.shuila.device.DeviceScanPresenter;
import com.qualenia.shuila.device.DeviceScanView;
import com.qualenia.shuila.ui.base.BaseActivity;
import com.qualenia.shuila.ui.device.adapter.ScanDeviceAdapter;
import com.qualenia.shuila.view.CustomDialog;

public class BlePairActivity extends BaseActivity implements DeviceScanView, ScanDeviceAdapter.OnItemClickListener {

    @Bind(R.id.ble_pair_iv_refresh)
    ImageView blePairIvRefresh;
    @Bind(R.id.ble_pair_ll_no_found_device)
    LinearLayout blePairLlNoFoundDevice;
    @Bind(R.id.ble_pair_rv_device_list)
    RecyclerView blePairRvDeviceList;
    @Bind(R.id.ble_pair_rl_refresh)
    RelativeLayout ble_pair_rl_refresh;
    @Bind(R.id.ble_pair_view_bottom_line)
    View ble_pair_view_bottom_line;

    private RecyclerView.LayoutManager layoutManager;
    private ScanDeviceAdapter deviceAdapter;
    private DeviceScanPresenter presenter;
    /**
     * Set in onItemClick before verification starts and read by onCheckDeviceBindStateSuccess, so
     * it must hold the tapped device by then.
     */
    private ScanDeviceBean selectedDevice;
    /**
     * Non-null only between showProgressDialog and its dismissal, so a second show while one
     * exists reuses it.
     */
    private CustomDialog scanDialog;
    private CustomDialog broadcastDialog;
    /**
     * Reacts only to ACTION_STATE_CHANGED: on STATE_ON the scan restarts, and the other states
     * only log.
     */
    private BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MyLog.e(logTag, "onReceive---------");
            switch (intent.getAction()) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:// 蓝牙开关状态发生变化
                    // The default 0 matches none of the BluetoothAdapter state constants, so an
                    // intent without the extra falls through the inner switch.
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (state) {
                        case BluetoothAdapter.STATE_OFF: // 蓝牙开关状态
                            MyLog.e(logTag, "onReceive---------STATE_OFF");
                            break;
                        case BluetoothAdapter.STATE_ON: // 蓝牙开关状态
                            MyLog.e(logTag, "onReceive---------STATE_ON");
                            // The presenter scan starts first, then startScan empties the adapter
                            // so the list shows only devices found from here on.
                            presenter.startScan();
                            startScan();
                            break;
                        case BluetoothAdapter.STATE_TURNING_ON: // 蓝牙开关状态
                            MyLog.e(logTag, "onReceive---------STATE_TURNING_ON");
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF: // 蓝牙开关状态
                            MyLog.e(logTag, "onReceive---------STATE_TURNING_OFF");
                            break;
                    }
                    break;
            }
        }
    };

    @Override
    public void initParams() {
        setContentView(R.layout.activity_ble_pair);
        ButterKnife.bind(this);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        blePairRvDeviceList.setLayoutManager(layoutManager);
    }

    @Override
    public void initData2() {
        // Creates the presenter and adapter that refreshData relies on, so this must run before
        // refreshData.
        presenter = new DeviceScanPresenter();
        presenter.attachView(this);
        titleView.setText(getResString(R.string.ble_pair_title));
        deviceAdapter = new ScanDeviceAdapter(this);
        deviceAdapter.setOnItemClickListener(this);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void refreshData() {
        // This registration is matched by unregisterReceiver in onDestroy.
        blePairRvDeviceList.setAdapter(deviceAdapter);
        registerReceiver(bluetoothStateReceiver, createStateFilter());
        // A failure to enable Bluetooth is printed and swallowed so the scan below still starts;
        // if Bluetooth comes on later, the receiver starts it again.
        try {
            presenter.enableBluetooth();
        } catch (Exception e) {
            e.printStackTrace();
        }
        presenter.startScan();
        startScan();

    }


    private IntentFilter createStateFilter() {
        IntentFilter intent = new IntentFilter();
        intent.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        return intent;
    }

    /**
     * Only clears the adapter's device list; the scan itself is started through the presenter.
     */
    public void startScan() {
        MyLog.d(logTag, "startScan()");
        deviceAdapter.clearDevices();
    }

    @Override
    public void updateDeviceCount(int size) {
        MyLog.d(logTag, "size:" + size);
        // A count of zero switches to the empty-state layout, which also hides the bottom line,
        // and any positive count shows the list and the line.
        if (size > 0) {
            showDeviceList();
            setViewVisibleOrGone(ble_pair_view_bottom_line, true);
        } else {
            showNoDeviceView();

        }
    }

    @Override
    public void onDeviceFound(ScanDeviceBean device) {
        // Each found device makes the list visible, even if an earlier zero count showed the empty
        // state.
        showDeviceList();
        deviceAdapter.addDevice(device);
        setViewVisibleOrGone(ble_pair_view_bottom_line, true);
    }

    @Override
    public void onScanStopped() {

    }

    public void onScanStarted() {

    }

    public void onConnectSuccess() {
        MyLog.d(logTag, "connect_device_success");
    }

    @Override
    public void showAvatar(String status, String path) {

    }

    @Override
    public void showLoading2() {

    }

    @OnClick({R.id.ble_pair_rl_refresh, R.id.ble_pair_iv_refresh, R.id.ble_pair_rv_device_list})
    public void onViewClicked(View view) {
        if (checkDoubleClick()) {
            return;
        }
        // The refresh bar and the refresh icon both restart the scan, and a tap on the list
        // container does nothing.
        switch (view.getId()) {
            case R.id.ble_pair_rl_refresh:  //重新搜索
                restartScan();
                break;
            case R.id.ble_pair_iv_refresh:
                restartScan();
                break;
            case R.id.ble_pair_rv_device_list:
                break;
        }
    }

    /**
     * Stops the running scan before clearing and starting again, so the list holds only results of
     * the new scan; the bottom line stays hidden until onDeviceFound or updateDeviceCount shows
     * it.
     */
    private void restartScan() {
        MyLog.d(logTag, "重新搜索蓝牙");
        showDeviceList();
        presenter.enableBluetooth();
        presenter.stopScan();
        deviceAdapter.clearDevices();
        presenter.startScan();
        setViewVisibleOrGone(ble_pair_view_bottom_line, false);
    }

    private void showDeviceList() {
        setViewVisibleOrGone(blePairLlNoFoundDevice, false);
        setViewVisibleOrGone(blePairRvDeviceList, true);
    }

    private void showNoDeviceView() {
        setViewVisibleOrGone(blePairLlNoFoundDevice, true);
        setViewVisibleOrGone(blePairRvDeviceList, false);
        setViewVisibleOrGone(ble_pair_view_bottom_line, false);
    }

    @Override
    public void onItemClick(View view, int position, ScanDeviceBean device) {
        // Scanning stops once a device is picked, and the device is kept so the success callback
        // can forward it.
        presenter.stopScan();
        selectedDevice = device;
        presenter.verifyDevice(device.getMac());

    }

    @Override
    public void onCheckDeviceBindStateSuccess() {
        MyLog.d(logTag, "onCheckDeviceBindStateSuccessful");

        // This callback, like the dialog and result callbacks below, does its view work inside
        // UiThreadHelper.runOnUiThread.
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                Bundle params = new Bundle();
                // WifiConfigActivity receives the selected device as a Serializable under
                // SCAN_DEVICE_BEAN_KEY.
                params.putSerializable(RestScheduleConstants.SCAN_DEVICE_BEAN_KEY, selectedDevice);
                startActivityWithBundle(WifiConfigActivity.class, params);
            }
        });
    }

    @Override
    public void onCheckDeviceBindStateFailure(final String message) {
        MyLog.d(logTag, "onCheckDeviceBindStateFailure:" + message);
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                showToast(message);
            }
        });

    }

    @Override
    public void showProgressDialog() {
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                // The null check keeps one scanning dialog for each show/hide cycle.
                if (scanDialog == null) {
                    scanDialog = new CustomDialog(BlePairActivity.this, getResString(R.string.ble_pair_scanning), scanKeyListener);
                }

            }
        });

    }

    @Override
    public void hideProgressDialog() {
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                if (scanDialog != null) {
                    scanDialog.dismiss();
                    // Clearing the field lets the next showProgressDialog build a fresh dialog.
                    scanDialog = null;
                }
            }
        });

    }

    @Override
    public void showBroadcastDialog() {

        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                // Each call builds a new dialog and stores it in the field, and
                // hideBroadcastDialog dismisses whichever one was stored last.
                broadcastDialog = new CustomDialog(BlePairActivity.this, getResString(R.string.ble_pair_broadcast_info_loading), broadcastKeyListener);
            }
        });
    }

    @Override
    public void hideBroadcastDialog() {
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                broadcastDialog.dismiss();
            }
        });

    }

    @Override
    public void showResult(final SMSBean sms) {

        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                // 116: device is already bound
                if (sms.getCode() == 116) {
                    showToast(getResString(R.string.ble_pair_device_haven_bind));
                } else {
                    // Any code other than 116 goes to BaseActivity.handleResponse.
                    handleResponse(sms);
                }
            }
        });
    }

    /**
     * On the first back-key event (repeat count 0) it stops the scan and drops the dialog;
     * returning false leaves the key unconsumed, so the dialog's normal back handling still runs.
     */
    DialogInterface.OnKeyListener scanKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                presenter.stopScan();
                if (scanDialog != null) {
                    scanDialog.dismiss();
                    scanDialog = null;
                }
            }
            return false;
        }
    };
    /**
     * Back on the broadcast dialog calls presenter.bindDevice with logTag and then dismisses the
     * dialog; like the scan listener, it returns false.
     */
    DialogInterface.OnKeyListener broadcastKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                presenter.bindDevice(logTag);
                broadcastDialog.dismiss();
            }
            return false;
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in refreshData.
        unregisterReceiver(bluetoothStateReceiver);
    }
}
