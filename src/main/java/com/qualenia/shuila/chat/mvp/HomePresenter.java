/*
 * Backs the home screen. It fetches the brain, music and guide lists through MusicApi, finds a
 * track by name in one of them, runs a one-second playback timer and checks an audio permission.
 * List results reach the view only while one is attached. The timer ticks on a java.util.Timer
 * thread and posts each elapsed time as a PlayTimerBean on the default EventBus. It shares its
 * count, pause flag and limit with the pause, resume, stop, correctTime and setTimerLimit methods.
 */
package com.qualenia.shuila.chat.mvp;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

import com.qualenia.shuila.bean.main.HomeBrainInfoBean;
import com.qualenia.shuila.bean.main.HomeGuideInfoBean;
import com.qualenia.shuila.bean.main.HomeMusicInfoBean;
import com.qualenia.shuila.bean.main.PlayTimerBean;
import com.qualenia.shuila.bean.main.home.CurrentPlayTypeAndPosition;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.base.BasePresenter;
import com.qualenia.shuila.ui.permission.PermissionsActivity;
import com.qualenia.shuila.util.DateUtil;
import com.qualenia.shuila.util.PermissionChecker;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HomePresenter extends BasePresenter<HomeView> {

    private PermissionChecker permissionChecker;
    private Activity activity;

    public HomePresenter(Activity activity){
        this.activity = activity;
        permissionChecker = new PermissionChecker(activity);
    }

// Timer

    private Timer timer;
    /** 计时时长 */
    private int timerLimit = -1;
    /**
     * Milliseconds counted by the timer. Both the tick's increment and correctTime hold the
     * presenter's monitor, so a correction cannot interleave with an increment.
     */
    private volatile long elapsedMillis = 0;
    /**
     * Checked on every tick; while true, ticks still fire but do nothing.
     */
    private boolean timerPaused = false;

    // DATA
    private MusicApi model = new MusicApi();


    public void loadBrainInfo(String tag,String username){
        model.loadBrainList(this.tag, username, new MusicApi.BrainCallback() {
            @Override
            public void onSuccess(HomeBrainInfoBean data) {
                if (view != null) view.showBrainList(data.getInfo());
            }

            @Override
            public void onServerError(SMSBean data) {
                if (view != null) view.showResult(data);
            }

            @Override
            public void onFailure(String reason) {
                if (view != null) view.showBrainError(reason);
            }
        });
    }

    public void loadMusicInfo(String tag,String username){
        model.loadMusicList(this.tag, username, new MusicApi.MusicCallback() {
            @Override
            public void onSuccess(HomeMusicInfoBean data) {
                if (view != null) view.showMusicList(data.getInfo());
            }

            @Override
            public void onServerError(SMSBean data) {
                if (view != null) view.showResult(data);
            }

            @Override
            public void onFailure(String reason) {
                if (view != null) view.showMusicError(reason);
            }
        });
    }

    public void loadGuideInfo(String tag,String username){
        model.loadGuideList(this.tag, username, new MusicApi.GuideCallback() {
            @Override
            public void onSuccess(HomeGuideInfoBean data) {
                if (view != null) view.showGuideList(data.getInfo());
            }

            @Override
            public void onServerError(SMSBean data) {
                if (view != null) view.showResult(data);
            }

            @Override
            public void onFailure(String reason) {
                if (view != null) view.showGuideError(reason);
            }
        });
    }

    /**
     * Returns currentPlayType and currentPlayPosition unchanged unless defaultputPlayType is 1, 2
     * or 3. In that case the type becomes that value. The position becomes the first index in the
     * brain, music or guide list whose name ends with defaultPlayName, or stays
     * currentPlayPosition if none matches. Example: type 2, music names a.mp3 and b.mp3, name
     * b.mp3 gives type 2, position 1. Only the chosen list is read; a null entry name throws.
     */
    public CurrentPlayTypeAndPosition findPlayPosition(
            int currentPlayPosition,
            int currentPlayType,
            int defaultputPlayType,
            String defaultPlayName,
            List<HomeBrainInfoBean.InfoBean> mBrainList,
            List<HomeMusicInfoBean.InfoBean> mMusicList,
            List<HomeGuideInfoBean.InfoBean>mGuideList
    ){
        int retunPosition = currentPlayPosition;
        int inputPlayType = defaultputPlayType;
        String inputPlayName = defaultPlayName;

        switch (inputPlayType) {
            case 1:
                MyLog.log(tag,"inner_find_position PLAY_BRAIN");
                currentPlayType = 1;
                MyLog.log("jxx", "mCurrentMusicType " + currentPlayType);
                for (int i = 0; i < mBrainList.size(); i++) {
                    if (mBrainList.get(i).getName().endsWith(inputPlayName)) {
                        retunPosition = i;
                        break;
                    }
                }
                break;
            case 2:
                MyLog.log(tag,"inner_find_position PLAY_MUSIC");
                currentPlayType = 2;
                MyLog.log("jxx", "mCurrentMusicType " + currentPlayType);
                for (int i = 0; i < mMusicList.size(); i++) {
                    if (mMusicList.get(i).getName().endsWith(inputPlayName)) {
                        retunPosition = i;
                        break;
                    }
                }
                break;
            case 3:
                MyLog.log(tag,"inner_find_position PLAY_GUIDE");
                currentPlayType = 3;
                MyLog.log("jxx", "mCurrentMusicType " + currentPlayType);
                for (int i = 0; i < mGuideList.size(); i++) {
                    if (mGuideList.get(i).getName().endsWith(inputPlayName)) {
                        retunPosition = i;
                        break;
                    }
                }
                break;
        }
        CurrentPlayTypeAndPosition currentPlayTypeAndPosition = new CurrentPlayTypeAndPosition();
        currentPlayTypeAndPosition.setCurrentMusitType(currentPlayType);
        currentPlayTypeAndPosition.setCurrentPositon(retunPosition);
        return currentPlayTypeAndPosition;
    }

    /**
     * Does nothing when a timer already exists; the task runs at once, then every 1000 ms. Trace
     * with limit 3000 and count 0: ticks post 1000, 2000 and 3000. The fourth tick sees 3000 >=
     * 3000 and calls onTimerFinished, off the main thread. Since the count no longer grows, that
     * call repeats every second.
     */
    public void startTimer() {
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (!timerPaused) {
                        if (timerLimit != -1 && elapsedMillis >= timerLimit) {
                            if (view != null) view.onTimerFinished();
                        } else {
                            long current;
                            synchronized (HomePresenter.this) {
                                elapsedMillis += 1000;
                                current = elapsedMillis;
                            }
                            // Subscribers receive this formatted string, not the millisecond
                            // count.
                            String timeString = DateUtil.formatElapsed(current);
                            PlayTimerBean playTimerBean = new PlayTimerBean();
                            playTimerBean.setCurrentTime(timeString);
                            EventBus.getDefault().post(playTimerBean);
                        }
                    }
                }
            }, 0, 1000);

        }
    }

    public void pauseTimer() {
        MyLog.log(tag,"timer_pause");
        // The count is kept, so resumeTimer continues from where the pause left it.
        timerPaused = true;
    }

    public void resumeTimer() {
        MyLog.log(tag,"timer_play");
        timerPaused = false;
    }

    /**
     * Acts only when a timer exists. The count is set to -1000 so that the next startTimer's
     * immediate first tick adds 1000 and posts 0. The limit is cleared, so it has to be set again
     * after each stop. timerPaused is left unchanged, so a timer stopped while paused restarts
     * paused.
     */
    public void stopTimer() {
        MyLog.log(tag,"timer_stop");
        if (timer != null) {
            MyLog.log(tag,"timer_stop---2");
            timer.purge();
            timer.cancel();
            timer = null;
            elapsedMillis = -1000;
            timerLimit = -1;
        }
    }

    /**
     * The given value becomes the elapsed count; the next unpaused tick adds 1000 to it before
     * posting.
     */
    public synchronized void correctTime(long remaining) {
        MyLog.log(tag,"timer_correction_time millisecond:" + remaining);
        elapsedMillis = remaining;
    }

    /**
     * Compared in milliseconds against elapsedMillis; -1 means no limit.
     */
    public void setTimerLimit(int limit) {
        timerLimit = limit;
    }

    /**
     * On API 23 and later, a missing MODIFY_AUDIO_SETTINGS starts PermissionsActivity instead of
     * calling the view. Otherwise, and always on older versions, handleBackIntercept runs at once.
     * view is not null-checked here, so one must be attached.
     */
    public  void checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (permissionChecker.lacksPermissions(REQUIRED_PERMISSIONS)) {
                requestPermissions();
            } else {
                view.handleBackIntercept();
            }
        } else {
            view.handleBackIntercept();
        }
    }

    /**
     * Both codes go to PermissionsActivity.startForResultWithCodes along with the activity given
     * to the constructor.
     */
    public static final int REQUEST_CODE_PERMISSION = 168;
    public static final int REQUEST_CODE_SETTINGS = 169;

    public static final String[] REQUIRED_PERMISSIONS = new String[]{
            Manifest.permission.MODIFY_AUDIO_SETTINGS
    };

    private void requestPermissions() {
        PermissionsActivity.startForResultWithCodes(activity, REQUEST_CODE_PERMISSION, REQUEST_CODE_SETTINGS, REQUIRED_PERMISSIONS);
    }
}
