/*
 * Room screen hooks: permission granted, joined with a room id, or join failed.
 */
package com.qualenia.shuila.account;

import com.qualenia.shuila.base.ResultView;

public interface RoomView extends ResultView {

    void onRecordPermissionGranted();

    void onJoined(String roomId);

    void onJoinFailed(String details);

}
