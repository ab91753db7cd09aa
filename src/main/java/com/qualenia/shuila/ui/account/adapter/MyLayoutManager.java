package com.qualenia.shuila.ui.account.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 列表用的纵向 LinearLayoutManager
 */
public class MyLayoutManager extends LinearLayoutManager {

    public MyLayoutManager(Context context) {
        super(context);
    }
}
