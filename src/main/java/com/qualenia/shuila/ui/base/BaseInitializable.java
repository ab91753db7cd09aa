/*
 * Setup hooks for a screen. BaseNewActivity.onCreate calls the first four once, in declared order,
 * and onResume calls refreshData on every resume.
 */
package com.qualenia.shuila.ui.base;

public interface BaseInitializable {

    /**
     * 初始化参数
     */
    void initParams();

    /**
     * 初始化视图
     */
    void initView();

    /**
     * 初始化监听器
     */
    void initListener();

    /**
     * 初始化数据
     */
    void initData2();

    /**
     * 刷新数据，在onResume中调用
     */
    void refreshData();
}
