/*
 * Single method taking a device MAC string with an empty body; DeviceWifiPresenter calls it before
 * its bind check.
 */
package com.qualenia.shuila.device;

public class DeviceStub {
    public void handleMessage(String deviceMac) {

    }
}
