package com.qualenia.shuila.chat.mvp;

import com.qualenia.shuila.base.EditView;
import com.qualenia.shuila.bean.main.AlarmMusicInfoBean;
import com.qualenia.shuila.bean.main.HomeBrainInfoBean;
import com.qualenia.shuila.bean.main.HomeGuideInfoBean;
import com.qualenia.shuila.bean.main.HomeMusicInfoBean;

import java.util.List;

public interface MusicView extends EditView {
    void showMusicList(List<HomeMusicInfoBean.InfoBean> listBean);

    void showMusicError(String message);

    void showBrainList(List<HomeBrainInfoBean.InfoBean> info);

    void showBrainError(String message);

    void showGuideList(List<HomeGuideInfoBean.InfoBean> info);

    void showGuideError(String message);

    /**
     * Receives getInfo() from the AlarmMusicInfoBean response.
     */
    void showAlarmList(List<AlarmMusicInfoBean.InfoBean> listBean);

    void showAlarmError(String message);

    /**
     * position is the value given to MusicPresenter.deleteAlarm. message is the server's reply
     * message.
     */
    void showDeleteSuccess(int position, String message);

    void showDeleteError(String message);
}
