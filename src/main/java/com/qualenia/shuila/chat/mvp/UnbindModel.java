/*
 * Sends the device-unbind POST with the id and authorization parameters and passes the result on
 * to an UnbindCallback.
 */
package com.qualenia.shuila.chat.mvp;

import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.bean.upgrade.UpgradeBean;
import com.qualenia.shuila.request.CommonParams;
import com.qualenia.shuila.request.NetworkClient;
import com.qualenia.shuila.capabilities.http.RequestCallback;
import com.qualenia.shuila.base.BaseLoggable;

public class UnbindModel extends BaseLoggable {
    public void unbindDevice(String tag, UnbindCallback callback) {
        RequestCallback<SMSBean> observer =
            new RequestCallback<SMSBean>() {
                // The reply reported through onData reaches the caller as
                // UnbindCallback.onComplete; RequestCallback's own onComplete is dropped.
                @Override
                public void onData(SMSBean data) {
                    callback.onComplete(data);
                }

                @Override
                public void onSuccess(SMSBean data) {
                    callback.onSuccess(data);
                }

                @Override
                public void onError(String reason) {
                    callback.onError(reason);
                }

                @Override
                public void onComplete() {}
            };
        // Only the id and authorization parameters are sent; this method takes no device argument.
        new NetworkClient()
                .postWithTag("https://gateway.example:8099//api-c/unbundlingDevice", tag, observer, SMSBean.class, CommonParams.getIdParam(), CommonParams.getAuthorizationParam());
    }

    /**
     * onComplete here carries data and is fed from onData, not from the request's completion.
     */
    public interface UnbindCallback {
        void onSuccess(SMSBean data);
        void onError(String reason);
        void onComplete(SMSBean data);
    }

    public interface UnbindResultCallback {
        void onSmsResult(SMSBean data);
        void onError(String reason);
        void onUpgradeResult(UpgradeBean data);
    }
}
