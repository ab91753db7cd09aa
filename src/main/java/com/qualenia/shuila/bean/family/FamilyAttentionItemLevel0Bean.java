package com.qualenia.shuila.bean.family;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.entity.AbstractExpandableItem;

/**
 * 家人提醒列表的 0 级条目：一天，下含当天的提醒
 */
public class FamilyAttentionItemLevel0Bean extends AbstractExpandableItem<FamilyAttentionItemLevel1Bean> implements MultiItemEntity {
    private String curDate;

    @Override
    public int getItemType() {
        return 0;
    }

    public String getCurDate() {
        return curDate;
    }

    public void setCurDate(String curDate) {
        this.curDate = curDate;
    }
}
