/*
 * Sends the dream-circle requests: adding a circle entry, listing nearby people, reading the
 * user's back-number value, a verification request, and updating the user's coordinates. Each
 * method first builds its RequestParam values, then POSTs through a new NetworkClient with userId
 * as the second argument, the common id and authorization parameters, and for two requests the
 * mobile one. The anonymous RequestCallback in each method routes onData into an SMSBean carrying
 * the response's code and message, onSuccess into the method's payload callback, and onError into
 * the callback's error method; onComplete does nothing. Callers get results only through the
 * callback interfaces declared at the bottom, which differ in whether they extend SmsListener.
 */
package com.qualenia.shuila.dream;

import com.qualenia.shuila.base.BaseLoggable;
import com.qualenia.shuila.base.SmsListener;
import com.qualenia.shuila.bean.dream_circle.DreamCirclePeopleInfo;
import com.qualenia.shuila.bean.net.BaseResponseBean;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.capabilities.http.RequestCallback;
import com.qualenia.shuila.capabilities.http.RequestParam;
import com.qualenia.shuila.request.CommonParams;
import com.qualenia.shuila.request.NetworkClient;
import com.qualenia.shuila.util.TextUtils2;

public class DreamCircleModel extends BaseLoggable {

    /**
     * Only contentType 0 has its text run through TextUtils2.encodeText; any other type, for
     * example 1, sends mContent exactly as given.
     */
    public void addDreamCircle(String userId, String mContent, int contentType, String emotionId, String token, final AddCircleCallback callback) {
        if (contentType == 0) {
            mContent = TextUtils2.encodeText(mContent);
        }
        // The form keys differ from the argument names: mContent goes as theme, contentType as
        // type, emotionId as timeLength and token as objectKey, so the server reads them under
        // those keys.
        RequestParam content = new RequestParam("theme", mContent);
        RequestParam contentTypeParam = new RequestParam("type", contentType);
        RequestParam emotionIdParam = new RequestParam("timeLength", emotionId);
        RequestParam filePath = new RequestParam("objectKey", token);

        new NetworkClient().postWithTag("https://gateway.example:8099//api-d/addDreamCircle", userId, new RequestCallback<BaseResponseBean>() {
            @Override
            public void onData(BaseResponseBean baseResponseBean) {
                deliverSms(baseResponseBean);
            }

            @Override
            public void onSuccess(BaseResponseBean baseResponseBean) {
                deliverData(baseResponseBean);
            }

            // The response body is ignored on success because AddCircleCallback.onSuccess takes no
            // arguments.
            private void deliverData(BaseResponseBean bean) {
                callback.onSuccess();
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
        }, BaseResponseBean.class, CommonParams.getIdParam(), CommonParams.getAuthorizationParam(),

                content, contentTypeParam, emotionIdParam, filePath);
    }

    public void getNearbyPeople(String userId, double lon, double lat, String preUserId, final PeopleListCallback callback) {
        // Concatenating with "" formats through Double.toString, so 116.397 becomes "116.397" but
        // a magnitude below 0.001, such as 0.0005, becomes "5.0E-4".
        RequestParam Plon = new RequestParam("lon", lon + "");
        RequestParam Plat = new RequestParam("lat", lat + "");
        RequestParam PpreUserId = new RequestParam("preUserIdStr", preUserId);
        // The value sent is the literal text "interfaceName", the same pair
        // verifyAddDreamCircleNum sends.
        RequestParam Pinterface = new RequestParam("interfaceName", "interfaceName");
        // Along with verifyAddDreamCircleNum, the only request in this class that also sends
        // CommonParams.getMobileParam().
        new NetworkClient().postWithTag("https://gateway.example:8099//api-d/getDreamCirclePeopleList", userId, new RequestCallback<DreamCirclePeopleInfo>() {
            @Override
            public void onData(DreamCirclePeopleInfo peopleInfo) {
                deliverSms(peopleInfo);
            }

            @Override
            public void onSuccess(DreamCirclePeopleInfo peopleInfo) {
                deliverData(peopleInfo);
            }

            void deliverData(DreamCirclePeopleInfo peopleInfo) {
                callback.onPeopleLoaded(peopleInfo.getInfo());
            }

            void deliverSms(DreamCirclePeopleInfo peopleInfo) {
                SMSBean bean = new SMSBean();
                bean.setCode(peopleInfo.getCode());
                bean.setMessage(peopleInfo.getMessage());
                // PeopleListCallback does not extend SmsListener, so status replies go to its own
                // onMessage rather than onSmsResult.
                callback.onMessage(bean);
            }

            @Override
            public void onError(String errMsg) {
                callback.onError(errMsg);
            }

            @Override
            public void onComplete() {

            }
        }, DreamCirclePeopleInfo.class, CommonParams.getIdParam(), CommonParams.getMobileParam(), CommonParams.getAuthorizationParam(), Plon, Plat, PpreUserId, Pinterface);
    }


    public void getMyBackNumbers(String userId, final MyBackNumCallback callback) {
        new NetworkClient().postWithTag("https://gateway.example:8099//api-d/getMyAllBackNum", userId, new RequestCallback<BaseResponseBean>() {
            @Override
            public void onData(BaseResponseBean baseResponseBean) {
                deliverSms(baseResponseBean);
            }

            @Override
            public void onSuccess(BaseResponseBean baseResponseBean) {
                deliverData(baseResponseBean);
            }

            private void deliverData(BaseResponseBean bean) {
                // The response's info is handed over as the back-number value, which
                // onBackNumLoaded receives as a primitive int.
                callback.onBackNumLoaded(bean.getInfo());
            }

            private void deliverSms(BaseResponseBean bean) {
                SMSBean smsBean = new SMSBean();
                smsBean.setCode(bean.getCode());
                smsBean.setMessage(bean.getMessage());
                callback.onMessage(smsBean);
            }


            @Override
            public void onError(String errMsg) {
                callback.onError(errMsg);
            }

            @Override
            public void onComplete() {

            }
        }, BaseResponseBean.class, CommonParams.getIdParam(), CommonParams.getAuthorizationParam());
    }



    /**
     * Success carries no data: onVerified is called with nothing from the response, so the outcome
     * is told only by which callback fires.
     */
    public void verifyAddDreamCircleNum(String userId, final VerifyNumCallback callback) {
        new NetworkClient().postWithTag("https://gateway.example:8099//api-d/verificationAddDreamCircleNum", userId, new RequestCallback<BaseResponseBean>() {
            @Override
            public void onData(BaseResponseBean baseResponseBean) {
                deliverSms(baseResponseBean);
            }

            @Override
            public void onSuccess(BaseResponseBean baseResponseBean) {
                deliverData(baseResponseBean);
            }

            private void deliverData(BaseResponseBean bean) {
                callback.onVerified();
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
        }, BaseResponseBean.class, CommonParams.getIdParam(), CommonParams.getAuthorizationParam(),
                CommonParams.getMobileParam(), new RequestParam("interfaceName", "interfaceName"));
    }


    /**
     * Coordinates are formatted as in getNearbyPeople; the trailing parameters are passed as lat
     * then lon.
     */
    public void updateLonLat(String userId, double lon, double lat, final LonLatCallback callback) {
        RequestParam Plon = new RequestParam("lon", lon + "");
        RequestParam Plat = new RequestParam("lat", lat + "");
        //修改经纬度
        new NetworkClient().postWithTag("https://gateway.example:8099//api-d/updateLonLat", userId, new RequestCallback<BaseResponseBean>() {
            @Override
            public void onData(BaseResponseBean baseResponseBean) {
                deliverSms(baseResponseBean);
            }

            @Override
            public void onSuccess(BaseResponseBean baseResponseBean) {
                deliverData(baseResponseBean);
            }

            private void deliverData(BaseResponseBean bean) {
                callback.onSuccess();
            }

            private void deliverSms(BaseResponseBean bean) {
                SMSBean smsBean = new SMSBean();
                smsBean.setCode(bean.getCode());
                smsBean.setMessage(bean.getMessage());
                callback.onSmsResult(smsBean);
            }


            @Override
            public void onError(String errMsg) {
                // errMsg is not forwarded because LonLatCallback.onError takes no arguments;
                // callers learn only that the request failed.
                callback.onError();
            }

            @Override
            public void onComplete() {

            }
        }, BaseResponseBean.class, CommonParams.getIdParam(), CommonParams.getAuthorizationParam(),
                Plat, Plon);
    }



    /**
     * onSmsResult, inherited from SmsListener, receives the code-and-message reply built in
     * deliverSms.
     */
    public interface AddCircleCallback extends SmsListener {
        void onSuccess();

        void onError(String errorMessage);
    }


    /**
     * Unlike the SmsListener-based callbacks, this and MyBackNumCallback declare their own
     * onMessage for the code-and-message reply.
     */
    public interface PeopleListCallback {
        void onPeopleLoaded(DreamCirclePeopleInfo.InfoBean list);

        void onMessage(SMSBean bean);

        void onError(String errorMessage);
    }


    public interface MyBackNumCallback {
        void onBackNumLoaded(int myBackNum);

        void onMessage(SMSBean bean);

        void onError(String errorMessage);
    }



    public interface VerifyNumCallback extends SmsListener {
        void onVerified();

        void onError(String errorMessage);
    }

    /**
     * onError has no message parameter, so updateLonLat has nowhere to pass errMsg.
     */
    public interface LonLatCallback extends SmsListener {
        void onSuccess();

        void onError();
    }
}
