/*
 * Drives device network setup. It lists nearby 2.4 GHz Wi-Fi networks, connects to the device over
 * BLE, writes the user's phone number and id and then the Wi-Fi name and password, and posts a
 * bind request through DeviceBinder. Wi-Fi discovery runs between startWifiScan and stopWifiScan:
 * a broadcast receiver and a location-settings observer feed handleScanResults, which fills
 * scanResults for showScanResults. The BLE side uses the XyyBleManager that connectBle stores in
 * bleConnector, which closeBleConnect, stopBinding and bindDevice then read. Location permission
 * is checked separately and requested through PermissionsActivity with request code 165.
 */
package com.qualenia.shuila.device;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.util.Log;

import com.qualenia.shuila.base.BasePresenter;
import com.qualenia.shuila.bean.ScanDeviceBean;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.bridge.BridgeRegistry;
import com.qualenia.shuila.ble.GattConnector;
import com.qualenia.shuila.ble.HexUtils;
import com.qualenia.shuila.ble.SleepResult;
import com.qualenia.shuila.ble.XyyBleManager;
import com.qualenia.shuila.prefs.PrefsManager;
import com.qualenia.shuila.prefs.UserPrefs;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.capabilities.wifi.WifiUtils;
import com.qualenia.shuila.ui.permission.PermissionsActivity;
import com.qualenia.shuila.util.PermissionUtil;
import com.qualenia.shuila.util.a.SystemUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class DeviceConfigPresenter extends BasePresenter<DeviceConfigView> {

    /**
     * Host activity: it supplies the application context for WifiManager, registers the receiver
     * and observer, and is the target of permission requests.
     */
    Activity activity;

    /**
     * Null until startWifiScan; locationObserver checks for null, and wifiStateReceiver is only
     * registered after this is assigned.
     */
    WifiManager wifiManager;
    /**
     * Keyed by SSID and holding only 2.4 GHz results, so a name seen on several access points
     * keeps the last one in the list; nothing here removes entries, so repeated scans accumulate.
     */
    Map<String, ScanResult> scanResults;

    DeviceBinder deviceBinder = new DeviceBinder();

    /**
     * Null until connectBle runs; bindDevice falls back to an empty device id while it is null.
     */
    private XyyBleManager bleConnector;

    public static final int SCAN_TIMEOUT_SECONDS = 30;

    public DeviceConfigPresenter(Activity activity) {
        this.activity = activity;
        this.scanResults = new HashMap<>();
        permissionHelper = new com.qualenia.shuila.util.PermissionChecker(this.activity);
    }

    private Timer timer;
    private int connectAttempts;
    public static final String CMD_TYPE = "05";

    /**
     * Watches the location-providers setting: when location is on and Wi-Fi is connected, it
     * starts a fresh scan so that turning location on refreshes the list.
     */
    private final ContentObserver locationObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            boolean locationEnabled = PermissionUtil.isGpsEnabled(activity);
            MyLog.c(tag, "selfChange:" + selfChange + " locationOpen:" + locationEnabled);
            if (locationEnabled) {
                if (SystemUtils.isWifiConnected(activity)) {
                    MyLog.c(tag, "当前wifi可用");

                    if (wifiManager != null) {
                        wifiManager.startScan();
                    }
                }
            }
        }
    };

    /**
     * Must run before wifiStateReceiver can fire, because the receiver reads wifiManager without a
     * null check; stopWifiScan removes both registrations.
     */
    public void startWifiScan() {
        MyLog.c(tag, "getCurrentWifiName");
        wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        activity.registerReceiver(wifiStateReceiver, filter);
        activity.getContentResolver().registerContentObserver(Settings.Secure.getUriFor(Settings.Secure.LOCATION_PROVIDERS_ALLOWED),
                false,
                locationObserver);
    }

    /**
     * Acts only when Wi-Fi reports enabled, reading the state from wifiManager rather than the
     * intent. Each such broadcast starts another scan, and a scan-results broadcast is also handed
     * to handleScanResults, which unregisters this receiver and so ends the chain.
     */
    BroadcastReceiver wifiStateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            int wifiState = wifiManager.getWifiState();
            switch (wifiState) {
                case WifiManager.WIFI_STATE_DISABLING:
                    MyLog.c(tag, "WifiManager.WIFI_STATE_DISABLING");
                    MyLog.c(tag, "正在关闭");
                    break;
                case WifiManager.WIFI_STATE_DISABLED:
                    MyLog.c(tag, "WifiManager.WIFI_STATE_DISABLED");
                    MyLog.c(tag, "已经关闭");
                    break;
                case WifiManager.WIFI_STATE_ENABLING:
                    MyLog.c(tag, "正在打开");
                    break;
                case WifiManager.WIFI_STATE_ENABLED:
                    MyLog.c(tag, "WifiManager.WIFI_STATE_ENABLED");
                    MyLog.c(tag, "已经打开");

                    wifiManager.startScan();
                    if (intent.getAction().matches(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                        List<ScanResult> list = wifiManager.getScanResults();

                        handleScanResults(list);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private com.qualenia.shuila.util.PermissionChecker permissionHelper;

    /**
     * Hidden networks with empty names are skipped. Example: connected to Home, whose result is 5
     * GHz, leaves Home out of scanResults and blanks currentSsid, so the view shows no name; a 2.4
     * GHz Home is stored and shown. Any 5 GHz result with the connected name blanks it, even if a
     * 2.4 GHz one also exists.
     */
    private void handleScanResults(List<ScanResult> list) {
        WifiUtils.getWifiInfo(activity);
        // Strips every double quote, so a quoted name such as "Home" compares equal to the raw
        // SSID from the scan.
        String currentSsid = WifiUtils.getSsid(activity).replaceAll("\"", "");
        MyLog.c(tag, "currentSsid:" + currentSsid);

        for (ScanResult scanResult : list) {
            String ssid = scanResult.SSID;
            MyLog.c(tag, "wifi 列表：" + ssid);
            if (!TextUtils.isEmpty(ssid)) {
                if (!WifiUtils.is5GHzResult(scanResult)) {
                    scanResults.put(ssid, scanResult);
                }

                if (ssid.equals(currentSsid)) {
                    if (WifiUtils.is5GHzResult(scanResult)) {
                        MyLog.c(tag, "当前连接的wifi为5，不可用");
                        currentSsid = "";
                    }
                }
            }
        }

        view.showWifiName(currentSsid);

        // Unregistering after the first handled list stops further scan-triggered callbacks; the
        // catch covers a receiver that stopWifiScan already removed.
        try {
            activity.unregisterReceiver(wifiStateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * May follow handleScanResults, which already unregistered the receiver; the observer is
     * removed first so that the exception from the second unregister cannot skip it.
     */
    public void stopWifiScan() {
        try {
            activity.getContentResolver().unregisterContentObserver(locationObserver);
            activity.unregisterReceiver(wifiStateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.c(tag, "e:" + e.toString());
        }
    }

    public void showScanResults() {
        view.showWifiList(scanResults);
    }

    public void connectScanDevice(GattConnector connector, ScanDeviceBean scanDeviceBean, Activity activity) {
        connector.connect();
    }

    public void onContextReady(Context context) {

    }

    /**
     * Needs bleConnector set by connectBle; it is called from each failure and Wi-Fi outcome
     * callback and from stopBinding.
     */
    public void closeBleConnect() {
        MyLog.c(tag, "closeBleConnect");
        bleConnector.close();
    }

    /**
     * Shows loading, then posts the bind with the device id the BLE manager currently holds. Each
     * outcome hides loading, and every outcome is skipped if the view has been detached meanwhile;
     * the onData path of DeviceBinder arrives here as onOtherCode.
     */
    public void bindDevice(final String requestTag, String macAddress) {
        view.showLoading();
        String did = bleConnector != null ? bleConnector.getDeviceId() : "";

        deviceBinder.bindDevice(requestTag, macAddress, did, new DeviceBinder.BindCallback() {
            @Override
            public void onBindSuccess(SMSBean smsBean) {
                // Read again on success instead of reusing the outer value, so a connector set
                // during the request is reflected.
                String did = bleConnector != null ? bleConnector.getDeviceId() : "";

                if (view != null) {
                    view.hideLoading();
                    view.onBindSuccess(did);
                }
            }

            @Override
            public void onBindFailed(String errorMessage) {
                if (view != null) {
                    view.hideLoading();
                    view.onBindFailure(errorMessage);
                }
            }

            @Override
            public void onBindResult(SMSBean smsBean) {
                if (view != null) {
                    view.hideLoading();
                    view.onOtherCode(smsBean);
                }
            }
        });
    }

    /**
     * Each call replaces bleConnector and its callback. Once connected, the phone number and user
     * id are written to the device, and the Wi-Fi name and password once it has answered with its
     * id. Every failure or Wi-Fi outcome closes the connection before the view is updated.
     */
    public void connectBle(final String ssid, final String password, String bleAddress) {
        bleConnector = XyyBleManager.getInstance(activity);

        bleConnector.setCallback(new XyyBleManager.BleCallback() {
            @Override
            public void onDeviceFound(String deviceName, String macAddress) {
            }

            @Override
            public void onConnected() {
                MyLog.c(tag, "connectBleSuccess");

                // Phone number and user id come from stored user preferences, looked up through
                // BridgeRegistry each time a connection succeeds.
                UserPrefs userPrefs = ((PrefsManager)BridgeRegistry.getBridge("com.focustech.electronicbrand.SHARED_PREFERENCE")).getUserPrefs();
                String mobile = userPrefs.getPhone();
                String userId = userPrefs.getUid();

                sendWifiCredentials(mobile, userId);
            }

            @Override
            public void onError(String errorMessage) {
                MyLog.c(tag, "onConnectBLeFailed");
                closeBleConnect();
                view.onBleConfigFail(errorMessage);
            }

            @Override
            public void onWifiConnected() {
                MyLog.c(tag, "onWifiConnectSuccessful");

                closeBleConnect();
                view.onWifiConfigSuccessfulFinal();
            }

            @Override
            public void onWifiConnectFailed() {
                MyLog.c(tag, "onWifiConnectFail");

                closeBleConnect();
                view.onWifiConnectFail();
            }

            @Override
            public void onDeviceIdFailed() {
                MyLog.c(tag, "onGetDeviceIdFail");
                closeBleConnect();
                view.onBleConnectFail();
            }

            @Override
            public void onDeviceIdReceived(String deviceId) {
                PrefsManager prefsManager = ((PrefsManager)BridgeRegistry.getBridge("com.focustech.electronicbrand.SHARED_PREFERENCE"));

                // Stored before the Wi-Fi info is sent; clearSavedSsid sets it back to an empty
                // string.
                prefsManager.getUserPrefs().setDeviceId(deviceId);
                // 设备id收到后再发送wifi名称和密码（0x01）
                bleConnector.sendWifiInfo();
            }

            @Override
            public void onStatusReport(int deviceStatus, int waterCharge, int mode, int strong1, int strong2, int strong3, int datas, int min) {

            }

            @Override
            public void onArrayReceived(int[] ints, int length) {

            }

            @Override
            public void onRawData(byte[] data) {
                MyLog.c(tag, "dataReceived");
            }

            @Override
            public void onDeviceStatus(SleepResult info) {
                MyLog.c(tag, "dataParsed");
            }

            @Override
            public void onScanStopped() {
            }

            @Override
            public void onStateChanged(int wifiState) {
                MyLog.c(tag, "wifiState");
            }
        });

        // 先设置回调再连接：蓝牙未开启等错误在connect中同步回调
        bleConnector.connect(bleAddress);
        // The name and password are handed to the manager only after connect returns;
        // sendWifiInfo, called on the device id reply, takes no arguments.
        bleConnector.setWifiInfo(ssid, password);
    }

    /**
     * Closes the BLE link, then hands msg to deviceBinder.cancelByTag, matching the requestTag
     * that bindDevice posted with.
     */
    public void stopBinding(String msg) {
        closeBleConnect();
        deviceBinder.cancelByTag(msg);
    }

    /**
     * The frame is "48", a length byte, CMD_TYPE "05", then af01 with the hex phone number and
     * af02 with the hex user id. The length is the payload's byte count plus 4, so a
     * 40-hex-character payload gives 20 + 4 = 24, written "18". The %02x format pads to two
     * lowercase digits and does not truncate values above 255.
     */
    private void sendWifiCredentials(String mobile, String userId) {
        StringBuffer sb = new StringBuffer();

        String str = "af01" + HexUtils.stringToHex(mobile)
                + "af02" + HexUtils.stringToHex(userId);

        sb.append("48")
                .append(String.format("%02x", str.length() / 2 + 4))
                .append(CMD_TYPE)
                .append("af01")
                .append(HexUtils.stringToHex(mobile))
                .append("af02")
                .append(HexUtils.stringToHex(userId));

        // Logs only the payload, not the full frame that is written.
        Log.d(tag, "onActivityResult: send: " + str);
        bleConnector.writeCommand(sb.toString());
    }

    public void bindWithDeviceId(String deviceId) {
        deviceBinder.cancelByTag(deviceId);
    }

    /**
     * Clears the stored device id, not an SSID, by setting it to an empty string.
     */
    public void clearSavedSsid() {
        PrefsManager prefsManager =
                ((PrefsManager) BridgeRegistry.getBridge("com.focustech.electronicbrand.SHARED_PREFERENCE"));

        prefsManager.getUserPrefs().setDeviceId("");
    }

    /**
     * On M and later it asks permissionHelper whether either location permission is missing and
     * requests both if so. Before M it reads ACCESS_FINE_LOCATION through the support
     * PermissionChecker and shows a popup instead of requesting. When the permission is present,
     * the view is asked to check GPS.
     */
    public void checkLocationPermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (permissionHelper.isMissing(LocationPermissionPresenter.LOCATION_PERMISSIONS)) {
                requestLocationPermission();
            } else {
                view.checkGpsEnabled();
            }
        } else {
            int state = PermissionChecker.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
            MyLog.c(tag, "state:" + state);
            if (state == PermissionChecker.PERMISSION_GRANTED) {
                view.checkGpsEnabled();
            } else {
                MyLog.c(tag, "定位权限不可用");
                view.showLocationPermissionPopup();
            }
        }
    }

    private void requestLocationPermission() {
        // 165 is the request code the activity's result handler receives;
        // LocationPermissionPresenter uses the same code.
        PermissionsActivity.startForResult(activity, 165, LocationPermissionPresenter.LOCATION_PERMISSIONS);
    }
}
