/*
 * Issues the two recent-chat requests: fetching the list of people the user has chatted with, and
 * deleting one of those entries. Each method builds a NetworkClient POST tagged with the caller's
 * myTag, sends the id and authorization params from CommonParams, and adapts the RequestCallback
 * into a narrower callback. A response delivered through onData is turned into an SMSBean for
 * onSmsResult. onSuccess goes to the list or delete result, and onError passes its text through
 * unchanged.
 */
package com.qualenia.shuila.dream;

import com.qualenia.shuila.base.BaseLoggable;
import com.qualenia.shuila.base.SmsListener;
import com.qualenia.shuila.bean.dream_circle.DreamRecentChatInfo;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.capabilities.http.RequestCallback;
import com.qualenia.shuila.capabilities.http.RequestParam;
import com.qualenia.shuila.request.CommonParams;
import com.qualenia.shuila.request.NetworkClient;

import java.util.List;

public class DreamChatModel extends BaseLoggable {
    /**
     * Callback for loadRecentChats; onSmsResult, inherited from SmsListener, receives non-success
     * responses as an SMSBean.
     */
    public interface RecentChatCallback extends SmsListener {
        void onListLoaded(List<DreamRecentChatInfo.InfoBean> infoBeanList);

        void onListError(String msg);
    }

    public interface DeleteChatCallback extends SmsListener {
        void onDeleted();

        void onDeleteError(String msg);
    }

    /**
     * The request carries only the shared id and authorization params; myTag is the tag the
     * request is posted under.
     */
    public void loadRecentChats(String myTag, final RecentChatCallback callback) {
        new NetworkClient().postWithTag("https://gateway.example:8099//api-d/getChatRecordPeopleHistoryList", myTag,
                new RequestCallback<DreamRecentChatInfo>() {

                    @Override
                    public void onData(DreamRecentChatInfo data) {
                        // onData hands the whole body to handleFailure, which copies only its code
                        // and message into a new SMSBean.
                        handleFailure(data);
                    }

                    @Override
                    public void onSuccess(DreamRecentChatInfo data) {
                        handleSuccess(data);
                    }

                    public void handleSuccess(DreamRecentChatInfo data) {
                        // Hands over whatever getInfo returns, an empty list included, unchanged.
                        List<DreamRecentChatInfo.InfoBean> infoBeanList = data.getInfo();
                        callback.onListLoaded(infoBeanList);
                    }

                    public void handleFailure(DreamRecentChatInfo data) {
                        SMSBean bean = new SMSBean();
                        bean.setCode(data.getCode());
                        bean.setMessage(data.getMessage());
                        callback.onSmsResult(bean);
                    }

                    @Override
                    public void onError(String msg) {
                        callback.onListError(msg);
                    }

                    @Override
                    public void onComplete() {}
                }, DreamRecentChatInfo.class,
                CommonParams.getIdParam(),
                CommonParams.getAuthorizationParam());
    }

    /**
     * Deletes the recent-chat entry for chattingTo, which is sent as friendId; the response is
     * parsed as DreamRecentChatInfo, but its body is not read on success.
     */
    public void deleteRecentChat(String myTag, int chattingTo, final DeleteChatCallback callback) {
        new NetworkClient().postWithTag("https://gateway.example:8099//api-d/delChatRecordPeopleHistoryRecord", myTag,
                new RequestCallback<DreamRecentChatInfo>() {

                    @Override
                    public void onData(DreamRecentChatInfo data) {
                        handleFailure(data);
                    }

                    @Override
                    public void onSuccess(DreamRecentChatInfo data) {
                        handleSuccess(data);
                    }

                    public void handleSuccess(DreamRecentChatInfo data) {
                        // Success reports nothing from the body, so a caller that needs the
                        // affected row must keep it itself, as DreamChatPresenter does with
                        // position.
                        callback.onDeleted();
                    }

                    public void handleFailure(DreamRecentChatInfo data) {
                        SMSBean bean = new SMSBean();
                        bean.setCode(data.getCode());
                        bean.setMessage(data.getMessage());
                        callback.onSmsResult(bean);
                    }

                    @Override
                    public void onError(String msg) {
                        callback.onDeleteError(msg);
                    }

                    @Override
                    public void onComplete() {}
                }, DreamRecentChatInfo.class,
                CommonParams.getIdParam(),
                CommonParams.getAuthorizationParam(),
                new RequestParam("friendId", chattingTo));
    }


}
