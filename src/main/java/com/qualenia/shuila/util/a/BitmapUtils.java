package com.qualenia.shuila.util.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.qualenia.shuila.capabilities.log.MyLog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片的按尺寸解码与保存
 */
public class BitmapUtils {

    private static final String TAG = BitmapUtils.class.getSimpleName();

    /**
     * 按 2 的幂缩小解码，使宽高都不超过 maxWidth x maxHeight（不放大）；读不到返回 null
     */
    public static Bitmap decodeScaledBitmap(Context context, Uri uri, int maxWidth, int maxHeight) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();

            int sampleSize = 1;
            while (options.outWidth / sampleSize > maxWidth || options.outHeight / sampleSize > maxHeight) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (IOException e) {
            MyLog.e(TAG, "decodeScaledBitmap:" + e.toString());
            return null;
        }
    }

    public static Bitmap decodeBitmap(Context context, Uri uri, int maxWidth, int maxHeight) {
        return decodeScaledBitmap(context, uri, maxWidth, maxHeight);
    }

    /**
     * 存为 PNG，覆盖已有文件；成功返回 true
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            MyLog.e(TAG, "saveBitmap:" + e.toString());
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
