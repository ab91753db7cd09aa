/*
 * Wraps four POST calls to the device gateway: the music list for one type, the bind check, bind
 * and unbind. Each method builds a fresh NetworkClient, passes the caller's uid in the tag
 * position of postWithTag, and sends the shared id and authorization parameters from CommonParams
 * plus its own fields. Each anonymous RequestCallback splits the reply three ways. onData copies
 * the bean's code and message into an SMSBean for onSmsResult, onSuccess hands the parsed bean to
 * the method's result callback, and onError forwards the failure text. onComplete is empty in
 * every method, so callers learn the outcome only through these three forwards.
 */
package com.qualenia.shuila.device;

import com.qualenia.shuila.base.BaseLoggable;
import com.qualenia.shuila.base.SmsListener;
import com.qualenia.shuila.bean.device.DeviceBusinessItemMusicInfo;
import com.qualenia.shuila.bean.net.BaseResponseBean;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.capabilities.http.RequestCallback;
import com.qualenia.shuila.capabilities.http.RequestParam;
import com.qualenia.shuila.request.CommonParams;
import com.qualenia.shuila.request.NetworkClient;

import java.util.List;

/**
 * 设备（音乐、绑定检测、绑定、解绑）
 *
 */

public class DeviceHttpApi extends BaseLoggable {
    /**
     * Outcome of checkDeviceBound. onBindChecked receives the parsed BaseResponseBean and onError
     * the failure text. The inherited onSmsResult gets the code and message copied out of an
     * onData reply.
     */
    interface BindCheckCallback extends SmsListener {
        void onBindChecked(BaseResponseBean bean);

        void onError(String msg);
    }

    /**
     * Outcome of bindDevice, split the same way as BindCheckCallback, with bind-specific names for
     * the result and error methods.
     */
    interface BindCallback extends SmsListener {
        void onBindResult(BaseResponseBean bean);

        void onBindError(String msg);
    }

    /**
     * Outcome of unbindDevice, split the same way as the other callbacks.
     */
    interface UnbindCallback extends SmsListener {
        void onUnbindResult(BaseResponseBean bean);

        void onUnbindError(String msg);
    }

    /**
     * Public, unlike the three bind callbacks, so code outside this package can receive music
     * lists; onMusicList gets only the info list taken out of the reply.
     */
    public interface MusicListCallback extends SmsListener{
        void onMusicList(List<DeviceBusinessItemMusicInfo.InfoBean> infos);

        void onError(String msg);
    }

    /**
     * Asks the gateway for the music list of one type; param is sent as the "type" field and uid
     * only as the request tag.
     */
    public void loadMusicList(String uid, final int param, final MusicListCallback callback){
        final NetworkClient network = new NetworkClient();
        String url = "https://gateway.example:8099//api-d/findListmusic";
        RequestParam params = new RequestParam("type", param);
        network.postWithTag(url, uid, new RequestCallback() {
            @Override
            public void onData(Object data) {
                // The reply is cast to the response class passed after the callback; a reply of
                // another runtime type would throw ClassCastException here.
                deliverSms((DeviceBusinessItemMusicInfo)data);
            }

            @Override
            public void onSuccess(Object data) {
                deliverMusicList((DeviceBusinessItemMusicInfo)data);
            }

            public void deliverMusicList(DeviceBusinessItemMusicInfo data){
                callback.onMusicList(data.getInfo());
            }

            public void deliverSms(DeviceBusinessItemMusicInfo bean){
                // Only code and message are copied; any other content of the reply is dropped on
                // this path.
                SMSBean sms = new SMSBean();
                sms.setCode(bean.getCode());
                sms.setMessage(bean.getMessage());
                callback.onSmsResult(sms);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String msg) {
                callback.onError(msg);
            }
        }, DeviceBusinessItemMusicInfo.class, CommonParams.getIdParam(), CommonParams.getAuthorizationParam(), params);
    }

    public void checkDeviceBound(String uid, String mac, final BindCheckCallback callback) {
        final NetworkClient network = new NetworkClient();
        String url = "https://gateway.example:8099//api-d/verDeviceIsBind";
        // Colons are stripped from the MAC before sending, e.g. "AA:BB:CC:DD:EE:FF" becomes
        // "AABBCCDDEEFF".
        RequestParam macReq = new RequestParam("macAddress", mac.replace(":", ""));
        // The user id from CommonParams.getIdParam() is sent along with the MAC.
        network.postWithTag(url, uid, new RequestCallback() {
            @Override
            public void onData(Object data) {
                deliverSms((BaseResponseBean)data);
            }

            @Override
            public void onSuccess(Object data) {
                deliverResult((BaseResponseBean)data);
            }

            public void deliverResult(BaseResponseBean bean){
                callback.onBindChecked(bean);
            }

            public void deliverSms(BaseResponseBean bean){
                SMSBean sms = new SMSBean();
                sms.setCode(bean.getCode());
                sms.setMessage(bean.getMessage());
                callback.onSmsResult(sms);
            }

            @Override
            public void onError(String msg) {
                callback.onError(msg);
            }

            @Override
            public void onComplete() {

            }
        }, BaseResponseBean.class, CommonParams.getIdParam(), CommonParams.getAuthorizationParam(), macReq, CommonParams.getIdParam());
    }

    /**
     * Sends the stripped MAC, deviceId and deviceTypeId together with the shared id and
     * authorization parameters. Failures arrive through onBindError rather than an onError method.
     */
    public void bindDevice(String uid, String deviceId, String mac, String typeId, final BindCallback callback) {
        final NetworkClient network = new NetworkClient();
        String url = "https://gateway.example:8099//api-d/appBindDevice";
        RequestParam deviceIdReq = new RequestParam("deviceId", deviceId);
        RequestParam macReq = new RequestParam("macAddress", mac.replace(":", ""));
        RequestParam typeIdReq = new RequestParam("deviceTypeId", typeId);
        network.postWithTag(url, uid, new RequestCallback() {
            @Override
            public void onData(Object data) {
                deliverSms((BaseResponseBean)data);
            }

            @Override
            public void onSuccess(Object data) {
                deliverResult((BaseResponseBean)data);
            }

            public void deliverResult(BaseResponseBean bean){
                callback.onBindResult(bean);
            }

            public void deliverSms(BaseResponseBean bean){
                SMSBean sms = new SMSBean();
                sms.setCode(bean.getCode());
                sms.setMessage(bean.getMessage());
                callback.onSmsResult(sms);
            }

            @Override
            public void onError(String msg) {
                callback.onBindError(msg);
            }

            @Override
            public void onComplete() {

            }
        }, BaseResponseBean.class, CommonParams.getIdParam(), CommonParams.getAuthorizationParam(), macReq, CommonParams.getIdParam(), deviceIdReq, typeIdReq);
    }

    /**
     * Sends no device field: the request carries only the shared id and authorization parameters,
     * and the reply goes to onUnbindResult or onUnbindError.
     */
    public void unbindDevice(String uid, final UnbindCallback callback) {
        final NetworkClient network = new NetworkClient();
        String url = "https://gateway.example:8099//api-d/unbundlingDevice";
        network.postWithTag(url, uid, new RequestCallback() {
            @Override
            public void onData(Object data) {
                deliverSms((BaseResponseBean)data);
            }

            @Override
            public void onSuccess(Object data) {
                deliverResult((BaseResponseBean)data);
            }

            public void deliverResult(BaseResponseBean bean){
                callback.onUnbindResult(bean);
            }

            public void deliverSms(BaseResponseBean bean){
                SMSBean sms = new SMSBean();
                sms.setCode(bean.getCode());
                sms.setMessage(bean.getMessage());
                callback.onSmsResult(sms);
            }

            @Override
            public void onError(String msg) {
                callback.onUnbindError(msg);
            }

            @Override
            public void onComplete() {

            }
        }, BaseResponseBean.class, CommonParams.getIdParam(), CommonParams.getAuthorizationParam());
    }
}
