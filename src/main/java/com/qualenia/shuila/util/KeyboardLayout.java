package com.qualenia.shuila.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 作息页的根布局（在布局文件里以全名声明），弹窗以它为锚点显示
 */
public class KeyboardLayout extends LinearLayout {

    public KeyboardLayout(Context context) {
        super(context);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
