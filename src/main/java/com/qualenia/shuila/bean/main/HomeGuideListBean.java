package com.qualenia.shuila.bean.main;

import java.util.List;

/**
 * EventBus：在导语列表里选中的位置和整个列表
 */
public class HomeGuideListBean {
    private int position;
    private List<HomeGuideInfoBean.InfoBean> homeBrainInfoBeanList;

    public HomeGuideListBean(int position, List<HomeGuideInfoBean.InfoBean> homeBrainInfoBeanList) {
        this.position = position;
        this.homeBrainInfoBeanList = homeBrainInfoBeanList;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public List<HomeGuideInfoBean.InfoBean> getHomeBrainInfoBeanList() {
        return homeBrainInfoBeanList;
    }

    public void setHomeBrainInfoBeanList(List<HomeGuideInfoBean.InfoBean> homeBrainInfoBeanList) {
        this.homeBrainInfoBeanList = homeBrainInfoBeanList;
    }
}
