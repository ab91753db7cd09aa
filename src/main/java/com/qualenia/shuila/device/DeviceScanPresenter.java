/*
 * Runs BLE scans through one BleScanner created on first use and passes the view each new device
 * whose address contains "50:F1". It then checks with the server, through DeviceBindChecker,
 * whether a chosen device is already bound. The scan callbacks share foundAddresses, which limits
 * each address to one report per scan and is emptied when the scan stops or finishes.
 */
package com.qualenia.shuila.device;

import android.app.Activity;

import com.ixreno.scan.BleScanner;
import com.ixreno.scan.ScanListener;
import com.ixreno.scan.ScannerBase;
import com.qualenia.shuila.base.BasePresenter;
import com.qualenia.shuila.bean.ScanDeviceBean;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.util.PermissionUtil;

import java.util.HashSet;
import java.util.Set;

public class DeviceScanPresenter extends BasePresenter<DeviceScanView> {

    private ScannerBase bleScanner = null;

    private DeviceBindChecker bluetoothChecker = new DeviceBindChecker();

    @Deprecated
    public void enableBluetooth() {
        bluetoothChecker.enableBluetooth();
    }

    /**
     * Addresses reported during the current scan; only the listener callbacks modify it.
     */
    Set<String> foundAddresses = new HashSet<>();

    /**
     * The scanner is reused across calls, but its listener is replaced each time, so only the
     * latest callbacks fire.
     */
    public void startScan() {
        view.showProgressDialog();

        if (bleScanner == null) {
            bleScanner = new BleScanner(5000L);
        }
        bleScanner.setListener(new ScanListener() {
            @Override
            public void onScanStopped() {
                foundAddresses.clear();

                view.onScanStopped();
            }

            @Override
            public void onScanFinished() {
                MyLog.c(tag, "finishScan()");

                // Read before the clear below, so the view gets this scan's device count.
                int size = foundAddresses.size();

                view.updateDeviceCount(size);

                foundAddresses.clear();

                view.hideProgressDialog();
            }

            @Override
            public void onDeviceFound(String deviceName, String macAddress, int rssi) {
                MyLog.c(tag, "--------------");
                MyLog.c(tag, "name:" + deviceName);
                MyLog.c(tag, "address:" + macAddress);
                MyLog.c(tag, "rssi:" + rssi);
                MyLog.c(tag, "--------------");
                // Unnamed devices are shown as XYY.
                if (deviceName == null) {
                    deviceName = "XYY";
                }

                // Substring match on the colon form: 50:F1:AA:BB:CC:DD passes, and a repeat of the
                // same address within one scan is dropped.
                if (macAddress.contains("50:F1")) {
                    ScanDeviceBean bean = new ScanDeviceBean(deviceName, macAddress);
                    if (!foundAddresses.contains(bean.getMac())) {
                        foundAddresses.add(bean.getMac());
                        bean.setRssi(rssi);
                        view.onDeviceFound(bean);
                    }
                }
            }
        });
        bleScanner.startScan();
    }

    public void stopScan() {
        if (bleScanner != null) {
            bleScanner.stopScan();
        }
    }

    @Deprecated
    public void onScanResult(final ScanDeviceBean scanDeviceBean) {

    }

    /**
     * Shows a dialog while the check runs. Unbound leads to onCheckDeviceBindStateSuccess, bound
     * to showResult with the server's bean, and failure to the error message. A detached view
     * skips the update.
     */
    public void verifyDevice(String deviceMac) {
        view.showBroadcastDialog();
        bluetoothChecker.checkDeviceBound(deviceMac, new DeviceBindChecker.BindCheckCallback() {
            @Override
            public void onUnbound() {
                if (view != null) {
                    view.hideBroadcastDialog();
                    view.onCheckDeviceBindStateSuccess();
                }
            }

            @Override
            public void onBound(SMSBean smsBean) {
                if (view != null) {
                    view.hideBroadcastDialog();
                    view.showResult(smsBean);
                }
            }

            @Override
            public void onBindError(String errorMessage) {
                if (view != null) {
                    view.hideBroadcastDialog();
                    view.onCheckDeviceBindStateFailure(errorMessage);
                }
            }
        });
    }

    public void bindDevice(String deviceMac) {
        bluetoothChecker.cancelByTag(deviceMac);
    }

    /**
     * Only prompts the user to turn GPS on, through PermissionUtil.
     */
    public void requestScanPermission(Activity activity) {
        PermissionUtil.promptEnableGps(activity);
    }

}
