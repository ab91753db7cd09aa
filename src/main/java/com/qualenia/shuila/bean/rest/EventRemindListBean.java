package com.qualenia.shuila.bean.rest;

import java.util.List;

/**
 * EventBus：点击的提醒位置（刷新时为 -1）和整个提醒列表
 */
public class EventRemindListBean {
    private int positon;
    private List<RemindItemInfo.InfoBean> remindItemInfoList;

    public int getPositon() {
        return positon;
    }

    public void setPositon(int positon) {
        this.positon = positon;
    }

    public List<RemindItemInfo.InfoBean> getRemindItemInfoList() {
        return remindItemInfoList;
    }

    public void setRemindItemInfoList(List<RemindItemInfo.InfoBean> remindItemInfoList) {
        this.remindItemInfoList = remindItemInfoList;
    }
}
