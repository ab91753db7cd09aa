package com.qualenia.shuila.chat.mvp;

import com.qualenia.shuila.base.BasePresenter;
import com.qualenia.shuila.bean.main.AlarmMusicInfoBean;
import com.qualenia.shuila.bean.main.HomeBrainInfoBean;
import com.qualenia.shuila.bean.main.HomeGuideInfoBean;
import com.qualenia.shuila.bean.main.HomeMusicInfoBean;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.capabilities.log.MyLog;

import java.util.List;

/**
 * Connects MusicApi to a MusicView and passes each result on only while the view is still
 * attached.
 */
public class MusicPresenter extends BasePresenter<MusicView> {
    private MusicApi api = new MusicApi();

    public void onMusicListLoaded(List<HomeMusicInfoBean> listInfoBeans) {

    }


    public void loadMusic(String tag, String type) {
        // view is used here without a null check, so the view must be attached when a load
        // starts. The callbacks check again because the view may detach before the reply arrives.
        view.showLoading2();
        api.loadMusicList(tag, type, new MusicApi.MusicCallback() {
            @Override
            public void onSuccess(HomeMusicInfoBean listBean) {
                if (view != null) {
                    view.stopLoading();
                    // Only the info list is passed on; the view gets no code or message on
                    // success.
                    view.showMusicList(listBean.getInfo());
                }
            }

            @Override
            public void onServerError(SMSBean smsBean) {
                if (view != null) {
                    view.stopLoading();
                    view.showResult(smsBean);
                }
            }

            @Override
            public void onFailure(String message) {
                MyLog.c("dbg", "onFailure mvpView:" + view);
                if (view != null) {
                    view.stopLoading();
                    view.showMusicError(message);
                }
            }
        });
    }

    /**
     * Same flow as loadMusic, for the list fetched by loadBrainList.
     */
    public void loadBrain(String tag, String type) {
        view.showLoading2();
        api.loadBrainList(tag, type, new MusicApi.BrainCallback() {
            @Override
            public void onSuccess(HomeBrainInfoBean listInfoBean) {
                if (view != null) {
                    view.stopLoading();
                    view.showBrainList(listInfoBean.getInfo());
                }
            }

            @Override
            public void onServerError(SMSBean smsBean) {
                if (view != null) {
                    view.stopLoading();
                    view.showResult(smsBean);
                }
            }

            @Override
            public void onFailure(String message) {
                if (view != null) {
                    view.stopLoading();
                    view.showBrainError(message);
                }
            }
        });
    }

    /**
     * Same flow as loadMusic, for the list fetched by loadGuideList.
     */
    public void loadGuide(String tag, String type) {
        view.showLoading2();
        api.loadGuideList(tag, type, new MusicApi.GuideCallback() {
            @Override
            public void onSuccess(HomeGuideInfoBean listInfoBean) {
                if (view != null) {
                    view.stopLoading();
                    view.showGuideList(listInfoBean.getInfo());
                }
            }

            @Override
            public void onServerError(SMSBean smsBean) {
                if (view != null) {
                    view.stopLoading();
                    view.showResult(smsBean);
                }
            }

            @Override
            public void onFailure(String message) {
                if (view != null) {
                    view.stopLoading();
                    view.showGuideError(message);
                }
            }
        });
    }

    /**
     * Same flow as loadMusic, for the list fetched by loadAlarmMusicList.
     */
    public void loadAlarm(String tag, String type) {
        view.showLoading2();
        api.loadAlarmMusicList(tag, type, new MusicApi.AlarmCallback() {
            @Override
            public void onSuccess(AlarmMusicInfoBean listInfoBean) {
                if (view != null) {
                    view.stopLoading();
                    view.showAlarmList(listInfoBean.getInfo());
                }
            }

            @Override
            public void onServerError(SMSBean smsBean) {
                if (view != null) {
                    view.stopLoading();
                    view.showResult(smsBean);
                }
            }

            @Override
            public void onFailure(String message) {
                if (view != null) {
                    view.stopLoading();
                    view.showAlarmError(message);
                }
            }
        });
    }

    public void cancel(String tag) {
        api.cancelByTag(tag);
    }

    /**
     * position is never sent to the server. It comes back unchanged in showDeleteSuccess so the
     * view can match the result to its item.
     */
    public void deleteAlarm(String tag, final int position, int musicId, String objectKey) {
        api.deleteAlarmMusic(tag, musicId, objectKey, new MusicApi.DeleteCallback() {
            @Override
            public void onSuccess(String message) {
                // These callbacks use isViewDetached() rather than a null check on view.
                if (!isViewDetached()) {
                    view.showDeleteSuccess(position, message);
                }
            }

            @Override
            public void onFailure(String message) {
                if (!isViewDetached()) {
                    view.showDeleteError(message);
                }
            }

            @Override
            public void onSmsResult(SMSBean smsBean) {
                if (!isViewDetached()) {
                    view.showResult(smsBean);
                }
            }

        });
    }
}
