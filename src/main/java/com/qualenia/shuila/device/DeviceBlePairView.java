/*
 * Callbacks that DeviceBlePairPresenter uses to report scanning, BLE connection, location
 * permission and bind-check results to the screen. onBleConnected receives the connected MAC and
 * the notify flag given to connectBle.
 */
package com.qualenia.shuila.device;

import com.qualenia.shuila.base.ResultView;
import com.qualenia.shuila.bean.ScanDeviceBean;
import com.qualenia.shuila.bean.net.BaseResponseBean;

public interface DeviceBlePairView extends ResultView {


    void clearDeviceList();

    void onScanFinished(int numFound);

    void onDeviceFound(ScanDeviceBean device);

    void onBleConnected(String selected, boolean buildWifi);


    void onLoginSucceeded(BaseResponseBean contents, String pwd);

    void onLoginFailed(String message);

    void showLoading();


    void onConnectFailed(String message);

    void onLocationPermissionGranted();
}
