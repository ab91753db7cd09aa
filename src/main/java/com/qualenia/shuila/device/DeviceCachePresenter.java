/*
 * Presenter for a DeviceCacheView that owns a private DeviceCache created with each instance.
 */
package com.qualenia.shuila.device;

import com.qualenia.shuila.base.BasePresenter;

public class DeviceCachePresenter extends BasePresenter<DeviceCacheView> {

    private DeviceCache cache = new DeviceCache();

    public DeviceCachePresenter() {

    }
}
