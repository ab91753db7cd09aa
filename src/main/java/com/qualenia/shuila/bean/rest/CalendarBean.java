package com.qualenia.shuila.bean.rest;

/**
 * 写入系统日历的一条提醒；startTime 为毫秒，repeatMode 为各重复方式的开关
 */
public class CalendarBean {
    private int scheduleId;
    private String remindName;
    private String remindContent;
    private long startTime;
    private boolean[] repeatMode;

    public int getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(int scheduleId) {
        this.scheduleId = scheduleId;
    }

    public String getRemindName() {
        return remindName;
    }

    public void setRemindName(String remindName) {
        this.remindName = remindName;
    }

    public String getRemindContent() {
        return remindContent;
    }

    public void setRemindContent(String remindContent) {
        this.remindContent = remindContent;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public boolean[] getRepeatMode() {
        return repeatMode;
    }

    public void setRepeatMode(boolean[] repeatMode) {
        this.repeatMode = repeatMode;
    }
}
