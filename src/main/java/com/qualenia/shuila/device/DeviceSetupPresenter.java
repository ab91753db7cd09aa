/*
 * Drives device setup on Android through three channels. A shared BLE manager sends Wi-Fi
 * credentials, the phone and MAC, and hex-string control frames. Wi-Fi scanning offers the
 * networks that are not 5 GHz, and HTTP calls fetch music lists, FM data and bind state. BLE
 * events reach the view through one BleCallback installed in the constructor and set again by
 * disconnectBleDevice. registerWifiReceivers must run before any scan handling, because it sets
 * the WifiManager that the receiver and the location observer use; scan results accumulate in
 * scanResults across scans.
 */
package com.qualenia.shuila.device;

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
import android.text.TextUtils;
import android.util.Log;

import com.qualenia.shuila.base.SimplePresenter;
import com.qualenia.shuila.bean.device.DeviceBusinessItemMusicInfo;
import com.qualenia.shuila.bean.device.DeviceFmInfo;
import com.qualenia.shuila.bean.net.BaseResponseBean;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.capabilities.wifi.WifiUtils;
import com.qualenia.shuila.bridge.BridgeRegistry;
import com.qualenia.shuila.ble.HexUtils;
import com.qualenia.shuila.ble.SleepResult;
import com.qualenia.shuila.ble.XyyBleManager;
import com.qualenia.shuila.prefs.PrefsHolder;
import com.qualenia.shuila.prefs.PrefsManager;
import com.qualenia.shuila.prefs.UserPrefs;
import com.qualenia.shuila.util.PermissionUtil;
import com.qualenia.shuila.util.StringUtils;
import com.qualenia.shuila.util.a.SystemUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设备蓝牙、wifi与接口调用
 *
 */
@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class DeviceSetupPresenter extends SimplePresenter<DeviceSetupView> {

    /**
     * Shared instance from XyyBleManager.getInstance; disconnectBleDevice replaces it with
     * whatever instance getInstance returns at that time.
     */
    private XyyBleManager bleConnection;
    /**
     * Kept so the same listener can be set again on a new manager instance.
     */
    private XyyBleManager.BleCallback bleCallback;
    /**
     * Null until registerWifiReceivers runs. The location observer checks for null; the broadcast
     * receiver relies on being registered only after this is set.
     */
    private WifiManager wifiManager;//获取wifi管理器
    /**
     * Maps SSID to scan result for the networks that are not 5 GHz. It is never cleared here, so
     * entries from earlier scans stay, and a later result with the same SSID replaces the earlier
     * one.
     */
    private Map<String, ScanResult> scanResults;
    private Activity activity;
    /**
     * Reacts to changes of the location-providers setting. When location is on and Wi-Fi is
     * connected, it starts a scan, whose results are handled only while wifiStateReceiver is still
     * registered.
     */
    private final ContentObserver locationObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);

            boolean locationOpen = PermissionUtil.isGpsEnabled(activity);
            MyLog.c(tag, "selfChange:" + selfChange + " locationOpen:" + locationOpen);
            //当前wifi是否可用
            if (locationOpen && SystemUtils.isWifiConnected(activity)) {
                MyLog.c(tag, "当前wifi可用");
                if (wifiManager != null) {
                    wifiManager.startScan();
                }
            }
        }
    };

    private DeviceHttpApi deviceApi = new DeviceHttpApi();
    private RadioModel fmInfoApi = new RadioModel();

    /**
     * Cancels pending requests tagged with uid on both the device client and the radio client.
     */
    public void stopFmRequests(String uid) {
        deviceApi.cancelByTag(uid);
        fmInfoApi.cancelByTag(uid);
    }

    /**
     * Stores the activity, gets the shared BLE manager and installs the callback. The callbacks
     * call the view without an isViewDetached check, so a view must be attached while BLE events
     * can arrive.
     */
    public DeviceSetupPresenter(Activity activity) {
        this.activity = activity;
        scanResults = new HashMap<>();
        //获取蓝牙管理实例
        bleConnection = XyyBleManager.getInstance(activity);

        bleConnection.setCallback(bleCallback = new XyyBleManager.BleCallback() {
            @Override
            public void onScanStopped() {

            }

            @Override
            public void onConnected() {
                MyLog.c(tag, "connectBleSuccess");

                UserPrefs prefs = ((PrefsManager) BridgeRegistry.getBridge("com.focustech.electronicbrand.SHARED_PREFERENCE")).getUserPrefs();

                String phone = prefs.getPhone();
                String uid = prefs.getUid();
            }

            @Override
            public void onDeviceIdReceived(String devciceId) {
                view.showBleName(devciceId);
            }

            @Override
            public void onError(String msg) {
                MyLog.c(tag, "onConnectBLeFailed");
                // The link is closed before the error is reported, so the view sees the error only
                // after the connection is gone.
                closeBleConnect();
                view.showError(msg);
            }

            @Override
            public void onWifiConnected() {
                MyLog.c(tag, "onWifiConnectSuccessful");
                view.onWifiConnected();
            }

            @Override
            public void onWifiConnectFailed() {
                MyLog.c(tag, "onWifiConnectFail");
                view.onWifiFailed();
            }

            @Override
            public void onDeviceIdFailed() {
                MyLog.c(tag, "onGetDeviceIdFail");
                view.onDeviceIdFailed();
            }

            @Override
            public void onDeviceFound(String mac, String name) {

            }

            @Override
            public void onStatusReport(int awake, int dream, int coreSleep, int eyeSleep, int rate, int breath, int wake, int remBySystem) {
                // The eight values are passed straight through in the same order.
                view.onBleDataParsed(awake, dream, coreSleep, eyeSleep,rate, breath, wake, remBySystem);
            }

            @Override
            public void onArrayReceived(int[] arr, int length) {
                view.showBleArray(arr, length);
            }

            @Override
            public void onRawData(byte[] bytes) {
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


    /**
     * 关闭ble链接
     */
    public void closeBleConnect() {
        MyLog.c(tag, "closeBleConnect");

        bleConnection.close();
    }


    /**
     * 注册wifi广播和位置开关监听
     */
    public void registerWifiReceivers() {
        MyLog.c(tag, "getCurrentWifiName");

        // Must be set before the receiver is registered, since onReceive reads it without a null
        // check.
        wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        // Both scan-results and state-change broadcasts land in the same receiver.
        activity.registerReceiver(wifiStateReceiver, intentFilter);
        // Unregistering first keeps repeated calls from registering the observer twice.
        activity.getContentResolver().unregisterContentObserver(locationObserver);
        // Passing false observes only this exact setting URI, not its descendants.
        activity.getContentResolver().registerContentObserver(
                Settings.Secure.getUriFor(Settings.Secure.LOCATION_PROVIDERS_ALLOWED),
                false,
                locationObserver);
    }

    public void unregisterWifiReceivers() {
        activity.getContentResolver().unregisterContentObserver(locationObserver);
        // handleScanResults may already have unregistered the receiver; unregistering it again
        // throws IllegalArgumentException, which is caught here.
        try {
            activity.unregisterReceiver(wifiStateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取wifi状态
     */
    BroadcastReceiver wifiStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Switches on the current Wi-Fi state rather than on the broadcast action, so any
            // broadcast that arrives while Wi-Fi is on leads to another scan.
            switch (wifiManager.getWifiState()) {
                case WifiManager.WIFI_STATE_DISABLED:
                    MyLog.c(tag, "WifiManager.WIFI_STATE_DISABLED");
                    MyLog.c(tag, "已经关闭");
                    break;
                case WifiManager.WIFI_STATE_DISABLING:
                    MyLog.c(tag, "WifiManager.WIFI_STATE_DISABLING");
                    MyLog.c(tag, "正在关闭");
                    break;
                case WifiManager.WIFI_STATE_ENABLED:
                    MyLog.c(tag, "WifiManager.WIFI_STATE_ENABLED");
                    MyLog.c(tag, "已经打开");
                    // Each enabled-state broadcast requests a new scan; the cycle ends when
                    // handleScanResults unregisters this receiver.
                    wifiManager.startScan();
                    // Only a scan-results broadcast is processed; a state-change broadcast with
                    // Wi-Fi on just starts the scan.
                    if (intent.getAction().matches(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                        handleScanResults(wifiManager.getScanResults());
                    }
                    break;
                case WifiManager.WIFI_STATE_ENABLING:
                    MyLog.c(tag, "正在打开");
                    break;
            }
        }
    };

    private void handleScanResults(List<ScanResult> results) {

        WifiUtils.getWifiInfo(activity);

        // Double quotes are removed, so a name reported with surrounding quotes compares equal to
        // the bare ScanResult.SSID.
        String currentSsid = WifiUtils.getSsid(activity).replaceAll("\"", "");

        MyLog.c(tag, "currentSsid:" + currentSsid);

        for (ScanResult sr : results) {
            String wifiList = sr.SSID;
            MyLog.c(tag, "wifi 列表：" + wifiList);
            // Results with an empty SSID are skipped before any check.
            if (TextUtils.isEmpty(wifiList)) {
                continue;
            }
            // 该wifi不是5G wifi，可用
            if (!WifiUtils.is5GHzResult(sr)) {
                // Example: Home on 2.4 GHz and Home on 5 GHz in one scan leave only the 2.4 GHz
                // entry under the key Home.
                scanResults.put(wifiList, sr);
            }

            // 当前连接wifi为5G，置为不可用
            if (wifiList.equals(currentSsid) && WifiUtils.is5GHzResult(sr)) {
                MyLog.c(tag, "当前连接的wifi为5，不可用");
                currentSsid = "";
            }
        }

        try {    // 扫描成功注销广播
            // One pass stops further scan handling. The observer can still start scans, but their
            // results go unprocessed until registerWifiReceivers runs again.
            activity.unregisterReceiver(wifiStateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The view gets the whole accumulated map, not only the entries from this scan.
        view.showWifiList(scanResults);
    }

    /**
     * Resends the current map without scanning, through the update method rather than
     * showWifiList.
     */
    public void notifyWifiList() {
        view.showWifiListUpdate(scanResults);
    }

    /**
     * Success shows the FM data and failure shows the empty state; code and message replies are
     * ignored.
     */
    public void loadFmInfo(String uid) {
        fmInfoApi.fetchRadioList(uid, new RadioModel.RadioListCallback() {
            @Override
            public void onSuccess(DeviceFmInfo.DataBean fmInfo) {
                if (!isViewDetached()) {
                    view.showFmInfo(fmInfo);
                }
            }

            @Override
            public void onFailure() {
                if (!isViewDetached()) {
                    view.showFmEmpty();
                }
            }

            @Override
            public void onSmsResult(SMSBean sms) {

            }
        });
    }

    /**
     * On failure this shows the error state, not the empty state that loadFmInfo uses.
     */
    public void loadFmInfoDetail(String uid) {
        fmInfoApi.fetchByRadioList(uid, new RadioModel.ByRadioListCallback() {
            @Override
            public void onFailure() {
                if (!isViewDetached()) {
                    view.showFmError();
                }
            }

            @Override
            public void onSuccess(DeviceFmInfo.DataBean data) {
                if (!isViewDetached()) {
                    view.showRadioInfo(data);
                }
            }

            @Override
            public void onSmsResult(SMSBean sms) {

            }

        });
    }

    /**
     * ble接口 start------------------------------------------------------------------>
     */

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void connectBle(String wifiName, String pwd) {
        //发送wifi名称、密码
        bleConnection.setWifiInfo(wifiName, pwd);
        // Nothing is returned; the presenter hears back from the device only through bleCallback.
        bleConnection.sendWifiInfo();
    }

    /**
     * 发送指令0x06 A版
     */
    public void sendCmdPresetA() {
        // The preset methods differ only in the fixed hex string they write; none of them reads or
        // changes presenter state.
        bleConnection.writeCommand("48054000");
    }

    /**
     * 发送指令0x06 B版
     */
    public void sendDefaultCmd() {
        bleConnection.writeCommand("48050000");
    }

    /**
     * 发送指令0x06 C版
     */
    public void sendCmdPresetC() {
        bleConnection.writeCommand("4805030f");
    }

    /**
     * 发送指令0x06 D版
     */
    public void sendCmdPresetD() {
        bleConnection.writeCommand("4805031e");
    }

    /**
     * 发送指令0x06 E版
     */
    public void sendCmdPresetE() {
        bleConnection.writeCommand("4805032d");
    }

    /**
     * 发送指令0x06 F版
     */
    public void sendCmdPresetF() {
        bleConnection.writeCommand("4805033c");
    }

    /**
     * 发送指令0x06 G版
     */
    public void sendCmdPresetG() {
        bleConnection.writeCommand("48050300");
    }

    /**
     * 发送指令0x05 A
     *
     * @param volumepositionC 音量，最大150
     */
    public void setLevelA(int volumepositionC) {
        // Only an upper clamp: 200 becomes 150, hex "96", frame "48050496"; 5 gives "05" and frame
        // "48050405". Values below zero are not clamped.
        if (volumepositionC >= 150) {
            volumepositionC = 150;
        }
        String Hex = Integer.toHexString(volumepositionC);
        if (Hex.length() == 1) {
            Hex = "0" + Hex;
        }
        String cmd = "480504" + Hex;
        bleConnection.writeCommand(cmd);
    }

    /**
     * 发送指令0x05 B
     *
     * @param volumeprogressB 音量
     */
    public void setLevelB(int volumeprogressB) {
        // Same frame prefix as setLevelA but with no cap: 300 gives "12c", so the value takes
        // three hex digits.
        String Hex = Integer.toHexString(volumeprogressB);
        if (Hex.length() == 1) {
            Hex = "0" + Hex;
        }
        String cmd = "480504" + Hex;
        bleConnection.writeCommand(cmd);
    }

    /**
     * 0x06控制
     */
    public void setRadioChannel(DeviceFmInfo.DataBean.RadioBean selectRadioBean) {
        // stripHex holds the file value and fileHex the strip value, so the file value comes
        // first. File "3" and strip "12" give "03", "0c" and frame "480606030c". A non-numeric
        // string throws NumberFormatException from Integer.valueOf.
        String stripHex = Integer.toHexString(Integer.valueOf(selectRadioBean.getFile()));
        if (stripHex.length() == 1) {
            stripHex = "0" + stripHex;
        }
        String fileHex = Integer.toHexString(Integer.valueOf(selectRadioBean.getStrip()));
        if (fileHex.length() == 1) {
            fileHex = "0" + fileHex;
        }
        String cmd = "480606" + stripHex + fileHex;
        bleConnection.writeCommand(cmd);
    }

    /**
     * 发送查询指令 A
     */
    public void sendCmdQueryA() {
        bleConnection.writeCommand("480452");
    }

    /**
     * A 版降低音量
     */
    public int decreaseVolumeA(int volumeposition) {
        // Floors at 0: 5 gives 4, and both 1 and 0 give 0. The returned value is the one sent, so
        // the caller should keep it as the new position.
        int resultVolume = volumeposition - 1 > 0 ? volumeposition - 1 : 0;
        MyLog.c(tag, "resultVolume:" + StringUtils.formatHex(resultVolume));
        bleConnection.writeCommand("480531" + StringUtils.formatHex(resultVolume));
        return resultVolume;
    }

    //增加音量 A版
    public int increaseVolumeA(int volumeposition) {
        // Caps at 15: 14 gives 15, and 15 or anything above it gives 15.
        int resultVolume = volumeposition + 1 <= 15 ? volumeposition + 1 : 15;
        MyLog.c(tag, "resultVolume:" + StringUtils.formatHex(resultVolume));
        bleConnection.writeCommand("480531" + StringUtils.formatHex(resultVolume));
        return resultVolume;
    }

    //0x30控制 开始调试
    public void sendCmdToggleA() {
        bleConnection.writeCommand("48053001");
    }

    //0x30控制 暂停调试
    public void sendCmdToggleB() {
        bleConnection.writeCommand("48053002");
    }

    //0x30控制 停止调试
    public void sendCmdToggleC() {
        bleConnection.writeCommand("48053300");
    }

    /**
     * 发送指令0x32调音指令
     */
    public void sendGuideChangeList(List<Integer> stringArray) {
        StringBuilder hexBuilder = new StringBuilder();
        // An empty list writes a fixed frame and skips the encoding loop.
        if (stringArray.size() == 0) {//为空的时候标签指令
            bleConnection.writeCommand("480432");
            return;
        }
        for (int i = 0; i < stringArray.size(); i++) {
            // Each value becomes at least two hex digits: 1 gives "01" and 20 gives "14". A value
            // above 255 gives three or more digits.
            String Hex = Integer.toHexString(stringArray.get(i));
            if (Hex.length() == 1) {
                Hex = "0" + Hex;
            }
            hexBuilder.append(Hex);
        }
        // The length is 4 plus the payload bytes, counted as hex characters halved. For [1, 20]
        // the payload "0114" gives 4 + 2 = 6, so the frame is "4806320114".
        String length = Integer.toHexString(4 + hexBuilder.length() / 2);
        if (length.length() == 1) {
            length = "0" + length;
        }
        MyLog.c(tag, "sendCmdGuideChangeList  hexBuilder," + hexBuilder.toString());

        String cmd = "48" + length + "32" + hexBuilder.toString();
        bleConnection.writeCommand(cmd);

    }

    /**
     * 发送查询指令 B
     */
    public void sendCmdQueryB() {
        bleConnection.writeCommand("480451");
    }

    /**
     * B 版降低音量 B
     */
    public int decreaseVolumeB(int volumeprogressB) {
        // Same floor-at-0 rule as decreaseVolumeA, with a different fixed prefix.
        int resultVolume = volumeprogressB - 1 > 0 ? volumeprogressB - 1 : 0;
        MyLog.c(tag, "resultVolume:" + StringUtils.formatHex(resultVolume));
        bleConnection.writeCommand("480522" + StringUtils.formatHex(resultVolume));
        return resultVolume;
    }

    /**
     * B 版增加音量 B
     */
    public int increaseVolumeB(int volumeprogressB) {
        // Same cap-at-15 rule as increaseVolumeA, with the same prefix as decreaseVolumeB.
        int resultVolume = volumeprogressB + 1 <= 15 ? volumeprogressB + 1 : 15;
        MyLog.c(tag, "resultVolume:" + StringUtils.formatHex(resultVolume));
        bleConnection.writeCommand("480522" + StringUtils.formatHex(resultVolume));
        return resultVolume;
    }

    //0x31控制 开始调试 D
    public void sendCmdToggleD() {
        bleConnection.writeCommand("48052101");
    }

    //0x31控制 暂停调试 E
    public void sendCmdToggleE() {
        bleConnection.writeCommand("48052102");
    }

    //0x31控制 停止调试 F
    public void sendCmdToggleF() {
        bleConnection.writeCommand("48052400");
    }

    /**
     * 发送调音乐指令 D
     */
    public void sendMusicChangeList(List<Integer> stringArray) {
        // Same framing as sendGuideChangeList with command byte "23": [3] gives payload "03",
        // length 5 and frame "48052303".
        StringBuilder hexBuilder = new StringBuilder();
        if (stringArray.size() == 0) {//为空的时候标签指令
            bleConnection.writeCommand("480423");
            return;
        }
        for (int i = 0; i < stringArray.size(); i++) {
            String Hex = Integer.toHexString(stringArray.get(i));
            if (Hex.length() == 1) {
                Hex = "0" + Hex;
            }
            hexBuilder.append(Hex);
        }
        String length = Integer.toHexString(4 + hexBuilder.length() / 2);
        if (length.length() == 1) {
            length = "0" + length;//指令长度
        }
        MyLog.c(tag, "sendCmdMusicChangeList  hexBuilder," + hexBuilder.toString());
        String cmd = "48" + length + "23" + hexBuilder.toString();
        bleConnection.writeCommand(cmd);//指令0x23调音乐 标签
    }


    /**
     * 发送查询指令 C
     */
    public void sendCmdQueryC() {
        bleConnection.writeCommand("480450");
    }

    /**
     * C 版 降低音量 C
     */
    public int decreaseVolumeC(int seekposition) {
        // Same floor-at-0 rule again, under a third prefix shared with increaseVolumeC.
        int resultVolume = seekposition - 1 > 0 ? seekposition - 1 : 0;
        MyLog.c(tag, "resultVolume:" + StringUtils.formatHex(resultVolume));
        bleConnection.writeCommand("480511" + StringUtils.formatHex(resultVolume));
        return resultVolume;
    }

    /**
     * C 版 增加音量 C
     */
    public int increaseVolumeC(int seekposition) {
        int resultVolume = seekposition + 1 <= 15 ? seekposition + 1 : 15;
        MyLog.c(tag, "resultVolume:" + StringUtils.formatHex(resultVolume));
        bleConnection.writeCommand("480511" + StringUtils.formatHex(resultVolume));
        return resultVolume;
    }

    //0x10控制 开始放音 G
    public void sendCmdToggleG() {
        bleConnection.writeCommand("48051001");
    }

    //0x10控制 暂停 H
    public void sendCmdToggleH() {
        bleConnection.writeCommand("48051002");
    }

    //0x10控制 停止 I
    public void sendCmdToggleI() {
        bleConnection.writeCommand("48051300");
    }

    /**
     * 发送脑电波指令
     */
    public void sendBrainChangeList(List<Integer> stringArray) {
        // Same framing with command byte "12": [16, 255] gives payload "10ff", length 6 and frame
        // "48061210ff".
        StringBuilder hexBuilder = new StringBuilder();
        if (stringArray.size() == 0) {//为空的时候标签指令
            bleConnection.writeCommand("480412");
            return;
        }
        for (int i = 0; i < stringArray.size(); i++) {
            String Hex = Integer.toHexString(stringArray.get(i));
            if (Hex.length() == 1) {
                Hex = "0" + Hex;
            }
            hexBuilder.append(Hex);
        }
        String length = Integer.toHexString(4 + hexBuilder.length() / 2);
        if (length.length() == 1) {
            length = "0" + length;//指令长度
        }
        MyLog.c(tag, "sendCmdBrainChangeList hexBuilder," + hexBuilder.toString());
        String cmd = "48" + length + "12" + hexBuilder.toString();
        bleConnection.writeCommand(cmd);//指令0x12脑电波 标签
    }

    /**
     * 发送手机号和mac地址到床垫
     *
     */
    public void sendMacCommand(String mac) {
        // Colons are stripped before hex encoding, so the device receives the 12 characters of
        // AABBCCDDEEFF rather than 17.
        mac = mac.replace(":", "");
        MyLog.c(tag, "mac:" + mac);

        view.startLoading();

        String phone = PrefsHolder.getInstance().getUserPrefs().getPhone();

        StringBuffer sb = new StringBuffer();
        // data is the payload: the af and 01 markers with the phone hex, then af and 02 with the
        // MAC hex. It is used for the length byte and the log line.
        String data = "af" + "01" + HexUtils.stringToHex(phone) + "af" + "02" + HexUtils.stringToHex(mac);
        // The frame is 48, then a two-digit length equal to payload bytes plus 4, then 05, then
        // the same pieces as data. If stringToHex gives two digits per character, an 11-digit
        // phone and a 12-character MAC make data 54 characters, 27 bytes, so the length is 31,
        // written "1f".
        String text = sb.append("48")
                .append(String.format("%02x", data.length() / 2 + 0x04))
                .append("05")
                .append("af")
                .append("01")
                .append(HexUtils.stringToHex(phone))
                .append("af")
                .append("02")
                .append(HexUtils.stringToHex(mac))
                .toString();
        // Only the payload is logged, not the full frame.
        Log.d(tag, "onActivityResult: send: " + data);
        bleConnection.writeCommand(text);
    }

    /**
     * ble接口 end------------------------------------------------------------------>
     */


    public void disconnectBleDevice(String bleName) {
        // A lost link has closed the old manager and cleared its callback: connect through the current one.
        bleConnection = XyyBleManager.getInstance(activity);
        bleConnection.setCallback(bleCallback);
        bleConnection.connect(bleName);
    }

    /**
     * type is echoed back with the list or the error, so the view can tell replies for different
     * types apart.
     */
    public void loadMusicListForDevice(String uid, final int type) {
        deviceApi.loadMusicList(uid, type, new DeviceHttpApi.MusicListCallback() {
            @Override
            public void onMusicList(List<DeviceBusinessItemMusicInfo.InfoBean> infos) {
                if (!isViewDetached()) {
                    view.showMusicList(type, infos);
                }
            }

            @Override
            public void onError(String msg) {
                if (!isViewDetached()) {
                    view.showMusicError(msg, type);
                }
            }

            @Override
            public void onSmsResult(SMSBean sms) {
                if (!isViewDetached()) {
                    view.showResult(sms);
                }
            }
        });
    }

    /**
     * Starts loading; each callback that finds the view attached stops it.
     */
    public void verifyDeviceBound(String uid, String mac) {
        view.startLoading();
        deviceApi.checkDeviceBound(uid, mac, new DeviceHttpApi.BindCheckCallback() {
            @Override
            public void onBindChecked(BaseResponseBean bean) {
                if (!isViewDetached()) {
                    view.stopLoading();
                    view.showResult(bean);
                }
            }

            @Override
            public void onError(String msg) {
                if (!isViewDetached()) {
                    view.stopLoading();
                    view.showBindError(msg);
                }
            }

            @Override
            public void onSmsResult(SMSBean sms) {
                if (!isViewDetached()) {
                    view.stopLoading();
                    view.showResult(sms);
                }
            }
        });
    }

    public void bindDevice(String uid, String deviceId, String mac) {
        // The MAC loses its colons here and bindDevice is sent with the fixed device type "1".
        // This method does not start loading, though the result and error paths stop it.
        mac = mac.replace(":", "");
        MyLog.c(tag, "mac:" + mac);
        deviceApi.bindDevice(uid, deviceId, mac, "1", new DeviceHttpApi.BindCallback() {
            @Override
            public void onBindResult(BaseResponseBean bean) {
                if (!isViewDetached()) {
                    view.stopLoading();
                    view.showBindResult(bean);
                }
            }

            @Override
            public void onBindError(String msg) {
                if (!isViewDetached()) {
                    view.stopLoading();
                    view.showBindFailure(msg);
                }
            }

            // This path shows the reply but leaves the loading state as it is.
            @Override
            public void onSmsResult(SMSBean sms) {
                if (!isViewDetached()) {
                    view.showResult(sms);
                }
            }


        });
    }

    public void unbindDevice(String uid) {
        view.startLoading();
        deviceApi.unbindDevice(uid, new DeviceHttpApi.UnbindCallback() {
            @Override
            public void onUnbindResult(BaseResponseBean bean) {
                if (!isViewDetached()) {
                    view.stopLoading();
                    // Only the message text of a successful reply reaches the view.
                    view.showUnbindResult(bean.getMessage());
                }
            }

            @Override
            public void onUnbindError(String msg) {
                if (!isViewDetached()) {
                    view.stopLoading();
                    view.showUnbindError(msg);
                }
            }

            @Override
            public void onSmsResult(SMSBean sms) {
                if (!isViewDetached()) {
                    view.stopLoading();
                    view.showResult(sms);
                }
            }

        });
    }

}
