package com.qualenia.shuila.bean.rest;

import java.util.List;

/**
 * EventBus：点击的作息时间位置（刷新时为 -1）和整个列表
 */
public class EventRestScheduleListBean {
    private int position;
    private List<RestScheduleDetailInfo.InfoBean> mRestDetailList;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public List<RestScheduleDetailInfo.InfoBean> getmRestDetailList() {
        return mRestDetailList;
    }

    public void setmRestDetailList(List<RestScheduleDetailInfo.InfoBean> mRestDetailList) {
        this.mRestDetailList = mRestDetailList;
    }
}
