/*
 * Posts a logout request carrying the id, authorization and mobile parameters, and forwards the
 * client's data, success and error events to a LogoutCallback, while the completion event is
 * ignored.
 */
package com.qualenia.shuila.mvp.profile;

import com.qualenia.shuila.base.BaseLoggable;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.capabilities.http.RequestCallback;
import com.qualenia.shuila.request.CommonParams;
import com.qualenia.shuila.request.NetworkClient;

public class LogoutModel extends BaseLoggable {

    /**
     * Package-private, so only classes in this package, such as SettingsPresenter, can implement
     * it.
     */
    interface LogoutCallback {
        void onSuccess();
        void onResponse(SMSBean result);
        void onFailure(String msg);
    }

    public void logout(String uid, LogoutCallback callback) {
        NetworkClient client = new NetworkClient();
        // uid is passed in the tag position, and each call builds its own NetworkClient.
        client.postWithTag("https://api.example:8099//api-c/logout", uid, new RequestCallback() {
            @Override public void onData(Object response) { handleResponse((SMSBean) response); }

            @Override public void onSuccess(Object response) { handleSuccess((SMSBean) response); }

            private void handleSuccess(SMSBean bean) { callback.onSuccess(); }
            private void handleResponse(SMSBean bean) { callback.onResponse(bean); }

            @Override public void onError(String msg) { callback.onFailure(msg); }
            @Override public void onComplete() {}
        }, SMSBean.class, CommonParams.getIdParam(), CommonParams.getAuthorizationParam(), CommonParams.getMobileParam());
    }
}
