package com.qualenia.shuila.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.qualenia.shuila.R;

/**
 * 全屏宽、从底部弹出的 PopupWindow：可点外部和返回键关闭。
 * view 可以是页面里的任一视图，也可以是弹窗自己的内容视图（由页面 inflate），
 * 弹窗都挂在该页面的窗口上。
 */
public class PopupUtils {

    public static void showPopup(PopupWindow popupWindow, View view) {
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // 有背景时点外部和返回键才能关闭
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.Animations_GrowFromBottom);
        popupWindow.showAtLocation(findActivity(view.getContext()).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public static void setup(PopupWindow popupWindow, View view) {
        showPopup(popupWindow, view);
    }

    public static void show(PopupWindow popupWindow, View view) {
        showPopup(popupWindow, view);
    }

    public static void showPopup(View view, PopupWindow popupWindow) {
        showPopup(popupWindow, view);
    }

    public static void show(View view, PopupWindow popupWindow) {
        showPopup(popupWindow, view);
    }

    public static void showPopupWindow(View view, PopupWindow popupWindow) {
        showPopup(popupWindow, view);
    }

    private static Activity findActivity(Context context) {
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }
}
