/*
 * Builds and posts the two chat-record HTTP requests, fetching a history page and adding one
 * record, through NetworkClient.postWithTag with the caller's tag. Each request places
 * CommonParams' id param first and its authorization param last, with its own params between them.
 * Each maps the four RequestCallback events onto a smaller callback: onSuccess yields the result,
 * onData becomes an SMSBean carrying the response code and message, onError passes through, and
 * onComplete is ignored. The local user's uid from PrefsHolder fills receiveUserId when fetching
 * history and sendUserId when adding a record.
 */
package com.qualenia.shuila.dream;

import com.qualenia.shuila.base.BaseLoggable;
import com.qualenia.shuila.base.SmsListener;
import com.qualenia.shuila.bean.dream_circle.DreamFriendHistoryChatInfo;
import com.qualenia.shuila.bean.net.BaseResponseBean;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.capabilities.http.RequestCallback;
import com.qualenia.shuila.capabilities.http.RequestParam;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.request.CommonParams;
import com.qualenia.shuila.request.NetworkClient;
import com.qualenia.shuila.prefs.PrefsHolder;
import com.qualenia.shuila.util.TextUtils2;

/**
 * BaseLoggable supplies the logging field this.tag, which is separate from the request tag
 * parameter both methods take.
 */
public class ChatRecordModel extends BaseLoggable {

    /**
     * 获取聊天记录
     *
     * @param sendUserId  发起方用户id
     * @param currentPage 当前页
     * @param pageSize    每页条数
     */
    public void getChatRecords(String tag, String sendUserId, int currentPage, int pageSize, final ChatHistoryCallback callback) {
        // A new NetworkClient is created per call, and nothing is shared between requests.
        NetworkClient client = new NetworkClient();
        RequestParam sendUserParam = new RequestParam("sendUserId", sendUserId);
        // History is requested with sendUserId from the caller and the local uid as receiveUserId.
        RequestParam receiveUserParam = new RequestParam("receiveUserId", PrefsHolder.getInstance().getUserPrefs().getUid());
        RequestParam currentPageParam = new RequestParam("currentPage", currentPage);
        RequestParam pageSizeParam = new RequestParam("pageSize", pageSize);

        // The response class is passed to postWithTag, so rawResult is cast to
        // DreamFriendHistoryChatInfo in both onData and onSuccess.
        client.postWithTag("https://gateway.example:8099//api-d/getChatRecordList", tag,
                new RequestCallback() {
                    @Override
                    public void onData(Object rawResult) {
                        // onData reduces the response to an SMSBean holding only its code and
                        // message, which the presenter sends to showResult.
                        handleResult((DreamFriendHistoryChatInfo) rawResult);
                    }

                    @Override
                    public void onSuccess(Object rawResult) {
                        handleRecords((DreamFriendHistoryChatInfo) rawResult);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        callback.onError(errorMsg);
                    }

                    // Completion is not reported to the callback.
                    @Override
                    public void onComplete() {

                    }

                    public void handleRecords(DreamFriendHistoryChatInfo info) {
                        // Only the inner InfoBean is handed on; the envelope's code and message
                        // are dropped on this path.
                        callback.onChatRecords(info.getInfo());
                    }

                    public void handleResult(DreamFriendHistoryChatInfo info) {
                        SMSBean result = new SMSBean();
                        result.setCode(info.getCode());
                        result.setMessage(info.getMessage());
                        callback.onSmsResult(result);
                    }
                }, DreamFriendHistoryChatInfo.class, CommonParams.getIdParam(), sendUserParam, receiveUserParam,
                currentPageParam, pageSizeParam, CommonParams.getAuthorizationParam());
    }

    /**
     * 添加聊天记录
     *
     * @param receiveUserId 接收方用户id
     * @param content       内容
     * @param contentType   内容类型，为0时内容按文字处理
     * @param objectKey,    对象名称
     * @param timeLength,   时长
     */
    public void addChatRecord(String tag, String receiveUserId, String content, int contentType, String objectKey, int timeLength, final SendMessageCallback callback) {
        NetworkClient client = new NetworkClient();
        // Here the local uid is the sender, the reverse of getChatRecords.
        RequestParam sendUserParam = new RequestParam("sendUserId", PrefsHolder.getInstance().getUserPrefs().getUid());
        RequestParam receiveUserParam = new RequestParam("receiveUserId", receiveUserId);
        // Only contentType 0 is passed through TextUtils2.encode before sending; any other type
        // sends content unchanged. The log line shows the encoded form.
        if (contentType == 0) {
            content = TextUtils2.encode(content);
            // this.tag is the logging tag from BaseLoggable; the parameter named tag is the
            // request tag and shadows the field everywhere else in this method.
            MyLog.info(this.tag, "content:" + content);
        }
        RequestParam contentParam = new RequestParam("content", content);
        RequestParam contentTypeParam = new RequestParam("contentType", contentType);
        RequestParam objectKeyParam = new RequestParam("objectKey", objectKey);
        // timeLength is sent as a String by concatenation, so 15 becomes "15", while contentType
        // is passed as an int.
        RequestParam timeLengthParam = new RequestParam("timeLength", "" + timeLength);

        client.postWithTag("https://gateway.example:8099//api-d/addChatRecord", tag,
                new RequestCallback() {
                    @Override
                    public void onData(Object rawResult) {
                        handleResult((BaseResponseBean) rawResult);
                    }

                    @Override
                    public void onSuccess(Object rawResult) {
                        handleSent((BaseResponseBean) rawResult);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        callback.onError(errorMsg);
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleSent(BaseResponseBean result) {
                        // The BaseResponseBean body is not inspected; reaching onSuccess alone
                        // counts as sent.
                        callback.onSent();
                    }

                    // Like the history request, a non-success reply is reduced to code and message
                    // for the presenter's showResult.
                    public void handleResult(BaseResponseBean baseResponseBean) {
                        SMSBean result = new SMSBean();
                        result.setCode(baseResponseBean.getCode());
                        result.setMessage(baseResponseBean.getMessage());
                        callback.onSmsResult(result);
                    }
                }, BaseResponseBean.class, CommonParams.getIdParam(), sendUserParam, receiveUserParam,
                contentParam, contentTypeParam, objectKeyParam, timeLengthParam, CommonParams.getAuthorizationParam());

    }

    /**
     * SmsListener supplies onSmsResult; the two methods here add the success and error paths.
     */
    public interface SendMessageCallback extends SmsListener {
        void onSent();

        void onError(String errorMsg);
    }

    /**
     * Same shape as SendMessageCallback, but the success path carries the history payload.
     */
    public interface ChatHistoryCallback extends SmsListener {
        /**
         * @param info 接口返回值
         */
        void onChatRecords(DreamFriendHistoryChatInfo.InfoBean info);

        void onError(String errorMsg);
    }
}
