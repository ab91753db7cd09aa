/*
 * Holds the friend-application requests. updateFriendApplyStatus posts a friend id and an apply
 * status along with the common id and authorization params, and reports the BaseResponseBean reply
 * to an ApplyStatusCallback. As in the other API classes, onData turns the reply's code and
 * message into an SMSBean, onSuccess forwards the server message and onError forwards the error
 * text.
 */
package com.qualenia.shuila.mvp.profile;

import com.qualenia.shuila.bean.account.NewFriendsApplyItemBean;
import com.qualenia.shuila.bean.net.BaseResponseBean;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.request.CommonParams;
import com.qualenia.shuila.request.NetworkClient;
import com.qualenia.shuila.capabilities.http.RequestCallback;
import com.qualenia.shuila.capabilities.http.RequestParam;
import com.qualenia.shuila.base.BaseLoggable;
import com.qualenia.shuila.base.SmsListener;

import java.util.List;

public class FriendApplyApi extends BaseLoggable {

    public void listFriendApplies(String token, final ApplyListCallback callback) {

    }

    /**
     * friendId and applyStatus are sent under those names, and the status value is passed on as
     * given with no check here.
     */
    public void updateFriendApplyStatus(String token, int friendId, int applyStatus, final ApplyStatusCallback callback) {
        NetworkClient client = new NetworkClient();
        RequestParam paramFriendId = new RequestParam("friendId", friendId);
        RequestParam paramApplyStatus = new RequestParam("applyStatus", applyStatus);
        client.postWithTag("https://gateway.example:8099//api-d/updateAgreeAddDreamFriendStatus", token,
                new RequestCallback<BaseResponseBean>() {
                    @Override
                    public void onData(BaseResponseBean baseResponseBean) {
                        SMSBean smsBean = new SMSBean();
                        smsBean.setCode(baseResponseBean.getCode());
                        smsBean.setMessage(baseResponseBean.getMessage());
                        callback.onSmsResult(smsBean);
                    }

                    @Override
                    public void onSuccess(BaseResponseBean baseResponseBean) {
                        // Success yields only the server's message text, not a data payload.
                        callback.onStatusUpdated(baseResponseBean.getMessage());
                    }

                    @Override
                    public void onError(String error) {
                        // Failures go to onStatusError rather than to a shared onError.
                        callback.onStatusError(error);
                    }

                    @Override
                    public void onComplete() {
                    }
                }, BaseResponseBean.class, CommonParams.getIdParam(), CommonParams.getAuthorizationParam(), paramFriendId, paramApplyStatus);
    }

    /**
     * Unlike ApplyStatusCallback, this interface does not extend SmsListener, so it has no
     * onSmsResult path.
     */
    public interface ApplyListCallback {
        void onApplyList(List<NewFriendsApplyItemBean> list);

        void onApplyError(String error);

    }

    public interface ApplyStatusCallback extends SmsListener {
        void onStatusUpdated(String message);

        void onStatusError(String error);
    }

}
