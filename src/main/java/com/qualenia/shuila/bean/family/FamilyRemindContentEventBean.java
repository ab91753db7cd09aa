package com.qualenia.shuila.bean.family;

/**
 * EventBus：把一条文字提醒的内容转给发送提醒页
 */
public class FamilyRemindContentEventBean {
    private String remindContent;

    public FamilyRemindContentEventBean(String remindContent) {
        this.remindContent = remindContent;
    }

    public String getRemindContent() {
        return remindContent;
    }

    public void setRemindContent(String remindContent) {
        this.remindContent = remindContent;
    }
}
