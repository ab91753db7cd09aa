/*
 * Runs two registration checks against the server: whether a phone number is already registered,
 * and whether an image-captcha answer is correct. Each check posts with a tag through a fresh
 * NetworkClient and maps the reply onto a callback. For the captcha check, code 200 means passed
 * and code 400 means rejected.
 */
package com.qualenia.shuila.account.auth;

import android.widget.EditText;

import com.qualenia.shuila.base.BaseLoggable;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.request.NetworkClient;
import com.qualenia.shuila.capabilities.http.RequestCallback;
import com.qualenia.shuila.capabilities.http.RequestParam;
import com.qualenia.shuila.util.StringUtils;

public class RegisterModel extends BaseLoggable {

    public boolean checkPhone(EditText username) {
        String phone = username.getText().toString().trim();
        return StringUtils.isPhoneNumber(phone);
    }

    public void release() {
    }

    public interface UsernameCallback {
        void onUsernameFree();

        void onUsernameOtherCode(SMSBean smsBean);

        void onUsernameFailure(String msg);
    }

    /**
     * Any reply delivered to onSuccess counts as free, whatever its code, while replies delivered
     * to onData are forwarded to onUsernameOtherCode unchanged.
     */
    public void checkUsernameRegistered(String tag, String phone, final UsernameCallback callback) {
        NetworkClient networkClient = new NetworkClient();
        RequestParam phoneParam = new RequestParam("mobile", phone);
        networkClient.postWithTag("https://zuul-server.backend.example:8099//api-c/notoken/usernameRegistered", tag, new RequestCallback<SMSBean>() {
            @Override
            public void onSuccess(SMSBean entity) {
                callback.onUsernameFree();
            }

            @Override
            public void onData(SMSBean smsBean) {
                callback.onUsernameOtherCode(smsBean);
            }

            @Override
            public void onError(String msg) {
                callback.onUsernameFailure(msg);
            }

            @Override
            public void onComplete() {
            }
        }, SMSBean.class, phoneParam);
    }

    public interface ImageVerifyCallback {
        void onVerifyPassed();

        void onVerifyOtherCode(SMSBean smsBean);

        void onVerifyFailure(String msg);

        void onVerifyRejected();
    }

    public void verifyImageCode(String tag, String code, int id, final ImageVerifyCallback callback) {
        NetworkClient networkClient = new NetworkClient();
        RequestParam codeParam = new RequestParam("imgVerCode", code);
        RequestParam idParam = new RequestParam("imgVerCodeId", id);
        networkClient.postWithTag("https://zuul-server.backend.example:8099//api-e/notoken/verImgVerCode", tag, new RequestCallback<SMSBean>() {
            @Override
            public void onSuccess(SMSBean entity) {
                    handleResult(entity);
            }

            // Codes other than 200 and 400 that reach onSuccess produce no callback.
            private void handleResult(SMSBean smsBean) {
                if (smsBean.getCode() == 200) {
                    callback.onVerifyPassed();
                }else if (smsBean.getCode() == 400){
                    callback.onVerifyRejected();
                }
            }

            @Override
            public void onData(SMSBean smsBean) {
                // A 400 in onData is also treated as a rejection: for example, {code:400} calls
                // onVerifyRejected, while {code:500} goes to onVerifyOtherCode.
                if (smsBean.getCode() == 400) {
                    handleResult(smsBean);
                    return;
                }
                callback.onVerifyOtherCode(smsBean);
            }

            @Override
            public void onError(String msg) {
                callback.onVerifyFailure(msg);
            }

            @Override
            public void onComplete() {
            }
        }, SMSBean.class, codeParam, idParam);
    }
}
