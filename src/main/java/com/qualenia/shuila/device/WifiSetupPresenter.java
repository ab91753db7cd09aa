/*
 * Drives the device setup screen: it gathers nearby Wi-Fi networks from system scans, sends the
 * chosen network's credentials and control frames to the device over BLE, and loads radio lists
 * and bind or unbind results from the server. All BLE traffic goes through the XyyBleManager
 * singleton and the bleCallback built in the constructor. That callback forwards connection
 * errors, Wi-Fi outcomes, the device id and status scores to the view. Wi-Fi listing needs
 * connectNet first, which stores wifiManager and registers wifiReceiver and locationObserver.
 * handleScanResults unregisters the receiver after one batch, and release removes both listeners.
 */
package com.qualenia.shuila.device;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;

import com.qualenia.shuila.base.SimplePresenter;
import com.qualenia.shuila.bridge.BridgeRegistry;
import com.qualenia.shuila.ble.HexUtils;
import com.qualenia.shuila.ble.SleepResult;
import com.qualenia.shuila.ble.XyyBleManager;
import com.qualenia.shuila.prefs.PrefsHolder;
import com.qualenia.shuila.prefs.PrefsManager;
import com.qualenia.shuila.prefs.UserPrefs;
import com.qualenia.shuila.bean.device.DeviceFmInfo;
import com.qualenia.shuila.bean.net.BaseResponseBean;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.capabilities.wifi.WifiUtils;
import com.qualenia.shuila.util.a.SystemUtils;
import com.qualenia.shuila.util.PermissionUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class WifiSetupPresenter extends SimplePresenter<WifiSetupView> {


    Activity activity;
    WifiManager wifiManager;
    /**
     * Keyed by SSID and holding only non-5 GHz results. This class never removes entries, so
     * networks from earlier scans stay listed.
     */
    Map<String, ScanResult> scanResults;

    private RadioModel radioService;
    private DeviceHttpApi accountService;
    private XyyBleManager bleManager;
    /**
     * Kept so connectDevice can attach the same callback to a freshly fetched manager instance.
     */
    private XyyBleManager.BleCallback bleCallback;


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public WifiSetupPresenter(Activity activity) {
        this.activity = activity;
        scanResults = new HashMap<>();
        accountService = new DeviceHttpApi();
        radioService = new RadioModel();
        bleManager = XyyBleManager.getInstance(this.activity);
        // All BLE events for this screen arrive through this callback, which is set in the
        // constructor and again by connectDevice.
        bleManager.setCallback(bleCallback = new XyyBleManager.BleCallback() {
            @Override
            public void onDeviceFound(String name, String address) {
            }

            @Override
            public void onScanStopped() {

            }

            @Override
            public void onConnected() {
                MyLog.c(tag, "connectBleSuccess");
                PrefsManager prefsManager = (PrefsManager)
                        BridgeRegistry.getBridge("com.focustech.electronicbrand.SHARED_PREFERENCE");
                UserPrefs userPrefs = prefsManager.getUserPrefs();
                String phone = userPrefs.getPhone();
                String id = userPrefs.getUid();
            }

            @Override
            public void onError(String message) {
                // A BLE error closes the link before the view hears of it.
                MyLog.c(tag, "onConnectBLeFailed");
                closeBleConnect();
                view.onConnectFailed(message);
            }


            @Override
            public void onWifiConnected() {
                MyLog.c(tag, "onWifiConnectSuccessful");
                view.onWifiConnected();
            }

            @Override
            public void onWifiConnectFailed() {
                MyLog.c(tag, "onWifiConnectFail");
                view.onWifiConnectFailed();
            }

            @Override
            public void onDeviceIdFailed() {
                MyLog.c(tag, "onGetDeviceIdFail");
                view.onDeviceIdFailed();
            }

            @Override
            public void onDeviceIdReceived(String deviceId) {
                // The device id reaches the view through the general onBleMessage method.
                view.onBleMessage(deviceId);

            }

            @Override
            public void onStatusReport(int totalScore, int score60, int score70, int score80, int score90, int asleepHours, int awakeHours, int fps) {
                // Only the first five scores reach the view; asleepHours, awakeHours and fps are
                // dropped.
                view.onStatusReceived(totalScore, score60, score70, score80, score90);
            }

            @Override
            public void onArrayReceived(int[] results, int length) {
            }


            @Override
            public void onRawData(byte[] rawData) {
                MyLog.c(tag, "dataReceived");
            }

            @Override
            public void onDeviceStatus(SleepResult result) {
                MyLog.c(tag, "dataParsed");
            }

            @Override
            public void onStateChanged(int state) {
                MyLog.c(tag, "wifiState");
            }
        });
    }

    public void closeBleConnect() {
        MyLog.c(tag, "closeBleConnect");
        bleManager.close();
    }

    public void connectNet() {
        MyLog.c(tag, "getCurrentWifiName");
        // wifiManager must be set here before the receiver below is registered, because onReceive
        // uses it without a null check.
        wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        activity.registerReceiver(wifiReceiver, filter);
        // Watches the location-providers setting so that turning location on can start a new Wi-Fi
        // scan.
        activity.getContentResolver().
                registerContentObserver(Settings.Secure.getUriFor(Settings.Secure.LOCATION_PROVIDERS_ALLOWED),
                        false, locationObserver);
    }

    /**
     * Built with a null Handler. It acts only when location is on and Wi-Fi is already connected,
     * and the scan it starts is then reported through wifiReceiver if that receiver is still
     * registered.
     */
    private final android.database.ContentObserver locationObserver = new android.database.ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // 扫描时，GPS设置可能改变，若是打开了，触发wifi扫描
            boolean locationOpen = PermissionUtil.isGpsEnabled((Context) activity);
            MyLog.c(tag, "selfChange:" + selfChange + " locationOpen:" + locationOpen);
            if (locationOpen) {
                if (SystemUtils.isWifiConnected(activity)) {
                    MyLog.c(tag, "当前wifi可用");
                    if (wifiManager != null)
                        wifiManager.startScan();
                }
            }
        }


    };


    BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Branches on the adapter's current state rather than on the broadcast action, so
            // either broadcast does nothing unless Wi-Fi is enabled.
            switch (wifiManager.getWifiState()) {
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
                    // A new scan is requested on every broadcast while Wi-Fi is on; the repeats
                    // end because handleScanResults unregisters this receiver after the first
                    // results.
                    wifiManager.startScan();
                    String action = intent.getAction();
                    // Only a scan-results broadcast is handled here; a state-change broadcast just
                    // starts the scan whose results arrive in a later broadcast.
                    if (action.matches(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                        handleScanResults(wifiManager.getScanResults());
                    }
                    break;
            }
        }
    }; // 监听无线状态

    private void handleScanResults(List<ScanResult> scanResultses) {
        WifiUtils.getWifiInfo(activity);

        // Double quotes are stripped from the current SSID so it compares equal to the unquoted
        // SSIDs in ScanResult.
        String currentSsid = WifiUtils.getSsid(activity).replaceAll("\"", "");

        MyLog.c(tag, "currentSsid:" + currentSsid);

        for (ScanResult scanResults : scanResultses) {

            String ssid = scanResults.SSID;
            MyLog.c(tag, "wifi 列表：" + ssid);


            // Results whose SSID is null or empty are skipped.
            if (!TextUtils.isEmpty(ssid)) {

                // 5 GHz results are left out of the map. Among other results with the same SSID
                // the last one seen wins, e.g. two access points both named Home leave only the
                // second.
                if (!WifiUtils.is5GHzResult(scanResults))
                    this.scanResults.put(ssid, scanResults);// 按照key直接覆盖

                if (ssid.equals(currentSsid)) {
                    if (WifiUtils.is5GHzResult(scanResults)) {
                        MyLog.c(tag, "当前连接的wifi为5，不可用");
                        currentSsid = "";
                    }
                }
            }

        }

        // Unregistering after the first batch means the list is delivered once per connectNet.
        // The catch covers the IllegalArgumentException thrown when the receiver is no longer
        // registered.
        try {
            activity.unregisterReceiver(wifiReceiver); // 监听无线状态
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The view receives the live map, the same object that showScanResults passes later.
        view.onWifiListLoaded(scanResults);

    }


    public void release() {
        try {
            // The catch absorbs the case where handleScanResults already unregistered the receiver
            // or connectNet never registered it.
            activity.unregisterReceiver(wifiReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.getContentResolver().unregisterContentObserver(locationObserver);
    }

    public void showScanResults() {
        // Re-sends the accumulated map without starting a new scan.
        view.onScanResults(scanResults);
    }


    public void loadFmList(String channel) {
        // The channel string is passed as RadioModel's account argument; both outcomes are dropped
        // once the view is detached.
        radioService.fetchRadioList(channel, new RadioModel.RadioListCallback() {
            @Override
            public void onSuccess(DeviceFmInfo.DataBean bean) {
                if (!isViewDetached()) {
                    view.onRadioListLoaded(bean);
                }
            }

            @Override
            public void onFailure() {
                if (!isViewDetached()) {
                    view.onRadioListFailed();
                }
            }

            @Override
            public void onSmsResult(SMSBean res) {

            }
        });
    }

    public void loadLanguageList(String channel) {
        // Same flow as loadFmList, but against the second list endpoint and reporting through the
        // ByRadioList view methods.
        radioService.fetchByRadioList(channel, new RadioModel.ByRadioListCallback() {
            @Override
            public void onSuccess(DeviceFmInfo.DataBean bean) {
                if (!isViewDetached()) {
                    view.onByRadioListLoaded(bean);
                }
            }

            @Override
            public void onFailure() {
                if (!isViewDetached()) {
                    view.onByRadioListFailed();
                }
            }

            @Override
            public void onSmsResult(SMSBean res) {

            }
        });
    }



    /**
     * 通过蓝牙向设备下发wifi信息
     *
     * @param mWifiSSID
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void connectWifi(String mWifiSSID, String mWifiPwd) {
        // The credentials must be stored on the manager before sendWifiInfo, which takes no
        // arguments of its own.
        bleManager.setWifiInfo(mWifiSSID, mWifiPwd);
        bleManager.sendWifiInfo();
    }

    /**
     * Each of the command methods below writes one fixed frame.
     */
    public void brainOn() {

        // Every command writes through the bleManager field, which connectDevice may replace; the
        // frame string is passed unchanged.
        bleManager.writeCommand("48051001");
    }

    public void brainOff() {

        bleManager.writeCommand("48051002");
    }

    public void musicOn() {

        bleManager.writeCommand("48052101");
    }

    public void musicOff() {

        bleManager.writeCommand("48052102");
    }

    public void guideOn() {

        bleManager.writeCommand("48053001");
    }

    public void guideOff() {

        bleManager.writeCommand("48053002");
    }

    public void volumeDown() {

        bleManager.writeCommand("48050420");
    }


    public void volumeUp() {

        bleManager.writeCommand("48050430");
    }

    public void resetConnection() {
        // Only closes the BLE link; bleCallback stays attached to the manager.
        closeBleConnect();
    }


    public void disconnectNet() {

        bleManager.writeCommand("48054000");
    }


    public void setTimer15() {

        bleManager.writeCommand("4805030f");
    }


    public void setTimer30() {

        bleManager.writeCommand("4805031e");
    }

    public void setTimer45() {

        bleManager.writeCommand("4805032d");
    }

    public void setTimer60() {

        bleManager.writeCommand("4805033c");
    }

    public void cancelTimer() {

        bleManager.writeCommand("48050300");
    }

    public void selectFm(DeviceFmInfo.DataBean.RadioBean bean) {
        // Each value is parsed as a decimal string and written as lowercase hex padded to two
        // digits. For example, file "5" and strip "12" give "05" and "0c", so the frame is
        // "480606050c". A non-numeric value throws NumberFormatException, and values above 255
        // give more than two digits.
        String file = Integer.toHexString(Integer.valueOf(bean.getFile()));
        String file1 = file;
        if (file.length()==1){
            file1 = "0"+file;
        }
        String strip = Integer.toHexString(Integer.valueOf(bean.getStrip()));

        String strip1 = strip;
        if (strip.length()==1){
            strip1 = "0"+strip;
        }
        String code = "480606" + file1 + strip1;
        bleManager.writeCommand(code);
    }

    public void refreshStatus() {
        bleManager.writeCommand("48050000");
    }


    /**
     * 发送注册数据帧
     */

    public void saveBindState(String macAddress) {
        // Colons are removed first, so "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF" before hex
        // encoding.
        final String mac = macAddress.replace(":", "");
        MyLog.c(tag, "mac:" + mac);
        view.startLoading();
        // The account written into the frame is the stored user's phone from PrefsHolder, not a
        // parameter.
        String account = PrefsHolder.getInstance().getUserPrefs().getPhone();
        StringBuffer stringBuffer = new StringBuffer();
        String content = "af01" + HexUtils.stringToHex(account) + "af02" + HexUtils.stringToHex(mac);
        // The length field counts the content's hex digit pairs plus 4, e.g. a content of 40 hex
        // digits gives 20 + 4 = 24, written as "18". Above 255 the format yields three digits.
        int lenth = content.length() / 2;
        String hexString = String.format("%02x", lenth + 4);
        // The frame repeats the content's fields after the "48", length and "05" prefix, so
        // content and the tail of dataContent must stay identical for the length to match.
        String dataContent = stringBuffer.append("48").append(hexString).append("05").
                append("af01").append(HexUtils.stringToHex(account)).
                append("af02").append(HexUtils.stringToHex(mac)).toString();

        // Only the payload is logged, not the full frame with its prefix.
        Log.d(tag, "onActivityResult: send: " + content);
        bleManager.writeCommand(dataContent);
    }

    public void connectDevice(String command) {
        // A lost link has closed the old manager and cleared its callback: connect through the current one.
        bleManager = XyyBleManager.getInstance(activity);
        bleManager.setCallback(bleCallback);
        // The argument is passed straight to connect as the connection target.
        bleManager.connect(command);
    }


    public void bindDevice(String account, String password, String smsCode) {
        // The fourth argument is a fixed "2". Success and error stop the loading indicator, while
        // an SMS result only shows the result and leaves loading as is.
        accountService.bindDevice(account, password, smsCode, "2", new DeviceHttpApi.BindCallback() {


            @Override
            public void onBindResult(BaseResponseBean contents) {
                if (!isViewDetached()) {
                    view.stopLoading();
                    view.onRegisterSucceeded(contents);
                }
            }

            @Override
            public void onBindError(String message) {
                if (!isViewDetached()) {
                    view.stopLoading();
                    view.onRegisterFailed(message);
                }
            }

            @Override
            public void onSmsResult(SMSBean res) {
                if (!isViewDetached()) {
                    view.showResult(res);
                }
            }


        });
    }

    public void cancelRequests(String fwName) {
        // Cancels the requests made under this tag by both services.
        radioService.cancelByTag(fwName);
        accountService.cancelByTag(fwName);
    }

    public void unbindDevice(String account) {
        // The indicator started here is stopped by each of the three outcomes while the view is
        // attached.
        view.startLoading();
        // On success only the server's message
        // is passed to the view.
        accountService.unbindDevice(account, new DeviceHttpApi.UnbindCallback() {

            @Override
            public void onUnbindResult(BaseResponseBean contents) {
                if (!isViewDetached()) {
                    view.stopLoading();
                    // Unbind results are reported through the view's SMS-request methods.
                    view.onSmsRequestSucceeded(contents.getMessage());
                }
            }

            @Override
            public void onUnbindError(String message) {
                if (!isViewDetached()) {
                    view.stopLoading();
                    view.onSmsRequestFailed(message);
                }
            }

            @Override
            public void onSmsResult(SMSBean res) {
                if (!isViewDetached()) {
                    view.stopLoading();
                    view.showResult(res);
                }
            }
        });
    }


}
