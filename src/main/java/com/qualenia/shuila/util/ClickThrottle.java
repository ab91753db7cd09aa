package com.qualenia.shuila.util;

import android.os.SystemClock;

/**
 * 防止连点。三种判断各记各的上次时间，所以页面的统一防连点（isFastClick(int)）
 * 不会挡住紧接着的发送按钮判断（isFastClick()）。
 */
public class ClickThrottle {

    private static final int DEFAULT_INTERVAL = 1000;

    private static long lastClickTime;
    private static long lastSendClickTime;
    private static long lastDoubleClickTime;

    /**
     * 距上次未被拦下的点击不足 interval 毫秒时返回 true，这次点击不计时（时钟回拨时不拦）。
     * 同一时刻的再次判断是同一次点击（页面先判断一次，按钮的处理里再判断一次），不拦。
     */
    public static boolean isFastClick(int interval) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now > lastClickTime && now - lastClickTime < interval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastSendClickTime != 0 && now >= lastSendClickTime && now - lastSendClickTime < DEFAULT_INTERVAL) {
            return true;
        }
        lastSendClickTime = now;
        return false;
    }

    public static boolean isDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastDoubleClickTime != 0 && now >= lastDoubleClickTime && now - lastDoubleClickTime < DEFAULT_INTERVAL) {
            return true;
        }
        lastDoubleClickTime = now;
        return false;
    }
}
