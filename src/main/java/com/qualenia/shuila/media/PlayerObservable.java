package com.qualenia.shuila.media;

/**
 * 可观察者接口
 * <p>
 * 支持观察者管理和激活状态判断
 */
public interface PlayerObservable {

    /**
     * 添加观察者
     *
     * @param observer 观察者
     */
    void addObserver(PlayerObserver observer);

    /**
     * 移除观察者
     *
     * @param observer 观察者
     */
    void removeObserver(PlayerObserver observer);

    /**
     * 获取数据源
     *
     * @return 数据源字符串
     */
    String getSource();

    /**
     * 是否处于激活状态
     *
     * @return true表示正在活动，false表示已停止
     */
    boolean isActive();

    /**
     * 启动监听
     */
    void start();

    /**
     * 停止监听
     */
    void stop();
}
