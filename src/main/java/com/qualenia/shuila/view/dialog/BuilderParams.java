package com.qualenia.shuila.view.dialog;

import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;

import java.util.HashMap;

/**
 * Settings that DialogBuilder collects and BaseDialog applies when it is shown.
 */
public class BuilderParams {
    public boolean isCancelable;
    public int mLayoutId;
    public View mContentView;
    public DialogHolder mHolder;
    public FragmentManager mFragmentManager;
    // 0 = wrap content
    public int mWidth;
    public int mHeight;
    public int mGravity = Gravity.CENTER;
    // "text", "drawable", "listener": view id -> value last set for it
    public HashMap<String, HashMap<Integer, Object>> mEventMap = new HashMap<>();
}
