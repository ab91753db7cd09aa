/*
 * Fetches the reminder list with one tagged POST that carries the id, authorization and mobile
 * params from CommonParams. The reply is parsed into RemindItemInfo. onSuccess passes its InfoBean
 * list to the callback, while onData reduces it to an SMSBean holding only code and message.
 */
package com.qualenia.shuila.restschedule;

import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.bean.rest.RemindItemInfo;
import com.qualenia.shuila.capabilities.http.RequestCallback;
import com.qualenia.shuila.request.CommonParams;
import com.qualenia.shuila.request.NetworkClient;

import java.util.List;

public class RemindListApi {

    public void fetchRemindList(String queryTag, final RemindListCallback callback) {
        NetworkClient client = new NetworkClient();
        // Unlike the RemindApi requests, this one also sends the mobile param and has no
        // request-specific fields.
        client.postWithTag("https://gateway.example:8099//api-d/findListRemind", queryTag, new RequestCallback() {

            @Override
            public void onData(Object resp) {
                deliverResult((RemindItemInfo) resp);
            }

            @Override
            public void onSuccess(Object resp) {
                deliverList((RemindItemInfo) resp);
            }

            void deliverList(RemindItemInfo info) {
                // getInfo's result is passed on without checks, so a null or empty list reaches
                // onRemindListLoaded as it is.
                callback.onRemindListLoaded(info.getInfo());
            }

            void deliverResult(RemindItemInfo info) {
                SMSBean bean = new SMSBean();
                bean.setCode(info.getCode());
                bean.setMessage(info.getMessage());
                callback.onResult(bean);
            }

            @Override
            public void onError(String error) {
                callback.onError(error);
            }

            @Override
            public void onComplete() {
            }
        }, RemindItemInfo.class,
                CommonParams.getIdParam(), CommonParams.getAuthorizationParam(), CommonParams.getMobileParam());

    }

    public interface RemindListCallback {

        void onResult(SMSBean bean);

        void onError(String error);

        void onRemindListLoaded(List<RemindItemInfo.InfoBean> list);
    }
}
