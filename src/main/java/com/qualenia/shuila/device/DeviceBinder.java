/*
 * Sends the bind request for a device. The request carries the stored mobile, authorization and id
 * values plus the MAC address and device id, is tagged with requestTag, and its reply is parsed as
 * SMSBean. Client callbacks map onto BindCallback: onData goes to onBindResult, onSuccess to
 * onBindSuccess, and onError to onBindFailed, while onComplete is ignored.
 */
package com.qualenia.shuila.device;

import com.qualenia.shuila.base.BaseLoggable;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.request.CommonParams;
import com.qualenia.shuila.request.NetworkClient;
import com.qualenia.shuila.capabilities.http.RequestCallback;
import com.qualenia.shuila.capabilities.http.RequestParam;

public class DeviceBinder extends BaseLoggable {

    /**
     * DeviceConfigPresenter passes an empty deviceId when it has no BLE connection, and its
     * stopBinding hands a tag to cancelByTag on this object.
     */
    public void bindDevice(String requestTag, String macAddress, String deviceId, final BindCallback callback) {
        new NetworkClient().postWithTag("https://gateway.example:8099//api-c/deviceBind", requestTag,
                new RequestCallback() {
                    @Override
                    public void onData(Object data) {
                        onBindResult((SMSBean) data);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        onBindSuccess((SMSBean) data);
                    }

                    @Override
                    public void onError(String errorMessage) {
                        callback.onBindFailed(errorMessage);
                    }

                    public void onBindSuccess(SMSBean smsBean) {
                        callback.onBindSuccess(smsBean);
                    }

                    public void onBindResult(SMSBean smsBean) {
                        callback.onBindResult(smsBean);
                    }

                    @Override
                    public void onComplete() {

                    }
                }, SMSBean.class,
                CommonParams.getMobileParam(),
                CommonParams.getAuthorizationParam(),
                CommonParams.getIdParam(),
                new RequestParam("macAddress", macAddress),
                new RequestParam("deviceId", deviceId)
        );
    }

    /**
     * Unlike the bind check, both non-error paths pass the parsed SMSBean on.
     */
    public interface BindCallback {
        void onBindSuccess(SMSBean smsBean);

        void onBindFailed(String errorMessage);

        void onBindResult(SMSBean smsBean);
    }
}
