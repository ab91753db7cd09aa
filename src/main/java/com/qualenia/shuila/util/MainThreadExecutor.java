package com.qualenia.shuila.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 把任务投递到主线程执行
 */
public class MainThreadExecutor {

    private static final MainThreadExecutor INSTANCE = new MainThreadExecutor();

    private MainThreadExecutor() {
    }

    public static MainThreadExecutor getInstance() {
        return INSTANCE;
    }

    public void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
