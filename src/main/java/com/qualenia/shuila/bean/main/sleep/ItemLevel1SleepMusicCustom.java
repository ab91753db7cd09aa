package com.qualenia.shuila.bean.main.sleep;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 自定义音乐列表的 1 级条目（删除、分享按钮）
 */
public class ItemLevel1SleepMusicCustom implements MultiItemEntity {

    @Override
    public int getItemType() {
        return 1;
    }
}
