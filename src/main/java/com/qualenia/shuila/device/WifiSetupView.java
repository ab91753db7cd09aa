/*
 * Screen callbacks that WifiSetupPresenter uses for BLE connection and Wi-Fi provisioning results,
 * the Wi-Fi network list, radio lists and bind or unbind outcomes. onScanResults and
 * onWifiListLoaded both receive the presenter's live SSID map.
 */
package com.qualenia.shuila.device;

import android.net.wifi.ScanResult;

import com.qualenia.shuila.base.ResultView;
import com.qualenia.shuila.bean.device.DeviceFmInfo;
import com.qualenia.shuila.bean.net.BaseResponseBean;

import java.util.Map;

public interface WifiSetupView extends ResultView {


    void onRadioListFailed();

    /**
     * Receives only the first five of the eight status values the BLE callback reports.
     */
    void onStatusReceived(int totalScore, int score60, int score70, int score80, int score90);

    void onRadioListLoaded(DeviceFmInfo.DataBean bean);

    void onRegisterSucceeded(BaseResponseBean contents);


    void onConnectFailed(String message);

    void onScanResults(Map<String, ScanResult> scanResults);

    void onByRadioListLoaded(DeviceFmInfo.DataBean bean);

    void onBleMessage(String deviceId);

    void onWifiListLoaded(Map<String, ScanResult> scanResults);

    void onRegisterFailed(String message);

    void onByRadioListFailed();

    void onSmsRequestSucceeded(String message);

    void onWifiConnected();

    void onSmsRequestFailed(String message);

    void onWifiConnectFailed();

    void onDeviceIdFailed();
}
