/*
 * Sends an old and a new password to the reset endpoint in one POST and passes the outcome to a
 * ResetCallback. Each call builds its own NetworkClient, so no request state is kept between
 * calls. The password params follow the common mobile, id and authorization params.
 */
package com.qualenia.shuila.mvp.profile;

import com.qualenia.shuila.base.BaseLoggable;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.capabilities.http.RequestCallback;
import com.qualenia.shuila.capabilities.http.RequestParam;
import com.qualenia.shuila.request.CommonParams;
import com.qualenia.shuila.request.NetworkClient;

public class ResetPasswordApi extends BaseLoggable{

    /**
     * Package-private, so only code in this package can implement it. Its method names do not
     * match RequestCallback's; the mapping is described in the comment inside resetPassword.
     */
    interface ResetCallback {

        void onSuccess(SMSBean sMSBean);

        void onError(String message);

        void onDone();
    }

    /**
     * tokenPayload is passed as postWithTag's second argument, the same position that UserInfoApi
     * fills with its tag parameter.
     */
    public void resetPassword(String tokenPayload, String oldPassword, String newPassword, final ResetCallback callback) {
        NetworkClient networkClient = new NetworkClient();
        RequestParam param1 = new RequestParam("oldPassword", oldPassword);
        RequestParam param2 = new RequestParam("newPassword", newPassword);
        // Callback mapping: transport error goes to onError, success to onDone, and a
        // server-rejected body to onSuccess with that body. onComplete does nothing.
        networkClient.postWithTag("https://gateway.example:8099//api-c/resetPassword", tokenPayload, new RequestCallback<SMSBean>(){
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(String message) {
                callback.onError(message);
            }

            @Override
            public void onSuccess(SMSBean data) {
                callback.onDone();
            }

            @Override
            public void onData(SMSBean data) {
                callback.onSuccess(data);
            }
        }, SMSBean.class, CommonParams.getMobileParam(), CommonParams.getIdParam(), CommonParams.getAuthorizationParam(), param1, param2);
    }
}
