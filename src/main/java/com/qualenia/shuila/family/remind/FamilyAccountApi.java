/*
 * Wraps six family-account requests to one gateway: reading the bind record and the binder's
 * account info, removing a family account, agreeing to a bind, and toggling whether the family may
 * add schedules or family reminders. Each method builds its own NetworkClient and sends the id and
 * authorization parameters from CommonParams, plus any fields that call needs, along with the
 * caller's tag. An anonymous RequestCallback then routes the response. onSuccess hands the parsed
 * payload, its message or nothing to the caller's callback. onData repacks code and message into
 * an SMSBean for onSmsResult, and onError forwards the text. The class keeps no state between
 * calls.
 */
package com.qualenia.shuila.family.remind;

import com.qualenia.shuila.base.BaseLoggable;
import com.qualenia.shuila.base.SmsListener;
import com.qualenia.shuila.bean.family.FamilyBindStateInfo;
import com.qualenia.shuila.bean.family.FamilyBinderInfo;
import com.qualenia.shuila.bean.net.BaseResponseBean;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.capabilities.http.RequestCallback;
import com.qualenia.shuila.capabilities.http.RequestParam;
import com.qualenia.shuila.request.CommonParams;
import com.qualenia.shuila.request.NetworkClient;

public class FamilyAccountApi extends BaseLoggable {

    /**
     * Posts only the id and authorization parameters. The info part of the parsed
     * FamilyBindStateInfo reaches callback.onSuccess, while the whole bean's code and message go
     * to onSmsResult when the client calls onData.
     */
    public void fetchBindRecord(String tag, BindRecordCallback callback) {

        // A new client is made for each request, so concurrent calls share nothing held by this
        // class.
        NetworkClient client = new NetworkClient();
        RequestParam idParam = CommonParams.getIdParam();
        RequestParam tokenParam = CommonParams.getAuthorizationParam();

        String url = "https://gateway.example:8099//api-d/getFamilyAccountBindRecord";
        // The tag is forwarded unchanged; the response class and the parameter list follow the
        // callback as the remaining arguments.
        client.postWithTag(url, tag, new RequestCallback() {
            @Override
            public void onSuccess(Object response) {
                // Keep this cast in step with the FamilyBindStateInfo.class argument passed after
                // the callback.
                FamilyBindStateInfo resultBean = (FamilyBindStateInfo) response;
                handleSuccess(resultBean);

            }

            @Override
            public void onData(Object response) {
                FamilyBindStateInfo resultBean = (FamilyBindStateInfo) response;
                handleSmsResult(resultBean);
            }

            // Only getInfo() is passed on; the code and message of a successful response are not
            // handed to the caller here.
            public void handleSuccess(FamilyBindStateInfo resultBean) {
                callback.onSuccess(resultBean.getInfo());
            }

            // The SMSBean carries just code and message, so the caller gets the same shape
            // whichever response bean was parsed.
            public void handleSmsResult(FamilyBindStateInfo resultBean) {
                SMSBean smsBean = new SMSBean();
                smsBean.setCode(resultBean.getCode());
                smsBean.setMessage(resultBean.getMessage());
                callback.onSmsResult(smsBean);
            }

            @Override
            public void onError(String msg) {
                callback.onError(msg);
            }

            // Nothing is done on completion; the caller hears only through the success, data and
            // error paths.
            @Override
            public void onComplete() {

            }

        }, FamilyBindStateInfo.class, idParam, tokenParam);

    }

    /**
     * The contract the caller implements for the bind record; onSmsResult(SMSBean) comes from
     * SmsListener.
     */
    public interface BindRecordCallback extends SmsListener {
        void onSuccess(FamilyBindStateInfo.InfoBean infoBean);

        void onError(String msg);
    }

    /**
     * Sends isDel and familyId as integer fields after the id and authorization parameters. On
     * success the server's message text, not a bean, goes to onSuccess.
     */
    public void removeFamilyAccount(String tag, int isDel, int familyId, RemoveAccountCallback callback) {

        NetworkClient client = new NetworkClient();
        RequestParam idParam = CommonParams.getIdParam();
        RequestParam tokenParam = CommonParams.getAuthorizationParam();

        // isDel and familyId are passed through unchecked, so any int, including zero or a
        // negative value, is sent as is.
        RequestParam idParam2 = new RequestParam("isDel", isDel);
        RequestParam idParam3 = new RequestParam("familyId", familyId);

        String url = "https://gateway.example:8099//api-d/delFamilyAccount";
        client.postWithTag(url, tag, new RequestCallback() {
            @Override
            public void onSuccess(Object response) {
                // Keep this cast in step with the BaseResponseBean.class argument below.
                BaseResponseBean resultBean = (BaseResponseBean) response;
                handleSuccess(resultBean);

            }

            @Override
            public void onData(Object response) {
                BaseResponseBean resultBean = (BaseResponseBean) response;
                handleSmsResult(resultBean);
            }

            public void handleSuccess(BaseResponseBean resultBean) {
                callback.onSuccess(resultBean.getMessage());
            }

            public void handleSmsResult(BaseResponseBean resultBean) {
                SMSBean smsBean = new SMSBean();
                smsBean.setCode(resultBean.getCode());
                smsBean.setMessage(resultBean.getMessage());
                callback.onSmsResult(smsBean);
            }

            @Override
            public void onError(String msg) {
                callback.onError(msg);
            }

            @Override
            public void onComplete() {

            }

        }, BaseResponseBean.class, idParam, tokenParam, idParam2, idParam3);

    }

    /**
     * Both success and error deliver plain text; there is no parsed payload for a removal.
     */
    public interface RemoveAccountCallback extends SmsListener {
        void onSuccess(String msg);

        void onError(String msg);
    }

    /**
     * Takes no input besides the tag: applyStatus is always sent as 1, and there is no parameter
     * for any other status. Success and error map to onAgreed and onFailed rather than onSuccess
     * and onError.
     */
    public void agreeBind(String tag, AgreeBindCallback callback) {

        NetworkClient client = new NetworkClient();
        RequestParam idParam = CommonParams.getIdParam();
        RequestParam tokenParam = CommonParams.getAuthorizationParam();

        RequestParam idParam2 = new RequestParam("applyStatus", 1);

        String url = "https://gateway.example:8099//api-d/updateAgreeBindFamilyAccountStatus";
        client.postWithTag(url, tag, new RequestCallback() {
            @Override
            public void onSuccess(Object response) {
                BaseResponseBean resultBean = (BaseResponseBean) response;
                handleSuccess(resultBean);

            }

            @Override
            public void onData(Object response) {
                BaseResponseBean resultBean = (BaseResponseBean) response;
                handleSmsResult(resultBean);
            }

            public void handleSuccess(BaseResponseBean resultBean) {
                callback.onAgreed(resultBean.getMessage());
            }

            public void handleSmsResult(BaseResponseBean resultBean) {
                SMSBean smsBean = new SMSBean();
                smsBean.setCode(resultBean.getCode());
                smsBean.setMessage(resultBean.getMessage());
                callback.onSmsResult(smsBean);
            }

            @Override
            public void onError(String msg) {
                // Errors from this request reach the caller through onFailed, the error method
                // this callback defines.
                callback.onFailed(msg);
            }

            @Override
            public void onComplete() {

            }

        }, BaseResponseBean.class, idParam, tokenParam, idParam2);

    }

    public interface AgreeBindCallback extends SmsListener {
        void onAgreed(String msg);

        void onFailed(String msg);
    }

    /**
     * Also sends applyStatus fixed at 1 alongside id and authorization, then passes the info part
     * of FamilyBinderInfo to onSuccess.
     */
    public void fetchAccountInfo(String tag, AccountInfoCallback callback) {

        NetworkClient client = new NetworkClient();
        RequestParam idParam = CommonParams.getIdParam();
        RequestParam tokenParam = CommonParams.getAuthorizationParam();

        RequestParam idParam2 = new RequestParam("applyStatus", 1);

        String url = "https://gateway.example:8099//api-d/getFamilyAccountInfo";
        client.postWithTag(url, tag, new RequestCallback() {
            @Override
            public void onSuccess(Object response) {
                // Keep this cast in step with the FamilyBinderInfo.class argument below.
                FamilyBinderInfo resultBean = (FamilyBinderInfo) response;
                handleSuccess(resultBean);

            }

            @Override
            public void onData(Object response) {
                FamilyBinderInfo resultBean = (FamilyBinderInfo) response;
                handleSmsResult(resultBean);
            }

            public void handleSuccess(FamilyBinderInfo resultBean) {
                callback.onSuccess(resultBean.getInfo());
            }

            public void handleSmsResult(FamilyBinderInfo resultBean) {
                SMSBean smsBean = new SMSBean();
                smsBean.setCode(resultBean.getCode());
                smsBean.setMessage(resultBean.getMessage());
                callback.onSmsResult(smsBean);
            }

            @Override
            public void onError(String msg) {
                callback.onError(msg);
            }

            @Override
            public void onComplete() {

            }

        }, FamilyBinderInfo.class, idParam, tokenParam, idParam2);


    }

    public interface AccountInfoCallback extends SmsListener {
        void onSuccess(FamilyBinderInfo.InfoBean infoBean);

        void onError(String msg);
    }

    /**
     * Writes the flag under allowFamilyAddScheduleStatus. onSuccess carries no data, so the caller
     * has to keep the flag it sent; FamilyAccountPresenter does this by capturing it.
     */
    public void setAllowAddSchedule(String tag, int flag, AllowScheduleCallback callback) {

        NetworkClient client = new NetworkClient();
        RequestParam idParam = CommonParams.getIdParam();
        RequestParam tokenParam = CommonParams.getAuthorizationParam();

        // The flag is sent as given, with no range check here.
        RequestParam idParam2 = new RequestParam("allowFamilyAddScheduleStatus", flag);

        String url = "https://gateway.example:8099//api-d/updateAllowFamilyAccountAddScheduleStatus";
        client.postWithTag(url, tag, new RequestCallback() {
            @Override
            public void onSuccess(Object response) {
                BaseResponseBean resultBean = (BaseResponseBean) response;
                handleSuccess(resultBean);

            }

            @Override
            public void onData(Object response) {
                BaseResponseBean resultBean = (BaseResponseBean) response;
                handleSmsResult(resultBean);
            }

            public void handleSuccess(BaseResponseBean resultBean) {
                callback.onSuccess();
            }

            public void handleSmsResult(BaseResponseBean resultBean) {
                SMSBean smsBean = new SMSBean();
                smsBean.setCode(resultBean.getCode());
                smsBean.setMessage(resultBean.getMessage());
                callback.onSmsResult(smsBean);
            }

            @Override
            public void onError(String msg) {
                callback.onError(msg);
            }

            @Override
            public void onComplete() {

            }

        }, BaseResponseBean.class, idParam, tokenParam, idParam2);

    }

    /**
     * Success has no payload; only the error carries text.
     */
    public interface AllowScheduleCallback extends SmsListener {
        void onSuccess();

        void onError(String msg);
    }

    /**
     * Same shape as setAllowAddSchedule, but it writes allowFamilyAddFamilyRemindStatus to its own
     * endpoint.
     */
    public void setAllowAddRemind(String tag, int flag, AllowRemindCallback callback) {

        NetworkClient client = new NetworkClient();
        RequestParam idParam = CommonParams.getIdParam();
        RequestParam tokenParam = CommonParams.getAuthorizationParam();

        // As with the schedule flag, the value is sent as given, with no range check here.
        RequestParam idParam2 = new RequestParam("allowFamilyAddFamilyRemindStatus", flag);

        String url = "https://gateway.example:8099//api-d/updateAllowFamilyAccountAddFamilyRemindStatus";
        client.postWithTag(url, tag, new RequestCallback() {
            @Override
            public void onSuccess(Object response) {
                BaseResponseBean resultBean = (BaseResponseBean) response;
                handleSuccess(resultBean);

            }

            @Override
            public void onData(Object response) {
                BaseResponseBean resultBean = (BaseResponseBean) response;
                handleSmsResult(resultBean);
            }

            public void handleSuccess(BaseResponseBean resultBean) {
                callback.onSuccess();
            }

            public void handleSmsResult(BaseResponseBean resultBean) {
                SMSBean smsBean = new SMSBean();
                smsBean.setCode(resultBean.getCode());
                smsBean.setMessage(resultBean.getMessage());
                callback.onSmsResult(smsBean);
            }

            @Override
            public void onError(String msg) {
                callback.onError(msg);
            }

            @Override
            public void onComplete() {

            }

        }, BaseResponseBean.class, idParam, tokenParam, idParam2);

    }

    /**
     * Success has no payload; only the error carries text.
     */
    public interface AllowRemindCallback extends SmsListener {
        void onSuccess();

        void onError(String msg);
    }
}
