package com.qualenia.shuila.ui.base;

import android.view.View;
import android.widget.EditText;

/**
 * UI helpers an activity exposes. BaseNewActivity forwards each call to a DefaultUiActions built
 * on itself.
 */
public interface BaseUiActions {
    /**
     * 显示toast
     */
    void showToast(String message);

    /**
     * 展示加载过渡
     */
    void showLoading();

    /**
     * 隐藏加载动画
     */
    void hideLoading();
    /**
     * 显示软键盘
     */
    void showSoftKeyboard(View view);

    /**
     * Shows the keyboard for editText once softKeyboardDelay has passed.
     */
    void showSoftKeyboardDelayed(EditText editText, long softKeyboardDelay);

    /**
     * 隐藏键盘
     */
    void hideSoftKeyboard();

    /**
     * 获取对应的String
     */
    String getResString(int ids);

    /***
     * 改变Visibility
     * Visibility {@link View#GONE} gone ,{@link View#VISIBLE} visible
     *
     * @param view
     * @param isVisible
     */
    void setViewVisibleOrGone(View view, boolean isVisible);


    /***
     * 改变Visibility
     * Visibility {@link View#VISIBLE} visible ,{@link View#INVISIBLE} invisible
     *
     * @param view
     * @param isVisible
     */
    void setViewVisibleOrInvisible(View view, boolean isVisible);
}
