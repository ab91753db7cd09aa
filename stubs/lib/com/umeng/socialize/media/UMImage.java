// Stand-in for the UMeng share SDK: an image attached to a share (a thumbnail). Not the real library.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class UMImage {
    private final Bitmap bitmap;

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** Encoded image bytes (PNG, JPEG ...). */
    public UMImage(Context context, byte[] bytes) {
        this(context, BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
    }
}
