package com.qualenia.shuila.device;

import com.qualenia.shuila.base.EditView;
import com.qualenia.shuila.bean.ScanDeviceBean;

/**
 * Callbacks from DeviceScanPresenter: the BLE scan and the bind check of the chosen device.
 * A device that is already bound comes back through showResult with the server's code.
 */
public interface DeviceScanView extends EditView {
    void showProgressDialog();

    void hideProgressDialog();

    void onScanStopped();

    /**
     * Number of distinct matching devices seen in the scan that just finished.
     */
    void updateDeviceCount(int size);

    void onDeviceFound(ScanDeviceBean device);

    void showBroadcastDialog();

    void hideBroadcastDialog();

    /**
     * The device is not bound yet.
     */
    void onCheckDeviceBindStateSuccess();

    void onCheckDeviceBindStateFailure(String message);
}
