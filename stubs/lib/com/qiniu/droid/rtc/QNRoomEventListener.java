// Stand-in for the Qiniu RTC SDK (QNRTC 1.x): the room's event callbacks. Not the real library.
package com.qiniu.droid.rtc;

public interface QNRoomEventListener {
    void onJoinedRoom();

    void onLocalPublished();

    void onSubscribed(String userId);

    void onRemotePublished(String userId, boolean hasAudio, boolean hasVideo);

    QNRemoteSurfaceView onRemoteStreamAdded(String userId, boolean hasAudio, boolean hasVideo, boolean isAudioMuted, boolean isVideoMuted);

    void onRemoteStreamRemoved(String userId);

    void onRemoteUserJoined(String userId);

    void onRemoteUserLeaved(String userId);

    void onRemoteUnpublished(String userId);

    void onRemoteMute(String userId, boolean audioMuted, boolean videoMuted);

    void onStateChanged(QNRoomState state);

    void onError(int errorCode, String description);

    void onStatisticsUpdated(QNStatisticsReport report);

    void onUserKickedOut(String userId);
}
