package com.qualenia.shuila.bean.rest;

import java.io.Serializable;

/**
 * 提醒方式：类型和内容（铃声名或自定义文字）。随Bundle在页面间传递，所以可序列化
 */
public class RemindWayInfo implements Serializable {
    private int remindType;
    private String remindContent;

    public int getRemindType() {
        return remindType;
    }

    public void setRemindType(int remindType) {
        this.remindType = remindType;
    }

    public String getRemindContent() {
        return remindContent;
    }

    public void setRemindContent(String remindContent) {
        this.remindContent = remindContent;
    }
}
