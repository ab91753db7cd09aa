package com.qualenia.shuila.util;

import android.support.design.widget.TabLayout;

import com.qualenia.shuila.R;

/**
 * 各页 TabLayout 的统一样式：指示条与文字颜色
 */
public class TabLayoutHelper {

    public static void applyTabStyle(TabLayout tabLayout) {
        int normal = tabLayout.getResources().getColor(R.color.tab_text_normal);
        int selected = tabLayout.getResources().getColor(R.color.tab_text_selected);
        tabLayout.setTabTextColors(normal, selected);
        tabLayout.setSelectedTabIndicatorColor(selected);
    }

    /**
     * @param tabGravity TabLayout.GRAVITY_FILL（0）或 GRAVITY_CENTER（1）
     */
    public static void initTabLayout(TabLayout tabLayout, int tabGravity) {
        applyTabStyle(tabLayout);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(tabGravity);
    }

    public static void initTabLayout(TabLayout tabLayout) {
        initTabLayout(tabLayout, TabLayout.GRAVITY_CENTER);
    }
}
