// Stand-in for the Qiniu RTC SDK (QNRTC 1.x): the remote video window. A plain View (a SurfaceView in the SDK);
// no video is drawn here. Not the real library.
package com.qiniu.droid.rtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class QNRemoteSurfaceView extends View {
    public QNRemoteSurfaceView(Context context) {
        super(context);
    }

    public QNRemoteSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
