package com.qualenia.shuila.util.a;

import android.content.Context;

import com.qualenia.shuila.util.ScreenUtils;

/**
 * dp 转 px，与 ScreenUtils.dp2px 相同
 */
public class DimenUtil {

    public static int dp2px(Context context, float dp) {
        return ScreenUtils.dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return ScreenUtils.dp2px(context, dp);
    }

    public static int toPx(Context context, float dp) {
        return ScreenUtils.dp2px(context, dp);
    }
}
