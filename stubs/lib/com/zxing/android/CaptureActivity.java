// Stand-in for the copied zxing scanner module (com.zxing.android): the QR scan screen, a plain Activity;
// no camera or decoding here. Not the real library.
package com.zxing.android;

import android.app.Activity;

public class CaptureActivity extends Activity {
}
