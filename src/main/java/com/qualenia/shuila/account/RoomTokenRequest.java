/*
 * Posts a room token request with the common id, mobile and authorization params plus expiry, app
 * id, room name and user id, and parses the reply as RoomTokenInfo. Success passes the reply's
 * info string to onSuccess, and onError passes its details through. onData becomes an SMSBean with
 * the reply's code and message for onSmsResult. The tag lets the inherited cancelByTag cancel the
 * call.
 */
package com.qualenia.shuila.account;

import com.qualenia.shuila.base.BaseLoggable;
import com.qualenia.shuila.base.SmsListener;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.bean.square.RoomTokenInfo;
import com.qualenia.shuila.capabilities.http.RequestCallback;
import com.qualenia.shuila.capabilities.http.RequestParam;
import com.qualenia.shuila.request.CommonParams;
import com.qualenia.shuila.request.NetworkClient;

public class RoomTokenRequest extends BaseLoggable {

    public void requestRoomToken(final String tag, long expireAt, String appId, String roomName, String userId, final RoomTokenCallback callback) {
        NetworkClient networkClient = new NetworkClient();
        // expireAt + "" turns the long into its decimal text, so 1234 becomes "1234", matching the
        // other params, which are strings too.
        RequestParam expireAtParam = new RequestParam("expireAt", expireAt + "");
        RequestParam appIdParam = new RequestParam("appId", appId);
        RequestParam roomNameParam = new RequestParam("roomName", roomName);
        RequestParam userIdParam = new RequestParam("userId", userId);
        networkClient.postWithTag("https://api-gateway.example:8099//api-f/getRoomToken",
                tag,
                new RequestCallback<RoomTokenInfo>() {
                    @Override
                    public void onData(RoomTokenInfo roomTokenInfo) {
                        handleBean(roomTokenInfo);
                    }

                    @Override
                    public void onSuccess(RoomTokenInfo roomTokenInfo) {
                        handleToken(roomTokenInfo);
                    }

                    void handleToken(RoomTokenInfo roomTokenInfo) {
                        // Whatever string the reply holds in info is forwarded as the room id,
                        // with no check.
                        callback.onSuccess(roomTokenInfo.getInfo());
                    }

                    void handleBean(RoomTokenInfo roomTokenInfo) {
                        SMSBean smsBean = new SMSBean();
                        smsBean.setCode(roomTokenInfo.getCode());
                        smsBean.setMessage(roomTokenInfo.getMessage());
                        callback.onSmsResult(smsBean);
                    }

                    @Override
                    public void onError(String details) {
                        callback.onError(details);
                    }

                    @Override
                    public void onComplete() {

                    }
                },
                RoomTokenInfo.class,
                CommonParams.getIdParam(),
                CommonParams.getMobileParam(),
                CommonParams.getAuthorizationParam(),
                expireAtParam, appIdParam, roomNameParam, userIdParam
        );

    }

    /**
     * Package-private, so only classes in this package can implement it; onSmsResult comes from
     * SmsListener.
     */
    interface RoomTokenCallback extends SmsListener {

        void onSuccess(String roomId);

        void onError(String details);

    }

}
