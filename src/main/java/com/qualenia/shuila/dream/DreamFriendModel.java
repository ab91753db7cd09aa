package com.qualenia.shuila.dream;

import com.qualenia.shuila.base.BaseLoggable;
import com.qualenia.shuila.base.SmsListener;
import com.qualenia.shuila.bean.net.BaseResponseBean;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.capabilities.http.RequestCallback;
import com.qualenia.shuila.capabilities.http.RequestParam;
import com.qualenia.shuila.request.CommonParams;
import com.qualenia.shuila.request.NetworkClient;
import com.qualenia.shuila.util.TextUtils2;

/**
 * Model for dream-friend requests; results reach the caller only through DreamFriendCallback.
 */
public class DreamFriendModel extends BaseLoggable {

    /**
     * Sends the id, mobile and authorization params from CommonParams, plus friendId and the
     * encoded description. The token is used as the post tag.
     */
    public void addDreamFriend(final String token, String friendId, String applyDescribe, final DreamFriendCallback callback) {
        NetworkClient networkClient = new NetworkClient();
        RequestParam id = CommonParams.getIdParam();
        RequestParam mobile = CommonParams.getMobileParam();
        RequestParam author = CommonParams.getAuthorizationParam();
        RequestParam frid = new RequestParam("friendId", friendId);
        // Only the description goes through TextUtils2.encodeText; friendId is sent as given.
        applyDescribe = TextUtils2.encodeText(applyDescribe);
        RequestParam apply = new RequestParam("applyDescribe", applyDescribe);
        networkClient.postWithTag("https://gateway.example:8099//api-d/addDreamFriend", token, new RequestCallback<BaseResponseBean>() {


            @Override
            public void onData(BaseResponseBean baseResponseBean) {
                deliverSms(baseResponseBean);
            }

            @Override
            public void onSuccess(BaseResponseBean baseResponseBean) {
                deliverData(baseResponseBean);
            }

            // On success only the server message is forwarded; the other fields are dropped.
            private void deliverData(BaseResponseBean bean) {
                callback.onSuccess(bean.getMessage());
            }

            private void deliverSms(BaseResponseBean bean) {
                SMSBean smsBean = new SMSBean();
                smsBean.setCode(bean.getCode());
                smsBean.setMessage(bean.getMessage());
                callback.onSmsResult(smsBean);
            }

            @Override
            public void onError(String errMsg) {
                callback.onError(errMsg);
            }

            @Override
            public void onComplete() {

            }
        }, BaseResponseBean.class, id, mobile, author, frid, apply);
    }


    /**
     * Extends SmsListener, so code and message results arrive via onSmsResult.
     */
    public interface DreamFriendCallback extends SmsListener {
        void onSuccess(String success);

        void onError(String errorMessage);
    }

}
