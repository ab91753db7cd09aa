// Stand-in for the Qiniu RTC SDK (QNRTC 1.x): the engine's settings, set builder-style. Not the real library.
package com.qiniu.droid.rtc;

public class QNRTCSetting {
    public enum CAMERA_FACING_ID {FRONT, BACK}

    private int audioBitrate;
    private int videoBitrate;
    private int minBitrate;
    private int maxBitrate;
    private CAMERA_FACING_ID cameraId = CAMERA_FACING_ID.FRONT;
    private boolean hwCodecEnabled;
    private boolean videoEnabled = true;
    private QNVideoFormat previewFormat;
    private QNVideoFormat encodeFormat;

    public QNRTCSetting setAudioBitrate(int bitrate) {
        audioBitrate = bitrate;
        return this;
    }

    public QNRTCSetting setVideoBitrate(int bitrate) {
        videoBitrate = bitrate;
        return this;
    }

    public QNRTCSetting setBitrateRange(int min, int max) {
        minBitrate = min;
        maxBitrate = max;
        return this;
    }

    public QNRTCSetting setCameraID(CAMERA_FACING_ID id) {
        cameraId = id;
        return this;
    }

    public QNRTCSetting setHWCodecEnabled(boolean enabled) {
        hwCodecEnabled = enabled;
        return this;
    }

    public QNRTCSetting setVideoEnabled(boolean enabled) {
        videoEnabled = enabled;
        return this;
    }

    public QNRTCSetting setVideoPreviewFormat(QNVideoFormat format) {
        previewFormat = format;
        return this;
    }

    public QNRTCSetting setVideoEncodeFormat(QNVideoFormat format) {
        encodeFormat = format;
        return this;
    }
}
