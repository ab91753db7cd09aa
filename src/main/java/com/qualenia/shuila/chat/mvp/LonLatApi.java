package com.qualenia.shuila.chat.mvp;

import com.qualenia.shuila.base.BaseLoggable;
import com.qualenia.shuila.base.SmsListener;
import com.qualenia.shuila.bean.net.BaseResponseBean;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.capabilities.http.RequestCallback;
import com.qualenia.shuila.capabilities.http.RequestParam;
import com.qualenia.shuila.request.CommonParams;
import com.qualenia.shuila.request.NetworkClient;

/**
 * Uploads one coordinate pair. On success no response data reaches the caller.
 */
public class LonLatApi extends BaseLoggable {

    public void updateLonLat(String tag, double lon, double lat, final LonLatCallback callback) {
        NetworkClient client = new NetworkClient();
        // "" + lon goes through Double.toString. So 116.4 is sent as "116.4", but 0.0005 becomes
        // "5.0E-4".
        RequestParam requestParam1 = new RequestParam("lon", "" + lon);
        RequestParam requestParam2 = new RequestParam("lat", "" + lat);
        client.postWithTag("https://gateway.example:8099//api-d/updateLonLat", tag, new RequestCallback() {
            @Override
            public void onData(Object result) {
                onErrorData((BaseResponseBean) result);
            }

            @Override
            public void onSuccess(Object result) {
                onData((BaseResponseBean) result);
            }

            public void onData(BaseResponseBean response) {
                callback.onSuccess();
            }

            public void onErrorData(BaseResponseBean response) {
                SMSBean smsBean = new SMSBean();
                smsBean.setCode(response.getCode());
                smsBean.setMessage(response.getMessage());
                callback.onSmsResult(smsBean);
            }

            @Override
            public void onError(String error) {
                // The error text is dropped; callers learn only that the request failed.
                callback.onFailure();
            }

            @Override
            public void onComplete() {

            }
        }, BaseResponseBean.class, CommonParams.getIdParam(), CommonParams.getAuthorizationParam(), requestParam2, requestParam1);
    }

    /**
     * Server errors arrive through the inherited onSmsResult.
     */
    public interface LonLatCallback extends SmsListener {
        public void onSuccess();

        public void onFailure();
    }
}
