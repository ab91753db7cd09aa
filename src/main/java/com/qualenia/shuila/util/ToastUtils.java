/*
 * Shows toasts through one shared static Toast, so each call updates the same toast's text rather
 * than building a new one. The show methods do nothing unless the given context's class name
 * equals MyApplication.defaultText. showToastSafely works apart from the shared Toast: on each
 * call it posts a fresh toast to the main thread, using either the platform Toast or
 * UniversalToast as StringUtils.canUseSystemToast decides.
 */
package com.qualenia.shuila.util;

import android.content.Context;
import android.widget.Toast;

import com.qualenia.shuila.MyApplication;

public final class ToastUtils {

    private static String logTag = ToastUtils.class.getSimpleName();
    /**
     * Created by the first show call, and its duration is fixed at that point. Later short or long
     * calls only change its text.
     */
    private static Toast toast;

    public static void showToast(Context context, String msg) {
        if (MyApplication.defaultText.equals(context.getClass().getName())) {
            if (toast == null) {
                toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            } else {
                toast.setText(msg);
            }
            toast.show();
        }
    }

    public static void show(Context context, String msg) {
        showToast(context, msg);
    }

    public static void showLongToast(Context context, String msg) {
        if (MyApplication.defaultText.equals(context.getClass().getName())) {
            if (toast == null) {
                toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
            } else {
                toast.setText(msg);
            }
            toast.show();
        }
    }
    public static void showRequestFailed(Context context) {
        showToast(context, "请求失败，请稍后再试");
    }

    public static void showLongRequestFailed(Context context) {
        showLongToast(context, "请求失败，请稍后再试");
    }

    public static void cancelToast() {
        // Only drops the reference, so the next show call builds a new Toast with that call's
        // duration.
        toast = null;
    }

    /**
     * Posted to the main thread, so it can be called from any thread. Any exception is printed,
     * not passed to the caller.
     */
    public static void showToastSafely(final Context context, final String message) {
        MainThreadExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (StringUtils.canUseSystemToast()) {
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    } else {
                        xyz.bboylin.universaltoast.UniversalToast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
