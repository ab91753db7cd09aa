package com.qualenia.shuila.util.a;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 沉浸式状态栏：状态栏透明、内容画到状态栏下面，标题栏加上状态栏高度的顶部内边距
 */
public class StatusBarUtil {

    /**
     * 标题栏原来的顶部内边距：同一标题栏再次调整时仍只加一个状态栏高度
     */
    private static final Map<View, Integer> ownPaddingTop = new WeakHashMap<>();

    /**
     * 系统 dimen "status_bar_height"
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * 4.4 起透明状态栏；5.0 起改由应用绘制透明的状态栏背景
     */
    public static void init(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 页面没有标题栏时（titleBar 为 null）只设置状态栏
     */
    public static void adjustTitleBar(Activity activity, View titleBar) {
        init(activity);
        if (titleBar != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (!ownPaddingTop.containsKey(titleBar)) {
                ownPaddingTop.put(titleBar, titleBar.getPaddingTop());
            }
            titleBar.setPadding(titleBar.getPaddingLeft(), ownPaddingTop.get(titleBar) + getStatusBarHeight(activity),
                    titleBar.getPaddingRight(), titleBar.getPaddingBottom());
        }
    }

    /**
     * 有标题栏时让出标题栏，没有时让出根布局
     */
    public static void adjustTitleBar(View root, Activity activity, View titleBar) {
        adjustTitleBar(activity, titleBar != null ? titleBar : root);
    }

    public static void fitTitleLayout(Activity activity, View titleBar) {
        adjustTitleBar(activity, titleBar);
    }

    public static void adaptTitleBar(View root, Activity activity, View titleBar) {
        adjustTitleBar(root, activity, titleBar);
    }

    public static void adjustTopPadding(View root, Activity activity, View titleBar) {
        adjustTitleBar(root, activity, titleBar);
    }

    public static void applyStatusBar(View root, Activity activity, View titleBar) {
        adjustTitleBar(root, activity, titleBar);
    }

    public static void fitStatusBar(View root, Activity activity, View titleBar) {
        adjustTitleBar(root, activity, titleBar);
    }

    public static void setTransparent(View root, Activity activity, View titleBar) {
        adjustTitleBar(root, activity, titleBar);
    }

    public static void setupStatusBar(View root, Activity activity, View titleBar) {
        adjustTitleBar(root, activity, titleBar);
    }
}
