/*
 * Presenter typed to ScanDeviceView through BasePresenter, adding no behavior of its own.
 */
package com.qualenia.shuila.device;

import com.qualenia.shuila.base.BasePresenter;

public class BindPresenter extends BasePresenter<ScanDeviceView> {
    public BindPresenter() {

    }
}
