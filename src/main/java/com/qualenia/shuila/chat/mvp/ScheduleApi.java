package com.qualenia.shuila.chat.mvp;

import com.qualenia.shuila.base.BaseLoggable;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.capabilities.http.RequestCallback;
import com.qualenia.shuila.capabilities.http.RequestParam;
import com.qualenia.shuila.request.CommonParams;
import com.qualenia.shuila.request.NetworkClient;

public class ScheduleApi extends BaseLoggable {

    public interface ScheduleCallback {
        public void onSuccess();

        public void onResponse(SMSBean smsBean);

        public void onFailure(String error);
    }

    /**
     * Saves a schedule under the given name, always with isDefault set to 1.
     */
    public void saveSchedule(String tag, String name, final ScheduleCallback callback) {
        NetworkClient client = new NetworkClient();
        RequestParam requestParam1 = new RequestParam("isDefault", 1);
        RequestParam requestParam2 = new RequestParam("name", name);
        client.postWithTag("https://gateway.example:8099//api-d/saveSchedule", tag, new RequestCallback() {
            @Override
            public void onData(Object result) {
                // Both success and error bodies are parsed as SMSBean. This cast must stay in step
                // with SMSBean.class below.
                onErrorData((SMSBean) result);
            }

            @Override
            public void onSuccess(Object result) {
                onData((SMSBean) result);
            }

            // The success body is dropped, since onSuccess takes no argument.
            public void onData(SMSBean smsBean) {
                callback.onSuccess();
            }

            public void onErrorData(SMSBean smsBean) {
                // The server's SMSBean is handed to the caller unchanged.
                callback.onResponse(smsBean);
            }

            @Override
            public void onError(String messsage) {
                callback.onFailure(messsage);
            }

            @Override
            public void onComplete() {

            }
        }, SMSBean.class, CommonParams.getIdParam(), CommonParams.getAuthorizationParam(), requestParam1, requestParam2);
    }

}
