/*
 * Screen callbacks used by HomePresenter: list and error display for each of the three lists,
 * onTimerFinished, which arrives on the timer thread, and handleBackIntercept, called once the
 * permission is in place.
 */
package com.qualenia.shuila.chat.mvp;

import com.qualenia.shuila.bean.main.HomeBrainInfoBean;
import com.qualenia.shuila.bean.main.HomeGuideInfoBean;
import com.qualenia.shuila.bean.main.HomeMusicInfoBean;
import com.qualenia.shuila.base.EditView;

import java.util.List;

public interface HomeView extends EditView {
    void handleBackIntercept();

    void onTimerFinished();

    void showBrainList(List<HomeBrainInfoBean.InfoBean> list);

    void showBrainError(String reason);

    void showMusicList(List<HomeMusicInfoBean.InfoBean> list);

    void showMusicError(String reason);

    void showGuideList(List<HomeGuideInfoBean.InfoBean> list);

    void showGuideError(String reason);
}
