/*
 * Sends a request to bind a family account by mobile number and reports success, error or an
 * SMS-style result to a BindCallback. A new NetworkClient is created for each request, and an
 * anonymous RequestCallback routes the response to the callback.
 */
package com.qualenia.shuila.family.remind;

import com.qualenia.shuila.base.BaseLoggable;
import com.qualenia.shuila.base.SmsListener;
import com.qualenia.shuila.bean.net.BaseResponseBean;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.capabilities.http.RequestCallback;
import com.qualenia.shuila.capabilities.http.RequestParam;
import com.qualenia.shuila.request.CommonParams;
import com.qualenia.shuila.request.NetworkClient;

public class FamilyBindApi extends BaseLoggable {

    /**
     * Five parameters go out: id, authorization, the given mobile as familyMobile, the mobile
     * parameter from CommonParams, and interfaceName fixed to familyAccountBind. The mobile
     * argument is not validated here.
     */
    public void bindFamilyAccount(String tag, String mobile, BindCallback callback) {

        NetworkClient client = new NetworkClient();
        RequestParam idParam = CommonParams.getIdParam();
        RequestParam tokenParam = CommonParams.getAuthorizationParam();

        RequestParam idParam2 = new RequestParam("familyMobile", mobile);
        RequestParam idParam3 = CommonParams.getMobileParam();
        RequestParam idParam4 = new RequestParam("interfaceName", "familyAccountBind");

        String url = "https://gateway.example:8099//api-d/familyAccountBind";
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
                // The response bean is not used on success; the caller learns only that the bind
                // succeeded.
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

        }, BaseResponseBean.class, idParam, tokenParam, idParam2, idParam3, idParam4);

    }

    /**
     * onSuccess takes no arguments, so a caller that needs the bound number has to keep the one it
     * passed in.
     */
    public interface BindCallback extends SmsListener {
        void onSuccess();

        void onError(String msg);
    }
}
