/*
 * Static helpers for storage paths and free space, connectivity, the soft keyboard, dial and SMS
 * intents, dp/px conversion, image rotation and app version data. The path constants are built
 * once when the class loads, from the external storage directory, and createAppDirs creates those
 * folders. The class holds no mutable state.
 */
package com.qualenia.shuila.util.a;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.SmsManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.qualenia.shuila.MyApplication;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class SystemUtils {

    private static final String logTag = SystemUtils.class.getSimpleName();
    /**
     * Set once at class load from the external storage directory at that time. appDirPath is its
     * esmart subfolder, fileDirPath is a file folder inside that, and downloadDirPath is a
     * download folder beside it.
     */
    public static final String externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static final String appDirPath = externalStoragePath + File.separator + "esmart";
    public static final String fileDirPath = appDirPath + File.separator + "file";
    public static final String downloadDirPath = externalStoragePath + File.separator + "download";

    public static int getStringResId(Context context, String string) {
        // Returns 0 when the app has no string resource with that name.
        return context.getResources().getIdentifier(string, "string", context.getPackageName());
    }

    public static String getLanguage2() {
        Locale locale = Locale.getDefault();
        return locale.getLanguage();
    }

    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static long getAvailableExternalStorage() {
        long availableBlocks = 0;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            // getAvailableBlocks is an int and blockSize is a long, so the product is computed as
            // a long. For example, 1,000,000 blocks of 4096 bytes give 4,096,000,000 bytes with no
            // overflow. An unmounted storage gives 0.
            availableBlocks = stat.getAvailableBlocks() * blockSize;
        }
        return availableBlocks;
    }

    public static String getExternalStoragePath() {
        File extPath = null;
        if (isExternalStorageMounted()) {
            extPath = Environment.getExternalStorageDirectory();
        }
        // Returns null, not an empty string, when storage is not mounted.
        return extPath != null ? extPath.toString() : null;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        boolean networkAvailable = false;
        if (info != null) {
            // No active network counts as unavailable.
            networkAvailable = info.isAvailable();
        }
        return networkAvailable;
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return info.isConnected();
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive() with no argument reports whether any view is the input method's current
        // target. When none is, nothing is hidden.
        if (im.isActive()) {
            im.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }

    public static void hideKeyboard(Context context, View view) {
        hideSoftInput(context, view);
    }

    public static void toggleSoftInput(Context context) {
        InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (im.isActive()) {
            // Toggles only while the input method is active. It passes 0 as the show flag and
            // HIDE_NOT_ALWAYS as the hide flag.
            im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static void showSoftInput2(Context context, View view) {
        InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        im.showSoftInput(view, 0);
    }

    public static void dialPhone(Context context, String number) {
        // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to
        // the user.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + number));
        context.startActivity(intent);
    }

    public static void openSmsComposer(Context context, String number, String message) {
        Uri uri = Uri.parse("smsto:" + StringUtils.toStr((Object) number));
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        // The sms_body extra is added only for a non-null, non-empty message.
        if (message != null && !message.equals("")) {
            intent.putExtra("sms_body", message);
        }
        context.startActivity(intent);
    }

    public static void sendSms(Context context, String number, String message) {
        MyLog.e(logTag, "phone=" + number);
        MyLog.e(logTag, "message=" + message);
        // 获取短信管理器
        SmsManager smsMsg = SmsManager.getDefault();
        // Sends directly, with no composer shown. The sent-status PendingIntent broadcasts an
        // empty Intent, and null is passed for delivery reports. The number and the message text
        // are both written to the error log first.
        PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, new Intent(), 0);

        smsMsg.sendTextMessage(number, null, message, pIntent, null);

    }

    public static int dpToPx(Context context, float dp) {
        float scaledDensity = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for positive values: 10 dp at density
        // 2.75 is 27.5, and 27.5 + 0.5 gives 28 px. Negative inputs truncate toward zero instead.
        return (int) (dp * scaledDensity + 0.5f);
    }

    public static int pxToDp(Context context, float px) {
        float scaledDensity = context.getResources().getDisplayMetrics().density;
        // Uses the same rounding in reverse: 100 px at density 2.75 is 36.36, which gives 36 dp.
        return (int) (px / scaledDensity + 0.5f);
    }

    public static void uninstallPackage(Context context, String packageName) {
        Uri packageURI = Uri.parse("package:" + packageName);
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE);
        // ACTION_DELETE with a package: URI asks the system to show its uninstall prompt for that
        // package.
        uninstallIntent.setData(packageURI);
        context.startActivity(uninstallIntent);
    }

    public static long getAvailableMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        MyLog.e(logTag, "可用内存---->>>" + mi.availMem);
        // The value is in bytes.
        return mi.availMem;
    }

    public static void createAppDirs(Context context) {
        MyLog.e(logTag, "Dir=" + appDirPath);
        MyLog.e(logTag, "FileDir=" + fileDirPath);
        MyLog.e(logTag, "DownloadDir=" + downloadDirPath);

        // mkdir creates only one level, so the app folder must exist before the file folder nested
        // inside it is made.
        File dir = new File(appDirPath);
        if (!dir.exists())
            dir.mkdir();
        File file = new File(fileDirPath);
        if (!file.exists())
            file.mkdir();
        File dir2 = new File(downloadDirPath);
        if (!dir2.exists())
            dir2.mkdir();
    }

    public static int getImageRotation(String imagePath) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(imagePath);

            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            MyLog.c(logTag, "orientation:" + orientation);
            // Only the three pure rotations map to degrees. Normal, flipped and transposed
            // orientations leave 0, and so does an IOException while reading the file.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    public static int readPictureDegree(String imagePath) {
        return getImageRotation(imagePath);
    }

    public static Bitmap rotateBitmap(Bitmap inputBitmap, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap outputBitmap = null;
        try {
            // Passing true for filter smooths the rotated pixels. inputBitmap must not be null,
            // since only OutOfMemoryError is caught.
            outputBitmap = Bitmap.createBitmap(inputBitmap, 0, 0, inputBitmap.getWidth(),
                    inputBitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {

        }
        // On OutOfMemoryError the unrotated input is returned and left unrecycled.
        if (null == outputBitmap) {
            outputBitmap = inputBitmap;
        }
        // Otherwise the input is recycled, so callers must use only the returned bitmap. If
        // createBitmap returns the same instance, that bitmap is kept.
        if (inputBitmap != null && inputBitmap != outputBitmap) {
            inputBitmap.recycle();
        }
        return outputBitmap;
    }

    public static int getVersionCode(Context context){
        PackageInfo mPackageInfo = getPackageInfoSafe(context);
        return mPackageInfo.versionCode;
    }
    public static String getVersionName(Context context) {
        PackageInfo mPackageInfo = getPackageInfoSafe(context);
        // Falls back to "" when package info cannot be read.
        return mPackageInfo != null ? mPackageInfo.versionName : "";
    }

    public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String getOSVersion() {
        return getOsVersion();
    }

    public static String getAppVersionName(Context context) {
        return getVersionName(context);
    }

    private static PackageInfo getPackageInfoSafe(Context context) {
        PackageInfo packageInfo = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            // GET_CONFIGURATIONS also fills in the manifest's configuration preferences. Any
            // exception is printed and null is returned.
            packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageInfo;
    }

    public static boolean isDebuggable()
    {
        boolean isDebuggable = false;
        try
        {
            // Tests the FLAG_DEBUGGABLE bit of the application flags. Any exception, for example
            // from a null MyApplication.instance, yields false.
            isDebuggable = (0 != ( MyApplication.instance.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE ));
        }
        catch ( Exception e )
        {
        }
        return isDebuggable;
    }

}
