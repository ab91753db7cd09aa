package com.qualenia.shuila.device;

import android.net.wifi.ScanResult;

import com.qualenia.shuila.base.EditView;
import com.qualenia.shuila.bean.net.SMSBean;

import java.util.Map;

/**
 * Callbacks from DeviceConfigPresenter: Wi-Fi scan, BLE provisioning and the bind request.
 * The BLE callbacks arrive on the thread the GATT callbacks use.
 */
public interface DeviceConfigView extends EditView {
    void showLoading();

    void hideLoading();

    /**
     * The phone's current SSID, or "" when it is a 5 GHz network.
     */
    void showWifiName(String wifiName);

    /**
     * 2.4 GHz networks only, by SSID.
     */
    void showWifiList(Map<String, ScanResult> map);

    void checkGpsEnabled();

    void showLocationPermissionPopup();

    void onBleConfigFail(String message);

    /**
     * The device sent no device id.
     */
    void onBleConnectFail();

    void onWifiConfigSuccessfulFinal();

    void onWifiConnectFail();

    void onBindSuccess(String deviceId);

    void onBindFailure(String errorMsg);

    /**
     * The bind request was answered with a code other than 200.
     */
    void onOtherCode(SMSBean smsBean);
}
