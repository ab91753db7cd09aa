// Stand-in for the Qiniu RTC SDK (QNRTC 1.x): the states of the room connection. Not the real library.
package com.qiniu.droid.rtc;

public enum QNRoomState {
    IDLE, CONNECTING, CONNECTED
}
