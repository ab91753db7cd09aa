/*
 * Lets a room screen check microphone permission and join a room by requesting a room token.
 * joinRoom gathers the current time, app id, room name and the stored user id, shows loading, and
 * hands them to RoomTokenRequest. Its callbacks stop loading and report the room id, the error or
 * a server message, returning early once the view has detached. cancelRequest drops a pending call
 * by tag.
 */
package com.qualenia.shuila.account;

import android.app.Activity;

import com.qualenia.shuila.PermissionChecker;
import com.qualenia.shuila.base.SimplePresenter;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.prefs.PrefsHolder;
import com.qualenia.shuila.util.StringUtils;

import java.util.Date;

public class RoomJoinPresenter extends SimplePresenter<RoomView> {

    private PermissionChecker permissionChecker;
    private RoomTokenRequest roomTokenRequest = new RoomTokenRequest();

    public RoomJoinPresenter(Activity activity) {
        // Only the checker is kept; the activity itself is not stored.
        permissionChecker = new PermissionChecker(activity);
    }

    public void checkRecordPermission() {
        // This presenter reacts only to onGranted; a denial leads to no view call from here.
        permissionChecker.checkRecordAudioPermission(new PermissionChecker.RecordAudioPermissionCallback() {
            @Override
            public void onGranted() {
                view.onRecordPermissionGranted();
            }
        });
    }

    public void joinRoom(String requestTag) {

        // Current time in milliseconds since the epoch; RoomTokenRequest sends it as decimal text.
        long expireAt = new Date().getTime();

        String appId = "YOUR_APP_ID";

        String roomName = StringUtils.getRoomName();

        // Read from the stored user prefs on each call, so it follows the current user.
        String userId = PrefsHolder.getInstance().getUserPrefs().getUid();

        view.startLoading();
        roomTokenRequest.requestRoomToken(
                requestTag,
                expireAt, appId, roomName, userId,
                new RoomTokenRequest.RoomTokenCallback() {
                    @Override
                    public void onSuccess(String roomId) {
                        if (isViewDetached()) {
                            return;
                        }
                        view.stopLoading();
                        // roomId is the info string of the token reply.
                        view.onJoined(roomId);
                    }

                    @Override
                    public void onError(String details) {
                        if (isViewDetached()) {
                            return;
                        }
                        view.stopLoading();
                        view.onJoinFailed(details);
                    }

                    @Override
                    public void onSmsResult(SMSBean smsBean) {
                        if (isViewDetached()) {
                            return;
                        }
                        view.stopLoading();
                        view.showResult(smsBean);
                    }
                }
        );
    }

    public void cancelRequest(String requestTag) {
        // Pass the tag that was given to joinRoom; cancelByTag is inherited from BaseLoggable.
        roomTokenRequest.cancelByTag(requestTag);
    }

}
