/*
 * Posts a new reminder music entry with the common id and authorization params plus its name, URL,
 * object key and default flag, parsing the reply as BaseResponseBean. onSuccess becomes onAdded
 * with the bean dropped, and onError becomes onAddFailed. onData becomes an SMSBean with the
 * reply's code and message for onSmsResult. The tag lets the inherited cancelByTag cancel it.
 */
package com.qualenia.shuila.music;

import com.qualenia.shuila.base.BaseLoggable;
import com.qualenia.shuila.base.SmsListener;
import com.qualenia.shuila.bean.net.BaseResponseBean;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.capabilities.http.RequestCallback;
import com.qualenia.shuila.capabilities.http.RequestParam;
import com.qualenia.shuila.request.CommonParams;
import com.qualenia.shuila.request.NetworkClient;

public class AddRemindMusicRequest extends BaseLoggable {

    public void addRemindMusic(final String tag,
                               String musicName,
                               String musicUrl,
                               String objectKey,
                               int isDefault,
                               final AddRemindMusicCallback callback) {
        // A client is built per call, not shared through a field.
        NetworkClient networkClient = new NetworkClient();
        RequestParam musicNameParam = new RequestParam("musicName", musicName);
        RequestParam musicUrlParam = new RequestParam("musicUrl", musicUrl);
        // isDefault goes to RequestParam as an int, not a string; its encoding is left to
        // RequestParam.
        RequestParam isDefaultParam = new RequestParam("isDefault", isDefault);
        RequestParam objectKeyParam = new RequestParam("objectKey", objectKey);

        networkClient.postWithTag("https://api-gateway.example:8099//api-d/addRemindTypeMusic",
                tag,
                new RequestCallback<BaseResponseBean>() {
                    @Override
                    public void onData(BaseResponseBean baseResponseBean) {
                        handleSmsResult(baseResponseBean);
                    }

                    @Override
                    public void onSuccess(BaseResponseBean baseResponseBean) {
                        handleAdded(baseResponseBean);
                    }

                    // The reply is ignored; onAdded carries no data.
                    void handleAdded(BaseResponseBean baseResponseBean) {
                        callback.onAdded();
                    }

                    // Only code and message are copied into the SMSBean.
                    void handleSmsResult(BaseResponseBean baseResponseBean) {
                        SMSBean smsBean = new SMSBean();
                        smsBean.setCode(baseResponseBean.getCode());
                        smsBean.setMessage(baseResponseBean.getMessage());
                        callback.onSmsResult(smsBean);
                    }

                    @Override
                    public void onError(String details) {
                        callback.onAddFailed(details);
                    }

                    // Empty; the presenter stops loading in each outcome callback.
                    @Override
                    public void onComplete() {

                    }
                },
                BaseResponseBean.class,
                CommonParams.getIdParam(),
                CommonParams.getAuthorizationParam(),
                musicNameParam, musicUrlParam, isDefaultParam, objectKeyParam
        );
    }

    /**
     * Implementers supply onAdded and onAddFailed here and onSmsResult from SmsListener.
     */
    public interface AddRemindMusicCallback extends SmsListener {

        void onAdded();

        void onAddFailed(String details);

    }

}
