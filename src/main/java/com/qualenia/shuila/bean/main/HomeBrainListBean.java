package com.qualenia.shuila.bean.main;

import java.util.List;

/**
 * EventBus：在脑波列表里选中的位置和整个列表
 */
public class HomeBrainListBean {
    private int position;
    private List<HomeBrainInfoBean.InfoBean> mHomeBrainList;

    public HomeBrainListBean(int position, List<HomeBrainInfoBean.InfoBean> mHomeBrainList) {
        this.position = position;
        this.mHomeBrainList = mHomeBrainList;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public List<HomeBrainInfoBean.InfoBean> getmHomeBrainList() {
        return mHomeBrainList;
    }

    public void setmHomeBrainList(List<HomeBrainInfoBean.InfoBean> mHomeBrainList) {
        this.mHomeBrainList = mHomeBrainList;
    }
}
