/*
 * Builds and sends a feedback submission as a tagged POST carrying the id, authorization and
 * description parameters, plus an image-list parameter when image URLs are supplied. The network
 * client's callback is adapted so that its data, success and error events reach the caller's
 * FeedbackCallback, while its completion event is dropped.
 */
package com.qualenia.shuila.mvp.profile;

import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.capabilities.http.RequestCallback;
import com.qualenia.shuila.capabilities.http.RequestParam;
import com.qualenia.shuila.request.CommonParams;
import com.qualenia.shuila.request.NetworkClient;
import com.qualenia.shuila.util.StringUtils;

import java.util.List;

public class FeedbackModel {

    /**
     * Receives the three outcomes of submitFeedback: onResponse gets the SMSBean delivered by the
     * client's onData, onSuccess carries no payload, and onFailure gets the client's error
     * message.
     */
    public interface FeedbackCallback {
        void onSuccess();
        void onResponse(SMSBean result);
        void onFailure(String msg);
    }

    public void uploadImages(String uid, List<String> images) {
    }

    /**
     * Creates a fresh NetworkClient on every call, so no request state is kept between
     * submissions; uid is passed in the tag position of postWithTag.
     */
    public void submitFeedback(String uid, String imageUrls, String description, FeedbackCallback callback) {
        NetworkClient client = new NetworkClient();
        RequestParam descParam = new RequestParam("opinionbackDescribe", description);
        // The two branches differ only in their trailing parameters: opinionbackImg is appended
        // only when StringUtils.isEmpty rejects imageUrls, so a caller with no images sends the
        // description alone.
        if (!StringUtils.isEmpty(imageUrls)) {
            RequestParam imgParam = new RequestParam("opinionbackImg", imageUrls);
            client.postWithTag("https://api.example:8099//api-d/saveOpinionBack", uid, new RequestCallback() {
                @Override public void onData(Object response) { handleResponse((SMSBean) response); }
                @Override public void onSuccess(Object response) { handleSuccess((SMSBean) response); }
                private void handleSuccess(SMSBean bean) { callback.onSuccess(); }
                private void handleResponse(SMSBean bean) { callback.onResponse(bean); }
                @Override public void onError(String msg) { callback.onFailure(msg); }
                @Override public void onComplete() {}
            }, SMSBean.class, CommonParams.getIdParam(), CommonParams.getAuthorizationParam(), descParam, imgParam);
        } else {
            client.postWithTag("https://api.example:8099//api-d/saveOpinionBack", uid, new RequestCallback() {
                @Override public void onData(Object response) { handleResponse((SMSBean) response); }
                @Override public void onSuccess(Object response) { handleSuccess((SMSBean) response); }
                private void handleSuccess(SMSBean bean) { callback.onSuccess(); }
                private void handleResponse(SMSBean bean) { callback.onResponse(bean); }
                @Override public void onError(String msg) { callback.onFailure(msg); }
                @Override public void onComplete() {}
            }, SMSBean.class, CommonParams.getIdParam(), CommonParams.getAuthorizationParam(), descParam);
        }
    }
}
