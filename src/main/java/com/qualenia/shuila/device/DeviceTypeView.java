package com.qualenia.shuila.device;

import com.qualenia.shuila.base.ResultView;
import com.qualenia.shuila.bean.device.BindDeviceInfo;
import com.qualenia.shuila.bean.device.DeviceTypeListInfo;

import java.util.List;

/**
 * View contract for choosing a device type and binding it. ResultView supplies the rest of its
 * methods.
 */
public interface DeviceTypeView extends ResultView {
    void showMessage(String msg);
    void showWifiList(String ssid);
    void showDeviceId(String deviceId);
    void showBindResult(String result);

    void showDeviceTypes(List<DeviceTypeListInfo.InfoBean> list);
    void showDeviceInfo(BindDeviceInfo.InfoBean item);
}
