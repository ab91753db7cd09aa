package com.qualenia.shuila.util;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/**
 * 启动页全屏：隐藏状态栏和导航栏，滑动边缘时临时出现
 */
public class WindowUtil {

    public static void setupWindow(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
