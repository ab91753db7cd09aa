/*
 * Formats raw MAC strings into colon form, checks for the substring 50F1, and runs the server bind
 * check for a device. Each of the check's three outcomes is mapped to the view after the loading
 * indicator is hidden.
 */
package com.qualenia.shuila.device;

import com.qualenia.shuila.base.BasePresenter;
import com.qualenia.shuila.bean.net.SMSBean;

public class DeviceWifiPresenter extends BasePresenter<DeviceWifiView> {

    private DeviceStub deviceHelper = new DeviceStub();

    public String formatMacAddress(String deviceMac) {
        return insertMacColons(deviceMac);
    }

    /**
     * Inserts a colon after every two characters, and input already containing a colon is returned
     * unchanged. Example: 50F1AABBCCDD becomes 50:F1:AA:BB:CC:DD, and odd-length ABCDE becomes
     * AB:CD:E. A null argument throws.
     */
    private String insertMacColons(String deviceMac) {
        if (!deviceMac.contains(":")) {
            StringBuffer sb = new StringBuffer();

            String[] macArray = new String[deviceMac.length()];
            while (deviceMac.length() > 2) {
                sb.append(deviceMac.substring(0, 2))
                        .append(":");
                deviceMac = deviceMac.substring(2, deviceMac.length());
            }
            sb.append(deviceMac);
            deviceMac = sb.toString();
        }

        return deviceMac;
    }

    /**
     * Matches only the colon-free form, since 50:F1:AA returns false, so call it before
     * formatMacAddress.
     */
    public boolean isTargetDevice(String deviceMac) {
        boolean is50f1 = deviceMac.contains("50F1");

        return is50f1;
    }

    /**
     * Only the MAC goes to the server; a new DeviceBindChecker is made per call, and a detached
     * view skips the update.
     */
    public void bindDevice(String deviceId, String deviceMac) {

        view.showLoading();

        deviceHelper.handleMessage(deviceMac);

        final DeviceBindChecker bindChecker = new DeviceBindChecker();

        bindChecker.checkDeviceBound(deviceMac, new DeviceBindChecker.BindCheckCallback() {
            @Override
            public void onUnbound() {
                if (view != null) {
                    view.hideLoading();
                    view.onSuccess();
                }
            }

            @Override
            public void onBound(SMSBean smsBean) {
                if (view != null) {
                    view.hideLoading();
                    view.showResult(smsBean);
                }
            }

            @Override
            public void onBindError(String errorMessage) {
                if (view != null) {
                    view.hideLoading();
                    view.onError(errorMessage);
                }
            }
        });

    }
}
