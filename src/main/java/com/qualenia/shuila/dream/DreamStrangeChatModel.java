/*
 * Performs the network requests for chatting with someone who is not a dream friend: marking
 * messages read, loading a page of chat records, sending a message, and asking whether a user is a
 * friend. Each method posts through a new NetworkClient under the caller's myTag, with the
 * CommonParams id and authorization params plus its own RequestParams. Every anonymous
 * RequestCallback routes the same way: onData copies the body's code and message into an SMSBean
 * for onSmsResult, onSuccess goes to the operation's success method, onError passes its text to
 * the error method, and onComplete does nothing.
 */
package com.qualenia.shuila.dream;

import com.qualenia.shuila.base.BaseLoggable;
import com.qualenia.shuila.base.SmsListener;
import com.qualenia.shuila.bean.dream_circle.DreamJudgeIsFriendBean;
import com.qualenia.shuila.bean.dream_circle.DreamStrangeChatNetInfo;
import com.qualenia.shuila.bean.net.BaseResponseBean;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.capabilities.http.RequestCallback;
import com.qualenia.shuila.capabilities.http.RequestParam;
import com.qualenia.shuila.request.CommonParams;
import com.qualenia.shuila.request.NetworkClient;
import com.qualenia.shuila.prefs.PrefsHolder;
import com.qualenia.shuila.util.TextUtils2;

import java.util.List;

public class DreamStrangeChatModel extends BaseLoggable {
    /**
     * Callback for updateReadState; the success method receives nothing from the response body.
     */
    public interface UpdateReadStateCallback extends SmsListener {
        void onReadStateUpdated();

        void onReadStateError(String msg);
    }

    /**
     * friendId and readState are sent as given; the response is read only as a BaseResponseBean,
     * whose code and message are used only on the onData path.
     */
    public void updateReadState(String myTag, int friendId, int readState, final UpdateReadStateCallback callback) {
        new NetworkClient().postWithTag("https://gateway.example:8099//api-d/updateUnDreamFriendChatRecordReadState", myTag,
                new RequestCallback<BaseResponseBean>() {
                    @Override
                    public void onData(BaseResponseBean data) {
                        handleFailure(data);
                    }

                    @Override
                    public void onSuccess(BaseResponseBean data) {
                        handleSuccess(data);
                    }


                    // A fresh SMSBean is built on each failure, carrying just the code and
                    // message, so any other field of the body is dropped.
                    public void handleFailure(BaseResponseBean data) {
                        SMSBean bean = new SMSBean();
                        bean.setCode(data.getCode());
                        bean.setMessage(data.getMessage());
                        callback.onSmsResult(bean);
                    }

                    public void handleSuccess(BaseResponseBean data) {
                        callback.onReadStateUpdated();
                    }

                    @Override
                    public void onError(String msg) {
                        callback.onReadStateError(msg);
                    }

                    @Override
                    public void onComplete() {}
                }, BaseResponseBean.class,
                CommonParams.getIdParam(),
                CommonParams.getAuthorizationParam(),
                new RequestParam("friendId", friendId),
                new RequestParam("readState", readState));

    }

    /**
     * Callback for loadStrangeChatList; onListLoaded gets the info list of DreamStrangeChatNetInfo
     * unchanged.
     */
    public interface StrangeChatListCallback extends SmsListener {
        void onListLoaded(List<DreamStrangeChatNetInfo.InfoBean> infoBeanList);

        void onListError(String msg);
    }

    /**
     * fromType comes last here, but it is the fourth argument of
     * DreamStrangePresenter.getStrangeChatRecords. Keep the order straight when calling.
     */
    public void loadStrangeChatList(String myTag, long dreamCircleId, String chatFriendId, String loadType,
                                    String talkType, String messageId, String pageType, int fromType,
                                    final StrangeChatListCallback strangeChatCallback) {

        // The request field names differ from the parameter names: loadType is sent as theme,
        // talkType as type, messageId as timeLength and pageType as objectKey, while pageSize is
        // fixed at the string 20. dreamCircleId is turned into text by concatenation, so 42L goes
        // out as 42, and fromType is passed as an int.
        new NetworkClient().postWithTag("https://gateway.example:8099//api-d/getUnDreamFriendChatRecordList", myTag,
                new RequestCallback<DreamStrangeChatNetInfo>() {
                    @Override
                    public void onData(DreamStrangeChatNetInfo data) {
                        handleFailure(data);
                    }

                    @Override
                    public void onSuccess(DreamStrangeChatNetInfo data) {
                        handleSuccess(data);
                    }


                    public void handleFailure(DreamStrangeChatNetInfo data) {
                        SMSBean bean = new SMSBean();
                        bean.setCode(data.getCode());
                        bean.setMessage(data.getMessage());
                        strangeChatCallback.onSmsResult(bean);
                    }

                    public void handleSuccess(DreamStrangeChatNetInfo data) {
                        List<DreamStrangeChatNetInfo.InfoBean> infoBeanList = data.getInfo();
                        strangeChatCallback.onListLoaded(infoBeanList);
                    }

                    @Override
                    public void onError(String msg) {
                        strangeChatCallback.onListError(msg);
                    }

                    @Override
                    public void onComplete() {}
                }, DreamStrangeChatNetInfo.class,
                CommonParams.getIdParam(),
                CommonParams.getAuthorizationParam(),
                new RequestParam("dreamCircleId", "" + dreamCircleId),
                new RequestParam("friendId", chatFriendId),
                new RequestParam("theme", loadType),
                new RequestParam("type", "" + talkType),
                new RequestParam("timeLength", messageId),
                new RequestParam("objectKey", pageType),
                new RequestParam("pageSize", "20"),
                new RequestParam("fromType", fromType));
    }

    /**
     * Callback for sendStrangeChat; onSendSucceeded receives the message field of the server's
     * response, not the sent content.
     */
    public interface SendChatCallback extends SmsListener {
        void onSendSucceeded(String msg);

        void onSendError(String msg);
    }

    /**
     * The sender is not a parameter: sendUserId is read from the stored user prefs at call time,
     * so the current login decides who the message is from.
     */
    public void sendStrangeChat(String myTag, final String dreamCircleId, final String receiveUserId, String content,
                                final int contentType, String objectKey, final int timeLength,
                                final SendChatCallback sendChatCallback) {

        String sendUserId = PrefsHolder.getInstance().getUserPrefs().getUid();
        // contentType 为 0 时内容需先转换再发送
        String sendContent = contentType == 0 ? TextUtils2.encode(content) : content;
        // Only the content field carries the possibly encoded text; timeLength is turned into text
        // by concatenation while contentType stays an int RequestParam, and sendUserId sits
        // between the id and authorization params.
        new NetworkClient().postWithTag("https://gateway.example:8099//api-d/addUnDreamFriendChatRecord", myTag,
                new RequestCallback<BaseResponseBean>() {
                    @Override
                    public void onData(BaseResponseBean data) {
                        handleFailure(data);
                    }

                    @Override
                    public void onSuccess(BaseResponseBean data) {
                        handleSuccess(data);
                    }


                    public void handleFailure(BaseResponseBean data) {
                        SMSBean bean = new SMSBean();
                        bean.setCode(data.getCode());
                        bean.setMessage(data.getMessage());
                        sendChatCallback.onSmsResult(bean);
                    }

                    public void handleSuccess(BaseResponseBean data) {
                        // Passes the response's message rather than the content sent, so callers
                        // that need the sent data keep it themselves, as DreamStrangePresenter
                        // does.
                        sendChatCallback.onSendSucceeded(data.getMessage());
                    }

                    @Override
                    public void onError(String msg) {
                        sendChatCallback.onSendError(msg);
                    }

                    @Override
                    public void onComplete() {}
                }, BaseResponseBean.class,
                CommonParams.getIdParam(),
                new RequestParam("sendUserId", sendUserId),
                CommonParams.getAuthorizationParam(),
                new RequestParam("receiveUserId", receiveUserId),
                new RequestParam("content", sendContent),
                new RequestParam("contentType", contentType),
                new RequestParam("objectKey", objectKey),
                new RequestParam("timeLength", "" + timeLength),
                new RequestParam("dreamCircleId", dreamCircleId));
    }

    /**
     * Callback for judgeFriend; onJudged receives the InfoBean from the response without it being
     * inspected here.
     */
    public interface JudgeFriendCallback extends SmsListener {
        void onJudged(DreamJudgeIsFriendBean.InfoBean infoBean);

        void onJudgeError(String msg);
    }

    /**
     * Sends only talkUserId besides the common params; DreamChatPresenter calls it with a list
     * position kept aside, and DreamStrangePresenter calls it without one.
     */
    public void judgeFriend(String myTag, int talkUserId, final JudgeFriendCallback judgeCallback) {
        new NetworkClient().postWithTag("https://gateway.example:8099//api-d/isDreamFriendVer", myTag,
                new RequestCallback<DreamJudgeIsFriendBean>() {
                    @Override
                    public void onData(DreamJudgeIsFriendBean data) {
                        handleFailure(data);
                    }

                    @Override
                    public void onSuccess(DreamJudgeIsFriendBean data) {
                        handleSuccess(data);
                    }


                    public void handleFailure(DreamJudgeIsFriendBean data) {
                        SMSBean bean = new SMSBean();
                        bean.setCode(data.getCode());
                        bean.setMessage(data.getMessage());
                        judgeCallback.onSmsResult(bean);
                    }

                    public void handleSuccess(DreamJudgeIsFriendBean data) {
                        judgeCallback.onJudged(data.getInfo());
                    }

                    @Override
                    public void onError(String msg) {
                        judgeCallback.onJudgeError(msg);
                    }

                    @Override
                    public void onComplete() {}
                }, DreamJudgeIsFriendBean.class,
                CommonParams.getIdParam(),
                CommonParams.getAuthorizationParam(),
                new RequestParam("talkUserId", talkUserId));
    }

}
