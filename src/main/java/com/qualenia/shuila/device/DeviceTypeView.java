/*
 * Callbacks a device-type screen receives: a list of device types, one bind record, and error or
 * success messages for loading, unbinding and bind-record lookups.
 */
package com.qualenia.shuila.device;

import com.qualenia.shuila.base.ResultView;
import com.qualenia.shuila.bean.device.BindDeviceInfo;
import com.qualenia.shuila.bean.device.DeviceTypeListInfo;

import java.util.List;

public interface DeviceTypeView extends ResultView {
    void showError(String msg);
    void showUnbindSuccess(String msg);
    void showUnbindError(String msg);
    void showBindRecordError(String msg);

    void showDeviceTypes(List<DeviceTypeListInfo.InfoBean> list);
    void showBindRecord(BindDeviceInfo.InfoBean item);
}
