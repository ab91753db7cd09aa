package com.qualenia.shuila.capabilities.image;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.qualenia.shuila.MyApplication;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.storage.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具：路径解析、文件命名、压缩
 */
public class ImageUtils {

    private static final String TAG = ImageUtils.class.getSimpleName();

    /** 压缩后长边不超过该像素 */
    private static final int MAX_SIDE = 1280;

    private static final int JPEG_QUALITY = 80;

    /**
     * 从媒体库查询图片的文件路径，查不到时返回 null
     */
    public static String getPathFromUri(Activity activity, Uri uri, String selection) {
        String path = null;
        Cursor cursor = activity.getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    public static String generateImageFileName() {
        return "IMG_" + System.currentTimeMillis() + ".jpg";
    }

    /**
     * "/a/b/c.jpg" 得到 "c.jpg"
     */
    public static String getFileNameFromPath(String path) {
        return path.substring(path.lastIndexOf("/") + 1);
    }

    /**
     * 按比例缩小并以 JPEG 存入图像目录，返回新文件路径；无法解码或写入时返回原路径
     */
    public static String saveCompressedBitmap(String srcPath, String fileName) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return srcPath;
        }
        File outFile = new File(StoragePaths.getImageDir(MyApplication.appContext), fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(outFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, fos);
            return outFile.getAbsolutePath();
        } catch (IOException e) {
            MyLog.e(TAG, "saveCompressedBitmap:" + e.toString());
            return srcPath;
        } finally {
            bitmap.recycle();
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
