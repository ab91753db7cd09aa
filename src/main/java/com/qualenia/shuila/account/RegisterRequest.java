/*
 * Makes the two tagged POST calls of the registration flow for RegisterPresenter. Each call builds
 * a new NetworkClient, sends the common id and authorization params plus its own, and has the
 * reply parsed as BaseResponseBean. Its RequestCallback maps onSuccess to the success callback and
 * onError to the failure callback. It maps onData to onSmsResult after copying code and message
 * into an SMSBean, and onComplete does nothing. The tag goes to postWithTag so the inherited
 * cancelByTag can cancel the call.
 */
package com.qualenia.shuila.account;

import com.qualenia.shuila.base.BaseLoggable;
import com.qualenia.shuila.base.SmsListener;
import com.qualenia.shuila.bean.net.BaseResponseBean;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.capabilities.http.RequestCallback;
import com.qualenia.shuila.capabilities.http.RequestParam;
import com.qualenia.shuila.request.CommonParams;
import com.qualenia.shuila.request.NetworkClient;

public class RegisterRequest extends BaseLoggable {

    /**
     * Sends no user input, only the common id, mobile and authorization params; on success the
     * whole BaseResponseBean is passed on, unlike register.
     */
    public void verifyRegister(final String tag, final RegisterVerifyCallback callback) {
        // A client is built per call rather than kept in a field.
        NetworkClient networkClient = new NetworkClient();
        networkClient.postWithTag("https://api-gateway.example:8099//api-d/verRegisterPartner",
                tag,
                new RequestCallback<BaseResponseBean>() {
                    @Override
                    public void onData(BaseResponseBean baseResponseBean) {
                        handleSmsResult(baseResponseBean);
                    }

                    @Override
                    public void onSuccess(BaseResponseBean baseResponseBean) {
                        handleVerified(baseResponseBean);
                    }

                    void handleVerified(BaseResponseBean baseResponseBean) {
                        callback.onVerified(baseResponseBean);
                    }

                    // Only code and message are copied; other fields of the reply do not reach
                    // onSmsResult.
                    void handleSmsResult(BaseResponseBean baseResponseBean) {
                        SMSBean smsBean = new SMSBean();
                        smsBean.setCode(baseResponseBean.getCode());
                        smsBean.setMessage(baseResponseBean.getMessage());
                        callback.onSmsResult(smsBean);
                    }

                    @Override
                    public void onError(String details) {
                        callback.onVerifyFailed(details);
                    }

                    // Nothing happens on completion; the presenter stops loading in each outcome
                    // callback instead.
                    @Override
                    public void onComplete() {

                    }
                },
                BaseResponseBean.class,
                CommonParams.getIdParam(),
                CommonParams.getMobileParam(),
                CommonParams.getAuthorizationParam()
        );
    }

    /**
     * Sends the user name as userName and the mobile as mobile1, plus the common id and
     * authorization params; unlike verifyRegister it does not add CommonParams.getMobileParam().
     */
    public void register(final String tag,
                         String userName,
                         String mobile,
                         final RegisterCallback callback) {
        NetworkClient networkClient = new NetworkClient();
        RequestParam userNameParam = new RequestParam("userName", userName);
        RequestParam mobileParam = new RequestParam("mobile1", mobile);

        networkClient.postWithTag("https://api-gateway.example:8099//api-d/registerPartner",
                tag,
                new RequestCallback<BaseResponseBean>() {
                    @Override
                    public void onData(BaseResponseBean baseResponseBean) {
                        handleSmsResult(baseResponseBean);
                    }

                    @Override
                    public void onSuccess(BaseResponseBean baseResponseBean) {
                        handleRegistered(baseResponseBean);
                    }

                    // The reply is ignored; the caller learns only that registration succeeded.
                    void handleRegistered(BaseResponseBean baseResponseBean) {
                        callback.onRegistered();
                    }

                    void handleSmsResult(BaseResponseBean baseResponseBean) {
                        SMSBean smsBean = new SMSBean();
                        smsBean.setCode(baseResponseBean.getCode());
                        smsBean.setMessage(baseResponseBean.getMessage());
                        callback.onSmsResult(smsBean);
                    }

                    @Override
                    public void onError(String details) {
                        callback.onRegisterFailed(details);
                    }

                    @Override
                    public void onComplete() {

                    }
                },
                BaseResponseBean.class,
                CommonParams.getIdParam(),
                CommonParams.getAuthorizationParam(),
                userNameParam, mobileParam
        );
    }

    /**
     * Public, while RegisterCallback below is package-private and so usable only inside this
     * package.
     */
    public interface RegisterVerifyCallback extends SmsListener {

        void onVerified(BaseResponseBean baseResponseBean);

        void onVerifyFailed(String details);

    }

    /**
     * onSmsResult, inherited from SmsListener, receives the code and message of an onData reply.
     */
    interface RegisterCallback extends SmsListener {

        void onRegistered();

        void onRegisterFailed(String details);

    }

}
