/*
 * Screen-side contract that DeviceSetupPresenter drives. It covers BLE events, Wi-Fi outcomes, the
 * filtered Wi-Fi map, music and FM data, and bind or unbind results. startLoading, stopLoading and
 * the SMSBean form of showResult, which the presenter also calls, are not declared here and must
 * be inherited through ResultView.
 */
package com.qualenia.shuila.device;

import android.net.wifi.ScanResult;

import com.qualenia.shuila.base.ResultView;
import com.qualenia.shuila.bean.device.DeviceBusinessItemMusicInfo;
import com.qualenia.shuila.bean.device.DeviceFmInfo;
import com.qualenia.shuila.bean.net.BaseResponseBean;

import java.util.List;
import java.util.Map;

/**
 * 调音等接口定义
 *
 */

public interface DeviceSetupView extends ResultView {
    void showBleName(String deviceId);

    void onBleDataParsed(int awake, int dream, int coreSleep, int eyeSleep, int rate, int breath, int wake, int remBySystem);

    void onWifiConnected();

    void onDeviceIdFailed();

    void onWifiFailed();

    void showBleArray(int[] arr, int length);
    /**
     * 显示wifi扫描结果
     *
     * @param scanResults
     */
    void showWifiList(Map<String, ScanResult> scanResults);

    /**
     * 显示脑电波音乐结果
     */
    void showMusicList(int type, List<DeviceBusinessItemMusicInfo.InfoBean> infos);

    /**
     * Receives the same accumulated map as showWifiList, sent without a new scan.
     */
    void showWifiListUpdate(Map<String, ScanResult> scanResults);

    void showMusicError(String msg, int type);

    //显示获取fm数据
    void showFmInfo(DeviceFmInfo.DataBean fmInfo);

    //获取fm数据为空
    void showFmEmpty();

    void showFmError();

    void showBindFailure(String msg);

    void showRadioInfo(DeviceFmInfo.DataBean data);

    void showResult(BaseResponseBean bean);

    void showError(String msg);

    void showBindError(String msg);

    void showUnbindResult(String msg);

    void showUnbindError(String msg);

    void showBindResult(BaseResponseBean result);

}
