/*
 * Finds nearby devices over BLE, connects to the chosen one and asks the server whether an account
 * is bound, reporting every outcome to a DeviceBlePairView. startScan builds one BleScanner on
 * first use and attaches a listener to it. The listener filters advertisements by a MAC substring,
 * drops repeats through the shared foundMacs set and reports the count when the timed scan ends.
 * connectBle takes the XyyBleManager singleton, starts a connection and installs a callback that
 * passes only connect success or error to the view. disconnectBle closes that same manager, so it
 * needs connectBle to have run first.
 */
package com.qualenia.shuila.device;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.ixreno.scan.BleScanner;
import com.ixreno.scan.ScanListener;
import com.ixreno.scan.ScannerBase;
import com.qualenia.shuila.PermissionChecker;
import com.qualenia.shuila.R;
import com.qualenia.shuila.base.SimplePresenter;
import com.qualenia.shuila.ble.SleepResult;
import com.qualenia.shuila.ble.XyyBleManager;
import com.qualenia.shuila.bean.ScanDeviceBean;
import com.qualenia.shuila.bean.net.BaseResponseBean;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.capabilities.log.MyLog;

import java.util.HashSet;
import java.util.Set;

public class DeviceBlePairPresenter extends SimplePresenter<DeviceBlePairView> {

    /**
     * Stays null until the first startScan; after that, later scans and stopScan reuse the same
     * scanner and its 5000 ms timeout.
     */
    private ScannerBase scanner = null;
    private BluetoothEnablePresenter deviceHistory;
    private XyyBleManager bleManager;
    private DeviceHttpApi accountService; // 提供了设备绑定服务
    private PermissionChecker locationHelper;
    /**
     * Cleared in both onScanStopped and onScanFinished, so each scan starts with an empty set and
     * a device seen in an earlier scan is reported again.
     */
    Set<String> foundMacs = new HashSet<>(); // 本次扫描已收录的mac

    public DeviceBlePairPresenter(Activity activity) {
        deviceHistory = new BluetoothEnablePresenter();
        accountService = new DeviceHttpApi();
        locationHelper = new PermissionChecker(activity);
    }


    @Deprecated
    public void openBluetooth() {
        deviceHistory.enableBluetooth();
    }

    /**
     * 蓝牙扫描过程，扫描一定时间后结束
     */
    public void startScan() {
        // Stopping before starting resets any loading indicator left over from an earlier scan
        // before a new one is shown.
        view.stopLoading();
        view.startLoading();

        // 创建一个5s的超时的蓝牙扫描器
        if (scanner == null)
            scanner = new BleScanner(5000L);

        // 设置扫描结果的监听器
        scanner.setListener(new ScanListener() {

            // A manual stop empties both the dedup set and the view's list, while a timed finish
            // only reports the count and leaves the view's list in place.
            @Override
            public void onScanStopped() {
                foundMacs.clear();
                view.clearDeviceList();
            }

            @Override
            public void onScanFinished() {
                MyLog.c(tag, "finishScan()");
                // The count is read before the clear, e.g. three distinct matching MACs give
                // onScanFinished(3) even though the set is emptied right after.
                int numFound = foundMacs.size(); // 扫描到的设备数量
                view.onScanFinished(numFound);
                foundMacs.clear();
                view.stopLoading();
            }

            @Override
            public void onDeviceFound(String name, String mac, int rssi) {
                MyLog.c(tag, "--------------");
                MyLog.c(tag, "name:" + name);
                MyLog.c(tag, "address:" + mac);
                MyLog.c(tag, "rssi:" + rssi);
                MyLog.c(tag, "--------------");

                // Only addresses containing the substring "50:F1" are listed; all other devices
                // are only logged. Every match is shown under the same resource string rather than
                // its advertised name.
                if (mac.contains("50:F1")){
                    String s = getContext().getResources().getString(R.string.device_center_business_device_name);
                    ScanDeviceBean device = new ScanDeviceBean(s, mac);
                    // The first sighting of a MAC wins: its rssi is the one shown, and later
                    // advertisements from the same device are ignored until the set is cleared.
                    if (!foundMacs.contains(device.getMac())) {
                        // 未被收录，增加新项
                        foundMacs.add(device.getMac()); // 避免重复
                        device.setRssi(rssi); // 设置信号强度
                        view.onDeviceFound(device);
                    }
                }

            }


        });

        // Each call installs a new listener before starting, so only the latest listener receives
        // results.
        scanner.startScan();
    }

    public void stopScan() {
        // Does nothing before the first startScan, since no scanner exists yet.
        if (scanner != null)
            scanner.stopScan();
    }


    public void checkLocationPermission() {
        // Only the granted case is forwarded; this presenter makes no view call when permission is
        // refused.
        locationHelper.checkLocationPermission(new PermissionChecker.LocationPermissionCallback() {
            @Override
            public void onGranted() {
                view.onLocationPermissionGranted();
            }
        });
    }




    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void connectBle(Context context, String mac, boolean notify) {
        // Each call fetches the shared manager for the given context and keeps it so that
        // disconnectBle closes the same instance.
        bleManager = XyyBleManager.getInstance(context);
        bleManager.connect(mac);
        // Only onConnected and onError reach the view; the other events are logged or ignored.
        // onConnected hands back the mac and notify flag given to this call.
        bleManager.setCallback(new XyyBleManager.BleCallback() {
            @Override
            public void onDeviceFound(String name, String address) {
            }

            @Override
            public void onScanStopped() {

            }

            @Override
            public void onConnected() {
                MyLog.c(tag, "connectBleSuccess");
                view.stopLoading();
                view.onBleConnected(mac, notify);
            }

            @Override
            public void onError(String message) {
                MyLog.c(tag, "onConnectBLeFailed");
                // On failure the link is closed before the loading indicator stops and the message
                // is reported.
                disconnectBle();
                view.stopLoading();
                view.onConnectFailed(message);
            }

            @Override
            public void onWifiConnected() {
                MyLog.c(tag, "onWifiConnectSuccessful");
            }

            @Override
            public void onWifiConnectFailed() {
                MyLog.c(tag, "onWifiConnectFail");
            }

            @Override
            public void onDeviceIdFailed() {
                MyLog.c(tag, "onGetDeviceIdFail");
            }

            @Override
            public void onDeviceIdReceived(String deviceId) {


            }

            @Override
            public void onStatusReport(int totalScore, int score60, int score70, int score80, int score90, int asleepHours, int awakeHours, int fps) {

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

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void disconnectBle() {
        MyLog.c(tag, "closeBleConnect");
        bleManager.close();
    }


    /**
     * Calls checkDeviceBound with the tag and MAC. On success the MAC is handed back to the view
     * along with the response.
     */
    public void checkBindState(String account, final String password) {
        // Sends the account and password to checkDeviceBound. Each result is dropped if the view
        // has detached, and success hands the password back to the view along with the response.
        view.showLoading();
        accountService.checkDeviceBound(account, password, new DeviceHttpApi.BindCheckCallback() {


            @Override
            public void onBindChecked(BaseResponseBean contents) {
                if (!isViewDetached()) {
                    view.stopLoading();
                    view.onLoginSucceeded(contents, password);
                }
            }

            @Override
            public void onError(String message) {
                if (!isViewDetached()) {
                    view.stopLoading();
                    view.onLoginFailed(message);
                }
            }

            @Override
            public void onSmsResult(SMSBean res1) {
                if (!isViewDetached()) {
                    view.stopLoading();
                    view.showResult(res1);
                }
            }


        });
    }

    /**
     * Cancels the requests made under this tag by both helpers.
     */
    public void forgetDevice(String fwName) {
        deviceHistory.cancelByTag(fwName);
        accountService.cancelByTag(fwName);
    }
}
