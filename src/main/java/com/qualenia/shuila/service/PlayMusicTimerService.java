/*
 * Counts playback time in whole seconds for a bound client and publishes it over the default
 * EventBus. startTimer runs a one-second task that adds 1000 ms to elapsedMillis and posts a
 * PlayTimerBean, or posts PLAY_FINISH_ACTION once elapsed reaches the set total. pauseTimer and
 * resumeTimer only gate the task. correctTime, setMusicTotalTime and stopTimer change shared
 * fields under the service lock, which the task also takes.
 */
package com.qualenia.shuila.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.qualenia.shuila.bean.main.PlayTimerBean;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.util.DateUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class PlayMusicTimerService extends Service {
	public static String PLAY_FINISH_ACTION = "play_finish";
	private String tag = PlayMusicTimerService.class.getSimpleName();
	private long elapsedMillis = 0;
	private boolean isPaused = false;
	private Timer timer;
	private int musicTotalTime = -1;
	public final IBinder binder = new TimerBinder();

	public synchronized void startTimer() {
		MyLog.c(tag, "timer_start");
		// A second start while a timer exists does nothing. current is captured so that a tick
		// still firing from a cancelled timer sees timer != current and skips.
		if (null == timer) {
			final Timer current = new Timer();
			timer = current;
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					MyLog.c(tag, "\n\n----------------------------------------------------------------");
					MyLog.c(tag, "timer_start run isMusicPause:" + isPaused);
					MyLog.c(tag, "timer_start run musicTotalTime:" + musicTotalTime);
					MyLog.c(tag, "timer_start run startTimeInMilliSecond:" +
							elapsedMillis);
					MyLog.c(tag, "----------------------------------------------------------------");
					synchronized (PlayMusicTimerService.this) {
					if (!isPaused && timer == current) {
						// A total of -1 means none. Once reached, the total resets to -1, so the
						// finish event posts once. With a total of 3000 from 0, ticks raise
						// elapsed to 1000, 2000 and 3000, and the fourth tick posts finish.
						if (musicTotalTime != -1 && elapsedMillis >= musicTotalTime) {
							MyLog.c(tag, "------------当前音乐播放完毕----------");
							musicTotalTime = -1;
							EventBus.getDefault().post(PLAY_FINISH_ACTION);
						} else {
							elapsedMillis += 1000;
							String formattedTime = DateUtil.formatElapsed(elapsedMillis);
							PlayTimerBean bean = new PlayTimerBean();
							formattedTime = ("00:-1".equalsIgnoreCase(formattedTime)) ? "00:00" :
									formattedTime;
							bean.setCurrentTime(formattedTime);
							EventBus.getDefault().post(bean);
						}
					}
					}
				}
			}, 0, 1000);
		}
	}

	public synchronized void pauseTimer() {
		MyLog.c(tag, "timer_pause");
		isPaused = true;
	}

	public synchronized void resumeTimer() {
		MyLog.c(tag, "timer_play");
		isPaused = false;
	}

	public synchronized void stopTimer() {
		MyLog.c(tag, "timer_stop");
		if (null != timer) {
			MyLog.c(tag, "timer_stop---2");
			timer.purge();
			timer.cancel();
			timer = null;
			// Set to -1000 so the first tick after a restart brings elapsed to 0.
			elapsedMillis = -1000;
			musicTotalTime = -1;
		}
	}

	public synchronized void correctTime(long millisecond) {
		MyLog.c(tag, "timer_correction_time millisecond:" + millisecond);
		elapsedMillis = millisecond;
	}

	public synchronized void setMusicTotalTime(int time) {
		musicTotalTime = time;
	}

	public synchronized String getFormattedTime() {
		return DateUtil.formatElapsed(elapsedMillis);
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public class TimerBinder extends Binder {
		public PlayMusicTimerService getService() {
			return PlayMusicTimerService.this;
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		stopTimer();
		super.onDestroy();
	}
}
