/*
 * Posts a nickname change with the shared id and authorization parameters, the new name and the
 * user id, tagged with the caller's string. It maps the network callbacks onto Callback.
 * onComplete is ignored, so only success, data and error reach the caller.
 */
package com.qualenia.shuila.mvp.profile;

import com.qualenia.shuila.base.BaseLoggable;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.capabilities.http.RequestCallback;
import com.qualenia.shuila.capabilities.http.RequestParam;
import com.qualenia.shuila.request.CommonParams;
import com.qualenia.shuila.request.NetworkClient;

public class NicknameRequest extends BaseLoggable {


    /**
     * RequestCallback.onSuccess maps to onSuccess, and RequestCallback.onData maps to onResult.
     */
    public interface Callback {
        void onSuccess();
        void onResult(SMSBean res);
        void onFail(String msg);
    }
    public void updateNickname(String msg,
                               final long userId, final String signature, final Callback
                                       callback) {
        NetworkClient client = new NetworkClient();
        // The signature argument is sent as the nickName parameter.
        RequestParam nickname = new RequestParam("nickName", signature);
        // Narrowed to int, so an id above Integer.MAX_VALUE wraps: 2147483648 is sent as
        // -2147483648.
        RequestParam idparam=new RequestParam("userinformationId",(int) userId);
        // msg becomes the request tag, the same string that NicknamePresenter.logMessage passes to
        // cancelByTag.
        client.postWithTag("https://api-gateway.example:8099//api-d/updateNickName", msg, new RequestCallback<SMSBean>() {
            @Override
            public void onSuccess(SMSBean result) {
                callback.onSuccess();
            }
            @Override
            public void onData(SMSBean dataBean) {
                callback.onResult(dataBean);
            }
            @Override
            public void onError(String msg) {
                callback.onFail(msg);
            }
            @Override
            public void onComplete() {
            }
        }, SMSBean.class, CommonParams.getIdParam(), CommonParams.getAuthorizationParam(),nickname,idparam);
    }
}
