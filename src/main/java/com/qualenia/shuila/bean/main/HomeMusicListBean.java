package com.qualenia.shuila.bean.main;

import java.util.List;

/**
 * EventBus：在安眠曲列表里选中的位置和整个列表
 */
public class HomeMusicListBean {
    private int position;
    private List<HomeMusicInfoBean.InfoBean> mHomeMusicInfoList;

    public HomeMusicListBean(int position, List<HomeMusicInfoBean.InfoBean> mHomeMusicInfoList) {
        this.position = position;
        this.mHomeMusicInfoList = mHomeMusicInfoList;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public List<HomeMusicInfoBean.InfoBean> getmHomeMusicInfoList() {
        return mHomeMusicInfoList;
    }

    public void setmHomeMusicInfoList(List<HomeMusicInfoBean.InfoBean> mHomeMusicInfoList) {
        this.mHomeMusicInfoList = mHomeMusicInfoList;
    }
}
