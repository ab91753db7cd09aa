package com.qualenia.shuila.chat.mvp;

import com.qualenia.shuila.base.BaseLoggable;
import com.qualenia.shuila.base.SmsListener;
import com.qualenia.shuila.bean.main.AlarmMusicInfoBean;
import com.qualenia.shuila.bean.main.HomeBrainInfoBean;
import com.qualenia.shuila.bean.main.HomeGuideInfoBean;
import com.qualenia.shuila.bean.main.HomeMusicInfoBean;
import com.qualenia.shuila.bean.net.BaseResponseBean;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.capabilities.http.RequestCallback;
import com.qualenia.shuila.capabilities.http.RequestParam;
import com.qualenia.shuila.request.CommonParams;
import com.qualenia.shuila.request.NetworkClient;

/**
 * Wraps the music list and alarm-delete requests. Each call builds its own NetworkClient and
 * reports back only through the callback it is given.
 */
public class MusicApi extends BaseLoggable {
    public void loadMusicList(String tag, String type, final MusicCallback callback) {
        String path = "";
        // type picks the endpoint. A type outside these cases leaves path empty, so the request
        // goes to the gateway root. A null type throws NullPointerException at the switch.
        switch (type) {
            case "music_type_brain":  //冥想列表
                path = "/api-d/findListBrainwaves";
                break;
            case "music_type_music":  //安眠曲列表
                path = "/api-d/findListAngelmusic";
                break;
            case "music_type_guide":  //导语列表
                path = "/api-d/findListGuidelanguage";
                break;
        }
        NetworkClient client = new NetworkClient();
        client.postWithTag("https://gateway.example:8099/" + path, tag, new RequestCallback() {
            @Override
            public void onData(Object result) {
                // This cast must match HomeMusicInfoBean.class passed below. If only one of them
                // is changed, the call fails at runtime with ClassCastException.
                onErrorData((HomeMusicInfoBean) result);
            }

            @Override
            public void onSuccess(Object result) {
                onData((HomeMusicInfoBean) result);
            }

            public void onData(HomeMusicInfoBean listBean) {
                callback.onSuccess(listBean);
            }

            public void onErrorData(HomeMusicInfoBean listBean) {
                // The server's code and message are copied into an SMSBean, so every list callback
                // reports server errors with the same type.
                SMSBean smsBean = new SMSBean();
                smsBean.setCode(listBean.getCode());
                smsBean.setMessage(listBean.getMessage());
                callback.onServerError(smsBean);
            }

            @Override
            public void onError(String error) {
                // Transport failure: only an error string is available, with no response body.
                callback.onFailure(error);
            }

            @Override
            public void onComplete() {

            }
        }, HomeMusicInfoBean.class, CommonParams.getIdParam(), CommonParams.getAuthorizationParam(), CommonParams.getMobileParam());
    }

    /**
     * Same flow as loadMusicList, but the body is parsed as HomeBrainInfoBean and reported through
     * BrainCallback.
     */
    public void loadBrainList(String tag, String type, final BrainCallback callback) {
        String path = "";
        switch (type) {
            case "music_type_brain":  //冥想列表
                path = "/api-d/findListBrainwaves";
                break;
            case "music_type_music":  //安眠曲列表
                path = "/api-d/findListAngelmusic";
                break;
            case "music_type_guide":  //导语列表
                path = "/api-d/findListGuidelanguage";
                break;
        }
        NetworkClient client = new NetworkClient();
        client.postWithTag("https://gateway.example:8099/" + path, tag, new RequestCallback() {
            @Override
            public void onData(Object result) {
                onErrorData((HomeBrainInfoBean) result);
            }

            @Override
            public void onSuccess(Object result) {
                onData((HomeBrainInfoBean) result);
            }

            public void onData(HomeBrainInfoBean listBean) {
                callback.onSuccess(listBean);
            }

            public void onErrorData(HomeBrainInfoBean listBean) {
                SMSBean smsBean = new SMSBean();
                smsBean.setCode(listBean.getCode());
                smsBean.setMessage(listBean.getMessage());
                callback.onServerError(smsBean);
            }

            @Override
            public void onError(String error) {
                callback.onFailure(error);
            }

            @Override
            public void onComplete() {

            }
        }, HomeBrainInfoBean.class, CommonParams.getIdParam(), CommonParams.getAuthorizationParam(), CommonParams.getMobileParam());
    }

    /**
     * Same flow as loadMusicList, but the body is parsed as HomeGuideInfoBean and reported through
     * GuideCallback.
     */
    public void loadGuideList(String tag, String type, final GuideCallback callback) {
        String path = "";
        switch (type) {
            case "music_type_brain":  //冥想列表
                path = "/api-d/findListBrainwaves";
                break;
            case "music_type_music":  //安眠曲列表
                path = "/api-d/findListAngelmusic";
                break;
            case "music_type_guide":  //导语列表
                path = "/api-d/findListGuidelanguage";
                break;
        }
        NetworkClient client = new NetworkClient();
        client.postWithTag("https://gateway.example:8099/" + path, tag, new RequestCallback() {
            @Override
            public void onData(Object result) {
                onErrorData((HomeGuideInfoBean) result);
            }

            @Override
            public void onSuccess(Object result) {
                onData((HomeGuideInfoBean) result);
            }

            public void onData(HomeGuideInfoBean listBean) {
                callback.onSuccess(listBean);
            }

            public void onErrorData(HomeGuideInfoBean listBean) {
                SMSBean smsBean = new SMSBean();
                smsBean.setCode(listBean.getCode());
                smsBean.setMessage(listBean.getMessage());
                callback.onServerError(smsBean);
            }

            @Override
            public void onError(String error) {
                callback.onFailure(error);
            }

            @Override
            public void onComplete() {

            }
        }, HomeGuideInfoBean.class, CommonParams.getIdParam(), CommonParams.getAuthorizationParam(), CommonParams.getMobileParam());
    }

    /**
     * Same flow, plus one extra type, "music_type_alarm_music". Only this method maps that type,
     * so the other loaders leave their path empty for it.
     */
    public void loadAlarmMusicList(String tag, String type, final AlarmCallback callback) {
        String path = "";
        switch (type) {
            case "music_type_brain":  //冥想列表
                path = "/api-d/findListBrainwaves";
                break;
            case "music_type_music":  //安眠曲列表
                path = "/api-d/findListAngelmusic";
                break;
            case "music_type_guide":  //导语列表
                path = "/api-d/findListGuidelanguage";
                break;
            case "music_type_alarm_music":  //闹钟铃声
                path = "/api-d/findListRemindTypeMusic";
                break;
        }
        NetworkClient client = new NetworkClient();
        client.postWithTag("https://gateway.example:8099/" + path, tag, new RequestCallback() {
            @Override
            public void onData(Object result) {
                onErrorData((AlarmMusicInfoBean) result);
            }

            @Override
            public void onSuccess(Object result) {
                onData((AlarmMusicInfoBean) result);
            }

            public void onData(AlarmMusicInfoBean listBean) {
                callback.onSuccess(listBean);
            }

            public void onErrorData(AlarmMusicInfoBean listBean) {
                SMSBean smsBean = new SMSBean();
                smsBean.setCode(listBean.getCode());
                smsBean.setMessage(listBean.getMessage());
                callback.onServerError(smsBean);
            }

            @Override
            public void onError(String error) {
                callback.onFailure(error);
            }

            @Override
            public void onComplete() {

            }
        }, AlarmMusicInfoBean.class, CommonParams.getIdParam(), CommonParams.getAuthorizationParam(), CommonParams.getMobileParam());
    }

    /**
     * Sends musicId and objectKey together with the id and authorization params. Unlike the list
     * calls, it does not add the mobile param.
     */
    public void deleteAlarmMusic(String tag, int musicId, String objectKey, final DeleteCallback callback) {
        NetworkClient client = new NetworkClient();
        RequestParam requestParam1 = new RequestParam("musicId", musicId);
        RequestParam requestParam2 = new RequestParam("objectKey", objectKey);
        client.postWithTag("https://gateway.example:8099//api-d/delRemindTypeMusic", tag, new RequestCallback() {
            @Override
            public void onData(Object result) {
                onErrorData((BaseResponseBean) result);
            }

            @Override
            public void onSuccess(Object result) {
                onData((BaseResponseBean) result);
            }

            public void onData(BaseResponseBean response) {
                // On success only the server message is passed on; the rest of the body is
                // dropped.
                callback.onSuccess(response.getMessage());
            }

            public void onErrorData(BaseResponseBean response) {
                SMSBean smsBean = new SMSBean();
                smsBean.setCode(response.getCode());
                smsBean.setMessage(response.getMessage());
                // Server errors here go through SmsListener.onSmsResult, not onServerError as in
                // the list loaders.
                callback.onSmsResult(smsBean);
            }

            @Override
            public void onError(String error) {
                callback.onFailure(error);
            }

            @Override
            public void onComplete() {

            }
        }, BaseResponseBean.class, CommonParams.getIdParam(), CommonParams.getAuthorizationParam(), requestParam1, requestParam2);
    }


    /**
     * There are three outcomes: onSuccess gets the parsed body, onServerError gets the server's
     * code and message, and onFailure gets a transport error text.
     */
    public interface MusicCallback {
        public void onSuccess(HomeMusicInfoBean listBean);

        public void onServerError(SMSBean smsBean);

        public void onFailure(String message);
    }

    /**
     * Same contract as MusicCallback, for HomeBrainInfoBean.
     */
    public interface BrainCallback {
        public void onSuccess(HomeBrainInfoBean listInfoBean);

        public void onServerError(SMSBean smsBean);

        public void onFailure(String message);
    }

    /**
     * Same contract as MusicCallback, for HomeGuideInfoBean.
     */
    public interface GuideCallback {
        public void onSuccess(HomeGuideInfoBean listInfoBean);

        public void onServerError(SMSBean smsBean);

        public void onFailure(String message);
    }

    /**
     * Same contract as MusicCallback, for AlarmMusicInfoBean.
     */
    public interface AlarmCallback {
        public void onSuccess(AlarmMusicInfoBean listInfoBean);

        public void onServerError(SMSBean smsBean);

        public void onFailure(String message);
    }

    /**
     * Server errors arrive through the inherited onSmsResult.
     */
    public interface DeleteCallback extends SmsListener {
        void onSuccess(String message);

        void onFailure(String message);
    }
}
