/*
 * Sends three authenticated POST requests for the dream circle: a paged list, the deletion of an
 * entry, and another user's home-page info. Each method builds a new NetworkClient and passes it
 * the token, the common id and authorization params followed by its own params, and the class the
 * reply is parsed into, which matches the callback's type argument. One anonymous RequestCallback
 * routes each reply: onData wraps the reply's code and message in an SMSBean for onSmsResult,
 * onSuccess forwards the payload, onError forwards the error text, and onComplete does nothing.
 * Every callback interface extends SmsListener, so each caller must handle that path too.
 */
package com.qualenia.shuila.mvp.profile;

import com.qualenia.shuila.bean.account.HistoryWordsInfo;
import com.qualenia.shuila.bean.account.UserBaseNewInfo;
import com.qualenia.shuila.bean.net.BaseResponseBean;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.request.CommonParams;
import com.qualenia.shuila.request.NetworkClient;
import com.qualenia.shuila.capabilities.http.RequestCallback;
import com.qualenia.shuila.capabilities.http.RequestParam;
import com.qualenia.shuila.base.BaseLoggable;
import com.qualenia.shuila.base.SmsListener;

/**
 * Desc    梦友圈列表
 */
public class DreamCircleApi extends BaseLoggable {

    /**
     * Requests one page of the list for userId. The id is joined to an empty string, so a null
     * userId is sent as the text null; page and pageSize go out as currentPage and pageSize.
     */
    public void getDreamCircleList(String token, String userId, int page, int pageSize, final DreamCircleListCallback callback) {
        NetworkClient client = new NetworkClient();
        RequestParam paramUserId = new RequestParam("userId", "" + userId);
        RequestParam paramPage = new RequestParam("currentPage", page);
        RequestParam paramPageSize = new RequestParam("pageSize", pageSize);
        client.postWithTag("https://gateway.example:8099//api-d/getDreamCircleList", token,
                new RequestCallback<HistoryWordsInfo>() {
                    @Override
                    public void onData(HistoryWordsInfo historyWordsInfo) {
                        // For replies the client delivers through onData, only the status code and
                        // message reach the caller, not the payload.
                        SMSBean smsBean = new SMSBean();
                        smsBean.setCode(historyWordsInfo.getCode());
                        smsBean.setMessage(historyWordsInfo.getMessage());
                        callback.onSmsResult(smsBean);
                    }

                    @Override
                    public void onSuccess(HistoryWordsInfo historyWordsInfo) {
                        // Only the info part of the reply reaches the caller.
                        callback.onDreamCircleList(historyWordsInfo.getInfo());
                    }

                    @Override
                    public void onError(String error) {
                        // The error text is passed on exactly as the client reports it.
                        callback.onError(error);
                    }

                    @Override
                    public void onComplete() {
                    }
                }, HistoryWordsInfo.class, CommonParams.getIdParam(), CommonParams.getAuthorizationParam(), paramUserId, paramPage, paramPageSize);
    }

    /**
     * Deletes one entry. The locals reuse the list method's names but hold dreamCircleId,
     * objectKey and type; success reports the server message to onDeleted and failures go to
     * onDeleteError.
     */
    public void deleteDreamCircle(String token, int dreamCircleId, String objectKey, int type, final DeleteCallback callback) {
        NetworkClient client = new NetworkClient();
        RequestParam paramUserId = new RequestParam("dreamCircleId", dreamCircleId);
        RequestParam paramPage = new RequestParam("objectKey", objectKey);
        RequestParam paramPageSize = new RequestParam("type", type);
        client.postWithTag("https://gateway.example:8099//api-d/deleteDreamCircle", token,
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
                        callback.onDeleted(baseResponseBean.getMessage());
                    }

                    @Override
                    public void onError(String error) {
                        callback.onDeleteError(error);
                    }

                    @Override
                    public void onComplete() {
                    }
                }, BaseResponseBean.class, CommonParams.getIdParam(), CommonParams.getAuthorizationParam(), paramUserId, paramPage, paramPageSize);
    }

    /**
     * Fetches the home-page info of the user othersId; the parsed UserBaseNewInfo is reduced to
     * its info part before it reaches onHomePageInfo.
     */
    public void getOthersHomePageInfo(String token, String othersId, final HomePageCallback callback) {
        NetworkClient client = new NetworkClient();
        RequestParam paramUserId = new RequestParam("othersId", othersId);
        client.postWithTag("https://gateway.example:8099//api-d/geOthersHomePageInfo", token,
                new RequestCallback<UserBaseNewInfo>() {
                    @Override
                    public void onData(UserBaseNewInfo userBaseNewInfo) {
                        SMSBean smsBean = new SMSBean();
                        smsBean.setCode(userBaseNewInfo.getCode());
                        smsBean.setMessage(userBaseNewInfo.getMessage());
                        callback.onSmsResult(smsBean);
                    }

                    @Override
                    public void onSuccess(UserBaseNewInfo userBaseNewInfo) {
                        callback.onHomePageInfo(userBaseNewInfo.getInfo());
                    }

                    @Override
                    public void onError(String error) {
                        callback.onError(error);
                    }

                    @Override
                    public void onComplete() {
                    }
                }, UserBaseNewInfo.class, CommonParams.getIdParam(), CommonParams.getAuthorizationParam(), paramUserId);
    }

    /**
     * Each of these callback interfaces inherits onSmsResult from SmsListener, which receives the
     * SMSBean built in onData.
     */
    public interface DreamCircleListCallback extends SmsListener {
        void onDreamCircleList(HistoryWordsInfo.InfoBean info);

        void onError(String message);
    }

    public interface DeleteCallback extends SmsListener {
        void onDeleted(String message);

        void onDeleteError(String message);
    }

    public interface HomePageCallback extends SmsListener {
        void onHomePageInfo(UserBaseNewInfo.InfoBean bean);

        void onError(String error);
    }

}
