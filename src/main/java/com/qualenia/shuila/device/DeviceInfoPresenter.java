/*
 * Presenter for DeviceView that holds a DeviceBaseApi instance and defines no methods.
 */
package com.qualenia.shuila.device;

import com.qualenia.shuila.base.SimplePresenter;

/**
 * 设备信息
 *
 */

public class DeviceInfoPresenter extends SimplePresenter<DeviceView> {
    private DeviceBaseApi apiClient = new DeviceBaseApi();//公共接口
}
