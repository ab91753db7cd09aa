// Stand-in for the Qiniu RTC SDK (QNRTC 1.x): an RTC engine with no media and no server. Joining a room
// succeeds at once and publishing too; no remote user ever joins. Events are posted to the main thread.
// Not the real library.
package com.qiniu.droid.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class QNRTCManager {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private QNRoomEventListener listener;
    private QNRoomState state = QNRoomState.IDLE;

    /** No media is captured or shown here, so the settings and the window are not used. */
    public void initialize(Context context, QNRTCSetting setting, QNLocalSurfaceView localWindow) {
    }

    public void addRemoteWindow(QNRemoteSurfaceView window) {
    }

    public void setRoomEventListener(QNRoomEventListener listener) {
        this.listener = listener;
    }

    /** Reports CONNECTING, CONNECTED and then onJoinedRoom. */
    public void joinRoom(String roomToken) {
        setState(QNRoomState.CONNECTING);
        setState(QNRoomState.CONNECTED);
        post(() -> listener.onJoinedRoom());
    }

    /** Reports onLocalPublished once in a room. */
    public void publish() {
        if (state == QNRoomState.CONNECTED) {
            post(() -> listener.onLocalPublished());
        }
    }

    /** Reports onSubscribed for the user once in a room. */
    public void subscribe(String userId) {
        if (state == QNRoomState.CONNECTED) {
            post(() -> listener.onSubscribed(userId));
        }
    }

    public void leaveRoom() {
        if (state != QNRoomState.IDLE) {
            setState(QNRoomState.IDLE);
        }
    }

    /** Drops the listener and any event not yet delivered. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        state = QNRoomState.IDLE;
        listener = null;
    }

    private void setState(QNRoomState newState) {
        state = newState;
        post(() -> listener.onStateChanged(newState));
    }

    private void post(Runnable event) {
        handler.post(() -> {
            if (listener != null) {
                event.run();
            }
        });
    }
}
