/*
 * View contract for DeviceWifiPresenter: loading indicator control plus the success and error
 * results of the bind check.
 */
package com.qualenia.shuila.device;

import com.qualenia.shuila.base.EditView;

public interface DeviceWifiView extends EditView {
    void onError(String errorMessage);
    void onSuccess();

    void showLoading();

    void hideLoading();

}
