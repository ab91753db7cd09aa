/*
 * Sends three authenticated POST requests for family reminders: saving a reminder, loading the
 * family account, and checking whether adding a reminder is allowed. Each method builds its own
 * NetworkClient, sends the caller's tag with CommonParams' id and authorization params, and routes
 * the reply through an anonymous RequestCallback to a listener declared at the end. onSuccess
 * passes a typed value on, onData becomes an SMSBean of code and message for onSmsResult, onError
 * passes the string on, and onComplete is empty.
 */
package com.qualenia.shuila.family.remind;

import com.qualenia.shuila.base.BaseLoggable;
import com.qualenia.shuila.base.SmsListener;
import com.qualenia.shuila.bean.family.FamilyAccountInfo;
import com.qualenia.shuila.bean.net.BaseResponseBean;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.capabilities.http.RequestCallback;
import com.qualenia.shuila.capabilities.http.RequestParam;
import com.qualenia.shuila.request.CommonParams;
import com.qualenia.shuila.request.NetworkClient;
import com.qualenia.shuila.util.TextUtils2;

public class FamilyRemindApi extends BaseLoggable {

    /**
     * Fields go out as given, after id and authorization, in the order familyId, remindType,
     * remindContent, timeLength, objectKey; only the content may be changed first.
     */
    public void saveFamilyAccountRemind(String tag, String familyId, int remindType, String remindContent,
                                        String timeLength, String objectKey, SaveRemindListener listener) {

        NetworkClient client = new NetworkClient();

        RequestParam param2 = new RequestParam("familyId", familyId);
        RequestParam param3 = new RequestParam("remindType", remindType);

        // 类型为0时提醒内容需转码后再提交
        String remind1 = remindContent;
        if (remindType == 0) {
            remind1 = TextUtils2.encode(remind1);
        }

        RequestParam param4 = new RequestParam("remindContent", remind1);
        RequestParam param5 = new RequestParam("timeLength", timeLength);
        RequestParam param6 = new RequestParam("objectKey", objectKey);

        client.postWithTag("https://gateway.example:8099//api-d/saveFamilyAccountRemind", tag,
                new RequestCallback<BaseResponseBean>() {
                    @Override
                    public void onSuccess(BaseResponseBean data) {
                        notifySuccess(data);
                    }

                    // Success passes only the reply's message text.
                    private void notifySuccess(BaseResponseBean data) {
                        listener.onSuccess(data.getMessage());
                    }

                    @Override
                    public void onData(BaseResponseBean data) {
                        notifyFailure(data);
                    }

                    // Only code and message are kept for onSmsResult.
                    private void notifyFailure(BaseResponseBean data) {
                        SMSBean result = new SMSBean();
                        result.setCode(data.getCode());
                        result.setMessage(data.getMessage());
                        listener.onSmsResult(result);
                    }

                    @Override
                    public void onError(String msg) {
                        // The error string goes to onFailure, kept apart from the SMSBean path.
                        listener.onFailure(msg);
                    }

                    @Override
                    public void onComplete() {

                    }
                }, BaseResponseBean.class,
                CommonParams.getIdParam(),
                CommonParams.getAuthorizationParam(),
                param2, param3, param4, param5, param6);
    }

    /**
     * 查询家庭账号信息
     */
    public void getFamilyAccountInfo(String tag, FamilyInfoListener listener) {

        // No request-specific params; only id and authorization are sent.
        NetworkClient client = new NetworkClient();
        client.postWithTag("https://gateway.example:8099//api-d/getFamilyAccountInfo", tag,
                new RequestCallback<FamilyAccountInfo>() {
                    @Override
                    public void onSuccess(FamilyAccountInfo data) {
                        notifySuccess(data);
                    }

                    // The listener gets the info bean nested in the reply, not the whole response.
                    private void notifySuccess(FamilyAccountInfo data) {
                        listener.onInfoLoaded(data.getInfo());
                    }

                    @Override
                    public void onData(FamilyAccountInfo data) {
                        notifyFailure(data);
                    }

                    private void notifyFailure(FamilyAccountInfo data) {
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
                }, FamilyAccountInfo.class,
                CommonParams.getIdParam(),
                CommonParams.getAuthorizationParam());
    }

    /**
     *  验证是否允许家庭账号添加家庭提醒
     */
    public void verifyAllowAddRemind(String tag, VerifyAllowListener listener) {
        // The reply is parsed as FamilyAccountInfo, but on success only its message is used, so
        // the info part is not read here.
        NetworkClient client = new NetworkClient();
        client.postWithTag("https://gateway.example:8099//api-d/verAllowFamilyAccountAddFamilyRemind", tag,
                new RequestCallback<FamilyAccountInfo>() {
                    @Override
                    public void onSuccess(FamilyAccountInfo data) {

                        notifySuccess(data);
                    }

                    private void notifySuccess(FamilyAccountInfo data) {
                        listener.onSuccess(data.getMessage());
                    }

                    @Override
                    public void onData(FamilyAccountInfo data) {
                        notifyFailure(data);
                    }

                    private void notifyFailure(FamilyAccountInfo data) {
                        SMSBean result = new SMSBean();
                        result.setCode(data.getCode());
                        result.setMessage(data.getMessage());
                        listener.onSmsResult(result);
                    }

                    @Override
                    public void onError(String msg) {
                        // Error strings go to onError; replies that reach onData arrive through
                        // onSmsResult instead.
                        listener.onError(msg);
                    }

                    @Override
                    public void onComplete() {

                    }
                }, FamilyAccountInfo.class,
                CommonParams.getIdParam(),
                CommonParams.getAuthorizationParam());
    }

    /**
     * Listener for saveFamilyAccountRemind; onSmsResult is inherited from SmsListener.
     */
    public interface SaveRemindListener extends SmsListener {
        void onSuccess(String message);

        void onFailure(String msg);
    }

    /**
     * onInfoLoaded receives the FamilyAccountInfo.InfoBean taken from the reply.
     */
    public interface FamilyInfoListener extends SmsListener {
        void onInfoLoaded(FamilyAccountInfo.InfoBean info);
        void onError(String msg);
    }

    /**
     * Listener for verifyAllowAddRemind; onSuccess gets only the reply message.
     */
    public interface VerifyAllowListener extends SmsListener {
        void onSuccess(String message);
        void onError(String msg);
    }
}
