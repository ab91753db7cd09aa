/*
 * Issues the device-type-list and bind-record requests, each as a POST through a new NetworkClient
 * with the common id and authorization parameters appended. Each method's anonymous
 * RequestCallback splits the reply: onData turns the response's code and message into an SMSBean
 * for onSmsResult, onSuccess hands the response's info to the typed callback, and onError forwards
 * the message text while onComplete does nothing. Both methods return void, so callers get results
 * only through the callback interfaces declared at the end of the class.
 */
package com.qualenia.shuila.device;

import com.qualenia.shuila.base.BaseLoggable;
import com.qualenia.shuila.base.SmsListener;
import com.qualenia.shuila.bean.device.BindDeviceInfo;
import com.qualenia.shuila.bean.device.DeviceTypeListInfo;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.capabilities.http.RequestCallback;
import com.qualenia.shuila.request.CommonParams;
import com.qualenia.shuila.request.NetworkClient;

import java.util.List;

public class DeviceModel extends BaseLoggable {

    /**
     * token goes in as the second argument of postWithTag, the position where getBindRecords
     * passes its id; the only other parameters are the common id and authorization ones.
     */
    public void getDeviceTypeList(String token, final DeviceTypeCallback callback) {
        new NetworkClient().postWithTag("https://gateway.example:8099//api-d/getDeviceTypeList", token, new RequestCallback<DeviceTypeListInfo>() {
            @Override
            public void onData(DeviceTypeListInfo deviceTypeListInfo) {
                deliverSms(deviceTypeListInfo);
            }

            @Override
            public void onSuccess(DeviceTypeListInfo deviceTypeListInfo) {
                deliverData(deviceTypeListInfo);
            }

            // Passes only the info list on; the response's code and message are dropped on this
            // path.
            void deliverData(DeviceTypeListInfo deviceTypeListInfo) {
                callback.onTypesLoaded(deviceTypeListInfo.getInfo());
            }

            // Copies just code and message into a new SMSBean, so the listener gets the server
            // status without the payload.
            void deliverSms(DeviceTypeListInfo deviceTypeListInfo) {
                SMSBean bean = new SMSBean();
                bean.setCode(deviceTypeListInfo.getCode());
                bean.setMessage(deviceTypeListInfo.getMessage());
                callback.onSmsResult(bean);
            }

            @Override
            public void onError(String errMsg) {
                callback.onError(errMsg);
            }

            @Override
            public void onComplete() {

            }
        }, DeviceTypeListInfo.class, CommonParams.getIdParam(),CommonParams.getAuthorizationParam());
    }


    /**
     * Same request shape as getDeviceTypeList with id as the second argument, but the reply's info
     * arrives as a single BindDeviceInfo.InfoBean rather than a list.
     */
    public void getBindRecords(String id, final BindRecordCallback callback) {

        new NetworkClient().postWithTag("https://gateway.example:8099//api-d/getDeviceBindRecordByUserId", id, new RequestCallback<BindDeviceInfo>() {
            @Override
            public void onData(BindDeviceInfo bindDeviceInfo) {
                deliverSms(bindDeviceInfo);
            }

            @Override
            public void onSuccess(BindDeviceInfo bindDeviceInfo) {
                deliverData(bindDeviceInfo);
            }

            void deliverData(BindDeviceInfo bindDeviceInfo) {
                callback.onRecordLoaded(bindDeviceInfo.getInfo());
            }

            void deliverSms(BindDeviceInfo bindDeviceInfo) {
                SMSBean bean = new SMSBean();
                bean.setCode(bindDeviceInfo.getCode());
                bean.setMessage(bindDeviceInfo.getMessage());
                callback.onSmsResult(bean);
            }

            @Override
            public void onError(String errMsg) {
                callback.onError(errMsg);
            }

            @Override
            public void onComplete() {

            }
        }, BindDeviceInfo.class, CommonParams.getIdParam(),CommonParams.getAuthorizationParam());

    }


    /**
     * Package-private, so only code in this package, such as DevicePresenter, can implement it;
     * onSmsResult comes from SmsListener and must be handled too.
     */
    interface DeviceTypeCallback extends SmsListener {

        void onTypesLoaded(List<DeviceTypeListInfo.InfoBean> types);

        void onError(String errorMessage);
    }

    //    绑定记录回调
    interface BindRecordCallback extends SmsListener {
        void onRecordLoaded(BindDeviceInfo.InfoBean records);

        void onError(String errorMessage);
    }
}
