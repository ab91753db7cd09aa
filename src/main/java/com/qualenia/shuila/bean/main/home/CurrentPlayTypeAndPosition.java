package com.qualenia.shuila.bean.main.home;

/**
 * EventBus：设备正在播放的音乐类型和在列表中的位置
 */
public class CurrentPlayTypeAndPosition {
    private int currentMusitType;
    private int currentPositon;

    public int getCurrentMusitType() {
        return currentMusitType;
    }

    public void setCurrentMusitType(int currentMusitType) {
        this.currentMusitType = currentMusitType;
    }

    public int getCurrentPositon() {
        return currentPositon;
    }

    public void setCurrentPositon(int currentPositon) {
        this.currentPositon = currentPositon;
    }
}
