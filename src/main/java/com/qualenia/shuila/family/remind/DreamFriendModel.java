/*
 * Issues four authenticated POST requests for the friend feature (friend list, pending request
 * count, friend deletion, friend request) and turns each reply into calls on a listener interface
 * declared at the bottom. Every method builds a fresh NetworkClient, sends the caller's tag with
 * the id and authorization params from CommonParams, and supplies an anonymous RequestCallback. In
 * each callback, onSuccess feeds the typed result to the listener, onData copies code and message
 * into a new SMSBean for onSmsResult, onError forwards the raw string, and onComplete does
 * nothing. No state is kept between calls.
 */
package com.qualenia.shuila.family.remind;

import com.qualenia.shuila.base.BaseLoggable;
import com.qualenia.shuila.base.SmsListener;
import com.qualenia.shuila.bean.dream_circle.DreamFriendsListInfo;
import com.qualenia.shuila.bean.net.BaseResponseBean;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.capabilities.http.RequestCallback;
import com.qualenia.shuila.capabilities.http.RequestParam;
import com.qualenia.shuila.request.CommonParams;
import com.qualenia.shuila.request.NetworkClient;
import com.qualenia.shuila.util.PinyinUtil;
import com.qualenia.shuila.util.TextUtils2;

import java.util.Collections;
import java.util.List;

/**
 * Network access for the friend list, the pending request count, friend deletion and friend
 * requests. Replies that are not successes are repackaged as SMSBean and passed to onSmsResult.
 */
public class DreamFriendModel extends BaseLoggable {

    /**
     * 获取好友列表
     */
    public void getDreamFriendList(String tag, int type, DreamFriendsListener listener) {
        NetworkClient client = new NetworkClient();
        // The list type is sent as given; its values are not interpreted here.
        RequestParam param = new RequestParam("type", type);
        // Params follow the response class in this order: id, authorization, then type.
        client.postWithTag("https://gateway.example:8099//api-d/getDreamFriendList", tag,
                new RequestCallback<DreamFriendsListInfo>() {
                    @Override
                    public void onSuccess(DreamFriendsListInfo data) {
                        notifySuccess(data);
                    }

                    // Builds sort keys before the list is delivered. Each nickname is decoded with
                    // TextUtils2.decode and converted to pinyin, and the first pinyin character
                    // becomes the header word, so pinyin "zhang" gives header "z". An empty pinyin
                    // gets "#" instead, which also keeps substring(0, 1) from running on an empty
                    // string.
                    private void notifySuccess(DreamFriendsListInfo data) {
                        List<DreamFriendsListInfo.InfoBean> data1 = data.getInfo();
                        for (int i = 0; i < data1.size(); i++) {
                            DreamFriendsListInfo.InfoBean addressBean = data1.get(i);
                            addressBean.setPinyin(PinyinUtil.toPinyin(TextUtils2.decode(addressBean.getNickName())));
                            if (addressBean.getPinyin().length() >= 1) {
                                addressBean.setHeaderWord(addressBean.getPinyin().substring(0, 1));
                            } else {
                                addressBean.setHeaderWord("#");
                            }
                        }

                        // Collections.sort requires InfoBean to implement Comparable, so the order
                        // is whatever its compareTo defines; sorting runs only after every item
                        // has its pinyin and header word set.
                        Collections.sort(data1);

                        // Delivery happens only after every item has been annotated and the list
                        // sorted.
                        listener.onFriendsLoaded(data.getInfo());
                    }

                    @Override
                    public void onData(DreamFriendsListInfo data) {
                        notifyFailure(data);
                    }

                    // Only code and message survive; the rest of the reply is dropped before it
                    // reaches onSmsResult.
                    private void notifyFailure(DreamFriendsListInfo data) {
                        SMSBean result = new SMSBean();
                        result.setCode(data.getCode());
                        result.setMessage(data.getMessage());
                        listener.onSmsResult(result);
                    }


                    @Override
                    public void onError(String msg) {
                        listener.onMessage(msg);
                    }

                    @Override
                    public void onComplete() {

                    }
                }, DreamFriendsListInfo.class,
                CommonParams.getIdParam(),
                CommonParams.getAuthorizationParam(), param);
    }

    /**
     * 获取新的好友请求个数
     */
    public void getApplyFriendNum(String tag, ApplyCountListener listener) {

        // No endpoint-specific params: only id and authorization are sent.
        NetworkClient client = new NetworkClient();
        client.postWithTag("https://gateway.example:8099//api-d/getApplyFriendNum", tag,
                new RequestCallback<BaseResponseBean>() {
                    @Override
                    public void onSuccess(BaseResponseBean data) {
                        notifySuccess(data);
                    }

                    // The reply's info value is handed over as the int count.
                    private void notifySuccess(BaseResponseBean data) {
                        listener.onApplyCountLoaded(data.getInfo());
                    }

                    @Override
                    public void onData(BaseResponseBean data) {
                        notifyFailure(data);
                    }

                    private void notifyFailure(BaseResponseBean data) {
                        SMSBean result = new SMSBean();
                        result.setCode(data.getCode());
                        result.setMessage(data.getMessage());
                        listener.onSmsResult(result);
                    }

                    @Override
                    public void onError(String msg) {
                        listener.onError(msg);
                    }

                    @Override
                    public void onComplete() {

                    }
                }, BaseResponseBean.class,
                CommonParams.getIdParam(),
                CommonParams.getAuthorizationParam());
    }

    /**
     * 删除好友
     */
    public void deleteDreamFriend(String tag, int friendId, DeleteFriendListener listener) {
        NetworkClient client = new NetworkClient();
        // friendId is an int here, while addDreamFriend takes it as a String.
        RequestParam param2 = new RequestParam("friendId", friendId);
        client.postWithTag("https://gateway.example:8099//api-d/deleteDreamFriend", tag,
                new RequestCallback<BaseResponseBean>() {
                    @Override
                    public void onSuccess(BaseResponseBean data) {
                        notifySuccess(data);
                    }

                    // On success only the server's message text is passed on, not a flag or the
                    // friend id.
                    private void notifySuccess(BaseResponseBean data) {
                        listener.onDeleteSuccess(data.getMessage());
                    }

                    @Override
                    public void onData(BaseResponseBean data) {
                        notifyFailure(data);
                    }

                    private void notifyFailure(BaseResponseBean data) {
                        SMSBean result = new SMSBean();
                        result.setCode(data.getCode());
                        result.setMessage(data.getMessage());
                        listener.onSmsResult(result);
                    }

                    @Override
                    public void onError(String msg) {
                        // Error strings are routed to onDeleteFailure rather than onSmsResult.
                        listener.onDeleteFailure(msg);
                    }

                    @Override
                    public void onComplete() {

                    }
                }, BaseResponseBean.class,
                CommonParams.getIdParam(),
                CommonParams.getAuthorizationParam(), param2);
    }

    /**
     * Sends a friend request. The value named token fills postWithTag's tag slot. Unlike the other
     * methods this one also adds the mobile param, and params go out as id, mobile, authorization,
     * friendId, applyDescribe.
     */
    public void addDreamFriend(final String token, String friendId, String applyDescribe, final DreamFriendCallback callback) {
        NetworkClient networkClient = new NetworkClient();
        RequestParam id = CommonParams.getIdParam();
        RequestParam mobile = CommonParams.getMobileParam();
        RequestParam author = CommonParams.getAuthorizationParam();
        RequestParam frid = new RequestParam("friendId", friendId);
        // The description is passed through TextUtils2.encodeText before it is wrapped, so the
        // server receives the encoded form; the raw text is no longer available after this
        // reassignment.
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

            // Success delivers only the message string to callback.onSuccess.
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
     * Listener for the friend list; onSmsResult comes from SmsListener and receives the
     * code-and-message form of replies that reach onData.
     */
    public interface DreamFriendsListener extends SmsListener {
        void onMessage(String msg);

        void onFriendsLoaded(List<DreamFriendsListInfo.InfoBean> info);
    }

    /**
     * onApplyCountLoaded gets the reply's info as an int; onError gets the error string.
     */
    public interface ApplyCountListener extends SmsListener {
        void onApplyCountLoaded(int count);

        void onError(String msg);
    }

    public interface DeleteFriendListener extends SmsListener {
        void onDeleteSuccess(String message);

        void onDeleteFailure(String msg);
    }

    /**
     * Callback for addDreamFriend, with the same three outcomes as the listeners above.
     */
    public interface DreamFriendCallback extends SmsListener {
        void onSuccess(String success);

        void onError(String errorMessage);
    }
}
