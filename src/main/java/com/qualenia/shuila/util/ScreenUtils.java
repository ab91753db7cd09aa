package com.qualenia.shuila.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 屏幕尺寸、dp 换算与视图测量
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 四舍五入到整像素，如 10dp 在密度 2.75 下为 28px
     */
    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int toPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    /**
     * 不限宽高测量一次，之后可读 getMeasuredWidth/Height
     */
    public static void measureView(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
    }

    public static void measure(View view) {
        measureView(view);
    }

    public static void measureWheel(View view) {
        measureView(view);
    }

    /**
     * 把 ScrollView 的高度设为屏幕高度的 numerator/denominator
     */
    public static void adjustScrollView(Context context, View scrollView, int numerator, int denominator) {
        ViewGroup.LayoutParams params = scrollView.getLayoutParams();
        params.height = getScreenHeight(context) * numerator / denominator;
        scrollView.setLayoutParams(params);
    }

    public static void adjustScrollViewHeight(Context context, View scrollView, int numerator, int denominator) {
        adjustScrollView(context, scrollView, numerator, denominator);
    }
}
