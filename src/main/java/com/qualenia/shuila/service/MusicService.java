/*
 * Runs a bound music playback service that takes commands from clients through the MusicPlayer
 * binder. It keeps a song list with a current index, plus a list of MediaPlayerManager instances
 * that it plays by pointing them at local file paths. Clients must add managers with setSong
 * first, because playSong only retargets managers that already exist. Callbacks from the managers
 * post to a Handler that relays progress and song names to registered listeners, and each
 * completion advances according to the static playMode. The playAllTogether flag switches between
 * mixing all managers and single-track list play, and it also overwrites playMode.
 */
package com.qualenia.shuila.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.qualenia.shuila.MusicPlayer;
import com.qualenia.shuila.MusicPlayerListener;
import com.qualenia.shuila.bean.music.SongListBean;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.media.MediaPlayerManager;
import com.qualenia.shuila.media.NoopRecorder;
import com.qualenia.shuila.media.PlayerControl;
import com.qualenia.shuila.media.ProgressListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public class MusicService extends Service {
	/*app设置播放不同音乐状态标签，播放模式：随机播放、列表循环、单曲循环---------------------------------------------*/
	public static final int ACTION_UNKNOWN = -1;
	/**
	 * Command codes passed as the action argument of setSource. Any code not matched there falls
	 * through to setPlayMode, so the MODE_ values can also be sent as actions.
	 */
	public static final int ACTION_PLAY = 255;
	public static final int ACTION_PREVIOUS = 256;
	public static final int ACTION_NEXT = 257;
	public static final int ACTION_PAUSE = 259;
	public static final int ACTION_STOP = 260;
	public static final int ACTION_CONTINUE = 280;
	public static final int ACTION_SEEK = 270;
	public static final int ACTION_NOOP = 258;
	public static final int ACTION_SET_MODE = 271;
	public static final int ACTION_SELECT = 272;
	public static final int ACTION_SET_TIMER = 274;
	public static final int ACTION_REPORT_NAME = 275;
	/**
	 * Play modes that playNext reads when a song completes or ACTION_NEXT arrives. A value outside
	 * these three makes playNext do nothing.
	 */
	public static final int MODE_RANDOM = 2001;
	public static final int MODE_LIST_LOOP = 2002;
	public static final int MODE_SINGLE_LOOP = 2003;


	/**
	 * Used as the broadcast action for progress and song-name messages, which are told apart by
	 * their what field.
	 */
	public static final int BROADCAST_STATUS = 1001;
	public static final int BROADCAST_EXTRA = 1005;
	//------------------------------------------------------------------

	public static final String KEY_MUSIC_NAME = "key_music_name";
	public static final String KEY_SONG_BEAN = "key_song_bean";

	/**
	 * Static, so the last playback state is shared by every instance. It is set to ACTION_PLAY,
	 * ACTION_PAUSE or ACTION_STOP as managers change, and getPosition returns it to clients.
	 */
	public static int currentAction = -1;
	/**
	 * Static, and written by ACTION_SET_MODE, setPlayMode and setPlayAllTogether; whichever runs
	 * last decides the mode.
	 */
	public static  int playMode = MODE_RANDOM;
	private String tag = MusicService.class.getSimpleName();
	/**
	 * Holds client listeners across process boundaries; broadcastMessage walks it with
	 * beginBroadcast and finishBroadcast.
	 */
	private RemoteCallbackList<MusicPlayerListener> callbackList =  new RemoteCallbackList<>();
	private ArrayList<SongListBean> songList = new ArrayList<>();
	/**
	 * Index into songList used by playCurrentSong. setSongList, playNextInList and playPrevious
	 * keep it in range, while ACTION_SELECT stores the parsed number directly.
	 */
	private int currentIndex;
	private int pendingIndex = -1;
	private final int STATE_IDLE = 1;
	private final int STATE_PLAYING = 2;
	private final int STATE_PAUSED = 3;

	/**
	 * A copy-on-write list lets the broadcast loops and player callbacks iterate while managers
	 * are added or removed, without ConcurrentModificationException.
	 */
	private List<MediaPlayerManager> mediaManagerList = new CopyOnWriteArrayList<MediaPlayerManager>();
	/**
	 * When true, playSong leaves playing managers alone and only retargets or resumes idle ones,
	 * so several tracks sound at once.
	 */
	private boolean playAllTogether = false;
	/**
	 * what 1 relays progress, 2 is the sleep-timer expiry that pauses every manager, and 3 relays
	 * song names. Progress and start callbacks post here, so their listener broadcasts run on this
	 * handler's thread rather than the caller's.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					broadcastProgress();
					break;
				case 2:
					MyLog.c(tag, "定时时间到，暂停播放音乐");
					pauseSong();
					break;
				case 3:
					broadcastSongName();
					break;
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		MyLog.c(tag, "--onCreate--");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		MyLog.c(tag, "onStartCommand");
		// Below API 18 the service goes foreground with a blank Notification directly. From 18 on
		// it also starts MusicInnerService, which takes the same NOTIFICATION_ID and then drops
		// it.
		if (Build.VERSION.SDK_INT < 18) {
			startForeground(NOTIFICATION_ID, new Notification());
		} else {
			Intent innerIntent = new Intent(this, MusicInnerService.class);
			startService(innerIntent);
			startForeground(NOTIFICATION_ID, new Notification());
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/*使用同一通知ID启动前台服务后立即停止自身*/
	public static class MusicInnerService extends Service {

		@Override
		@Nullable
		public IBinder onBind(Intent intent) {
			return null;
		}

		@Override
		public int onStartCommand(Intent intent, int flags, int startId) {
			// Goes foreground under the shared ID, then stopForeground(true) removes its
			// notification and stopSelf ends this helper immediately.
			startForeground(NOTIFICATION_ID, new Notification());
			stopForeground(true);
			stopSelf();
			return super.onStartCommand(intent, flags, startId);
		}

	}

	private static final int  NOTIFICATION_ID = 1003;
	Binder binder = new MusicPlayer.Stub() {

		@Override
		public void setSource(int action, String datum) throws RemoteException {
			MyLog.c(tag, "action," + action + ",datum," + datum);
			switch (action) {
				case MusicService.ACTION_PLAY:
					playFromSelection(datum);
					break;
				case MusicService.ACTION_PAUSE:
					pauseSong();
					break;
				case MusicService.ACTION_CONTINUE:
					continuePlaySong();
					break;
				case MusicService.ACTION_STOP:
					stopAllSongs();
					break;
				case MusicService.ACTION_NEXT:
					playNext();
					break;
				case MusicService.ACTION_NOOP:
					break;
				case MusicService.ACTION_PREVIOUS:
					playPrevious();
					break;
				case MusicService.ACTION_SEEK:
					// Seeks every playing manager to the parsed position. A non-numeric datum
					// throws NumberFormatException out of setSource, as it does for SELECT,
					// SET_MODE and SET_TIMER.
					MusicService.this.seekTo(Integer.parseInt(datum));
					break;
				case MusicService.ACTION_SELECT:
					// Sets the index before playFromSelection, which plays
					// songList.get(currentIndex) whatever datum holds; for example, datum "2"
					// plays the third song.
					currentIndex = Integer.parseInt(datum);
					playFromSelection(datum);
					break;
				case MusicService.ACTION_SET_MODE:
					// Stores the parsed number as it is, whereas setPlayMode accepts only the
					// three MODE_ codes.
					playMode = Integer.parseInt(datum);
					break;
				case MusicService.ACTION_SET_TIMER:
					int minute = Integer.parseInt(datum);
					// Cancels any pending expiry first, so a new setting replaces the old one. A
					// value other than 10, 20 or 30 (for example 0) only cancels the timer.
					handler.removeMessages(2);
					switch (minute) {
						case 10:
							//定时10分钟，600秒,600000毫秒
							handler.sendEmptyMessageDelayed(2, 600000);
							break;
						case 20:
							//定时20分钟，1200秒,1200000毫秒
							handler.sendEmptyMessageDelayed(2, 1200000);
							break;
						case 30:
							//定时30分钟，1800秒,1800000毫秒
							handler.sendEmptyMessageDelayed(2, 1800000);
							break;
					}
					break;
				default:
					// Unmatched actions reach setPlayMode, which changes playMode only for the
					// three MODE_ codes and ignores anything else.
					setPlayMode(action);
					break;
			}
		}

		@Override
		public void setPlaylist(int count, List<SongListBean> list) throws RemoteException {
			// The count argument is ignored; the list is replaced and the song at currentIndex
			// starts.
			setSongList(list);
		}

		@Override
		public void setPlaylistWithSource(int count, List<SongListBean> list, int count2, String
				datum) throws RemoteException {
			MyLog.c(tag, "action_by_music_local_path");
			// Makes the first entry whose local path equals datum current, before setSongList
			// replaces the list and starts it. If none matches, the old index stays, and it is
			// reset to 0 if it is past the new end.
			for (int i = 0; i < list.size(); i++) {
				SongListBean bean = list.get(i);
				if (bean.getMusic_local_path().equals(datum)) {//从list中找到点击的对象，然后播放
					currentIndex = i;
					break;
				}
			}
			setSongList(list);
		}

		@Override
		public void setPlaylistShuffled(List<SongListBean> list, boolean count) throws RemoteException {
			// Replaces the list the way setSongList does but starts nothing. The boolean goes to
			// setLooping, which sets playAllTogether and, with it, playMode.
			songList.clear();
			songList.addAll(list);
			if (currentIndex >= songList.size()) {
				currentIndex = 0;
			}
			for (int i = 0; i < list.size(); i++) {
				SongListBean bean = list.get(i);
				MyLog.c(tag, "name" + i + "," + bean.getMusicName());
			}
			setLooping(count);
		}

		@Override
		public void addSong(int action, SongListBean bean) throws RemoteException {
			// action is the insert position. A position from 0 to size inserts there, and
			// currentIndex shifts up when the insert lands at or before it, so the same song stays
			// current: size 5, currentIndex 2, insert at 1 gives currentIndex 3. Larger positions,
			// and an empty list, append.
			if (songList.size() > 0) {
				if (action <= songList.size()) {
					songList.add(action, bean);
					if (action <= currentIndex) {
						currentIndex++;
					}
				} else {
					songList.add(bean);
				}
			} else {
				songList.add(bean);
			}

		}

		private void setPlayMode(int action) {
			switch (action) {
				case MusicService.MODE_RANDOM://播放模式：随机
					playMode = MODE_RANDOM;
					break;
				case MusicService.MODE_LIST_LOOP://播放模式：列表循环
					playMode = MODE_LIST_LOOP;
					break;
				case MusicService.MODE_SINGLE_LOOP://播放模式：单曲循环
					playMode = MODE_SINGLE_LOOP;
					break;
			}
		}

		@Override
		public void registerListener(MusicPlayerListener callback) throws RemoteException {
			// Null listeners are ignored rather than registered.
			if (null != callback) {
				callbackList.register(callback);
			}
		}

		@Override
		public void unregisterListener(MusicPlayerListener callback) throws RemoteException {
			if (null != callback) {
				MyLog.c(tag, "unregisterListener callbacks,listener:" + callback);
				callbackList.unregister(callback);
			}

		}

		@Override
		public Message getMessage() throws RemoteException {
			// Returns an empty Message when no songs are loaded. Otherwise its obj is a Bundle
			// holding the current SongListBean under KEY_SONG_BEAN.
			Message message = Message.obtain();
			if (songList != null && songList.size() > 0) {
				Bundle bundle = new Bundle();
				bundle.putParcelable(KEY_SONG_BEAN, songList.get(currentIndex));
				message.obj = bundle;
				MyLog.c(tag, "msg.obj:" + message.obj);
			}
			return message;
		}

		@Override
		public int getPosition() throws RemoteException {
			// Returns the last action code, not a playback position.
			return currentAction;
		}

		@Override
		public void setSong(String localPath) throws RemoteException {
			// Each call adds one more manager wired to playNotifyListener, so repeated calls grow
			// the set that play, pause, continue and stop all drive together.
			MediaPlayerManager manager = new MediaPlayerManager();
			manager.setPath(localPath);
			manager.addProgressListener(playNotifyListener);
			mediaManagerList.add(manager);
			MyLog.c(tag, "mediaManagerList size:" + mediaManagerList.size());
		}

		@Override
		public boolean isPlaying() throws RemoteException {
			// Reports true whenever any manager exists, whether or not it is actually playing.
			return mediaManagerList.size() > 0;
		}

		@Override
		public void seekTo(int idx) throws RemoteException {
			MyLog.c(tag, "removeMediaManager," + idx);
			// Treats idx as a manager index: that manager is released and removed. An idx at or
			// past the size is ignored.
			if (idx < mediaManagerList.size()) {
				MediaPlayerManager mediaPlayerManager = mediaManagerList.get(idx);
				releaseManager(mediaPlayerManager);
				mediaManagerList.remove(idx);
			}
		}

		@Override
		public void stop() throws RemoteException {
			MyLog.c(tag, "removeAllMediaManager" + mediaManagerList.size());
			// Releases every manager, then clears the list, so later play commands have nothing to
			// drive until setSong adds managers again.
			for (int i = 0; i < mediaManagerList.size(); i++) {
				MyLog.c(tag, "removeAllMediaManager," + i);
				MediaPlayerManager manager = mediaManagerList.get(i);
				releaseManager(manager);
			}
			mediaManagerList.clear();
		}

		@Override
		public void setLooping(boolean isLooping) throws RemoteException {
			setPlayAllTogether(isLooping);
		}
	};

	private void playNext() {
		// Used for ACTION_NEXT and after each completion. List loop advances with wrap-around,
		// single loop replays currentIndex, and random picks a uniform index that may repeat the
		// current song.
		switch (playMode) {
			case MODE_LIST_LOOP:
				playNextInList();
				break;
			case MODE_SINGLE_LOOP:
				playCurrentSong();
				break;
			case MODE_RANDOM:
				if (songList != null && songList.size() > 0) {
					currentIndex = new Random().nextInt(songList.size());
					playCurrentSong();
				}
				break;
		}
	}

	private void playFromSelection(String musicPath) {
		if (TextUtils.isEmpty(musicPath)) {
			playCurrentSong();
		} else {
			playCurrentSong();
		}
	}

	/**
	 * Resets currentIndex to 0 when the new list is shorter (index 7 with 5 songs becomes 0), and
	 * starts playback only for a non-empty list.
	 */
	private void setSongList(List<SongListBean> list) {
		songList.clear();
		songList.addAll(list);
		if (currentIndex >= songList.size()) {
			currentIndex = 0;
		}
		if (songList.size() > 0) {
			playCurrentSong();
		}
	}

	private void playPrevious() {
		// Wraps backwards: from index 0 in a 4-song list it moves to 3.
		if (currentIndex > 0) {
			currentIndex--;
		} else {
			currentIndex = songList.size() - 1;
		}
		playCurrentSong();
	}

	private void playNextInList() {
		// Wraps forwards: index 4 in a 5-song list becomes 5, which resets to 0.
		currentIndex++;
		if (currentIndex >= songList.size()) {
			currentIndex = 0;
		}
		playCurrentSong();
	}

	private void broadcastSongName() {
		// Snapshots the managers and sends one message per manager. In together mode each message
		// names all tracks joined by '+' with the trailing '+' cut, for example "A+B". Otherwise
		// it carries the current song's name from songList.
		List<MediaPlayerManager> managers = new ArrayList<MediaPlayerManager>(mediaManagerList);
		for (int i = 0; i < managers.size(); i++) {
			MediaPlayerManager manager = managers.get(i);
			Message message = Message.obtain();
			message.what = ACTION_REPORT_NAME;
			Bundle bundle = new Bundle();
			if (isPlayAllTogether()) {
				if (managers.size() > 0) {
					StringBuilder sb = new StringBuilder();
					for (int j = 0; j < managers.size(); j++) {
						sb.append(managers.get(j).getDisplayName() + "+");
					}
					String musicNames = sb.toString();
					bundle.putString(KEY_MUSIC_NAME, musicNames.substring(0, musicNames.length() - 1));
				}
			} else if (currentIndex < songList.size()) {
				bundle.putString(KEY_MUSIC_NAME, songList.get(currentIndex).getMusicName());
			}
			message.obj = bundle;
			broadcastMessage(BROADCAST_STATUS, message);
		}
	}

	private void broadcastProgress() {
		// Sends one message per manager, with what set to ACTION_SEEK, arg1 the position and arg2
		// the duration.
		List<MediaPlayerManager> managers = new ArrayList<MediaPlayerManager>(mediaManagerList);
		for (int i = 0; i < managers.size(); i++) {
			MediaPlayerManager manager = managers.get(i);
			int position = manager.getPosition();
			int total = manager.getDuration();
			Message message = Message.obtain();
			message.what = MusicService.ACTION_SEEK;
			message.arg1 = position;
			message.arg2 = total;
			broadcastMessage(BROADCAST_STATUS, message);
		}
	}

	public void notifyPaused() {
		Message message = Message.obtain();
		message.what = MusicService.ACTION_PAUSE;
		message.arg1 = 1;
		broadcastMessage(ACTION_PAUSE, message);
	}
	private void broadcastPlayAction() {
		Message message = Message.obtain();
		message.what = MusicService.ACTION_PLAY;
		message.arg1 = 1;
		broadcastMessage(ACTION_PLAY, message);
	}
	private void broadcastStopAction() {
		Message message = Message.obtain();
		message.what = ACTION_STOP;
		message.arg1 = 1;
		broadcastMessage(ACTION_PLAY, message);
	}
	/**
	 * Tells listeners about the play before handing the current song's path to playSong.
	 * songList.get throws if currentIndex is outside the list.
	 */
	private void playCurrentSong() {
		MyLog.c(tag, "play()");
		broadcastPlayAction();
		playSong(songList.get(currentIndex).getMusic_local_path());
	}

	/**
	 * Retargets existing managers and never creates any. A manager already holding this path is
	 * stopped through stopSong and given the path again. Otherwise, in single mode each manager is
	 * stopped and pointed at the new path. In together mode, playing managers are left untouched,
	 * an idle NoopRecorder-backed one goes through resumeManager, and other idle ones are
	 * retargeted. Any exception is logged and ends the loop.
	 */
	public void playSong(String currentMusicPath) {
		MyLog.c(tag, "playSong,currentMusicPath:" + currentMusicPath + "," + mediaManagerList.size());
		try {
			for (int i = 0; i < mediaManagerList.size(); i++) {
				MediaPlayerManager player = mediaManagerList.get(i);
				boolean isPlaying = player.isPlaying();
				String prePlayingMusicPath = player.getUrl();
				PlayerControl engine = player.getPlayerControl();
				MyLog.c(tag, "---" + i + "---" + isPlaying + " " + player.getDisplayName());
				if (prePlayingMusicPath != null && prePlayingMusicPath.equals(currentMusicPath)) {
					MyLog.c(tag, "要播放的歌曲路径和当前正在播放的歌曲一致，重新播放该歌曲");
					stopSong(currentMusicPath);
					player.setUrl(currentMusicPath);
				} else {
					if (isPlayAllTogether()) {
						if (!isPlaying) {
							if (engine instanceof NoopRecorder) {
								NoopRecorder recorder = (NoopRecorder) engine;
								resumeManager(player, recorder);
							} else {
								stopSong(prePlayingMusicPath);
								player.setUrl(currentMusicPath);
							}
						}
					} else {
						stopSong(prePlayingMusicPath);
						player.setUrl(currentMusicPath);
					}
				}
				// Set inside the loop, so with no managers currentAction keeps its previous value.
				currentAction = ACTION_PLAY;
				MyLog.c(tag, "MUSIC_CURRENT_ACTION:" + currentAction);
			}
		} catch (Exception e) {
			e.printStackTrace();
			MyLog.c(tag, "e," + e.toString());
		}

	}

	private void resumeManager(MediaPlayerManager player, NoopRecorder recorder) {
		// Plays the manager only when the recorder reports status 4; any other status leaves it
		// idle.
		if (recorder.getStatus() == 4) {
			MyLog.c(tag, "继续播放歌曲");
			player.play();
		}
	}

	public void pauseSong() {
		MyLog.c(tag, "pauseSong");
		MyLog.c(tag, "pauseSong");
		// Listeners get one pause message for each manager that was actually playing.
		for (int i = 0; i < mediaManagerList.size(); i++) {
			MediaPlayerManager player = mediaManagerList.get(i);
			pauseManager(player);
		}
	}

	private void pauseManager(MediaPlayerManager player) {
		if (player != null && player.isPlaying()) {
			player.pause();
			currentAction = ACTION_PAUSE;
			MyLog.c(tag, "MUSIC_CURRENT_ACTION:" + currentAction);
			notifyPaused();
		}
	}

	public void continuePlaySong() {
		MyLog.c(tag, "continuePlaySong");
			MyLog.c(tag, "isPlayNatureMusic");
			// Each manager that was not playing is started, and each produces its own play
			// broadcast.
			for (MediaPlayerManager player : mediaManagerList) {
				playManager(player);
			}
	}

	private void playManager(MediaPlayerManager player) {
		if (player != null && !player.isPlaying()) {
			player.play();
			currentAction = ACTION_PLAY;
			MyLog.c(tag, "MUSIC_CURRENT_ACTION:" + currentAction);
			broadcastPlayAction();
		}
	}


	public void stopAllSongs() {
		// Stops the managers but keeps them in the list, unlike the binder's stop, which releases
		// and clears them.
		for (int i = 0; i < mediaManagerList.size(); i++) {
			MediaPlayerManager player = mediaManagerList.get(i);
			if (player != null) {
				player.stop();
				currentAction = ACTION_STOP;
				MyLog.c(tag, "MUSIC_CURRENT_ACTION:" + currentAction);
			}
		}
	}

	public void stopSong(String currentPath) {
		// Stops every manager whose URL equals the path. A null path matches nothing, because
		// equals(null) is false.
		for (int i = 0; i < mediaManagerList.size(); i++) {
			MediaPlayerManager player = mediaManagerList.get(i);
			String prePath = player.getUrl();
			if (player != null && prePath != null && prePath.equals(currentPath)) {
				player.stop();
			}
		}
	}

	public void seekTo(int progress) {
		// Only playing managers are moved; paused ones keep their position.
		for (int i = 0; i < mediaManagerList.size(); i++) {
			MediaPlayerManager player = mediaManagerList.get(i);
			if (player != null && player.isPlaying()) {
				player.seekTo(progress);
			}
		}
	}
	/**
	 * beginBroadcast and finishBroadcast must be paired, so finishBroadcast sits in finally. The
	 * failing listener does not end delivery to the rest.
	 */
	private synchronized void broadcastMessage(final int action, final Message msg) {
		try {
			// The method is synchronized because RemoteCallbackList rejects a second
			// beginBroadcast before finishBroadcast, and broadcasts come both from the handler and
			// from direct calls.
			int N = callbackList.beginBroadcast();
			for (int i = 0; i < N; i++) {
				MusicPlayerListener listener = callbackList.getBroadcastItem(i);
				if (null != listener) {
					try {
						listener.notifyMessage(action, msg);
					} catch (Exception e) {
						MyLog.c(tag, "e:" + e.toString());
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			MyLog.c(tag, "e:" + e.toString());
		} finally {
			try {
				callbackList.finishBroadcast();
			} catch (IllegalStateException illegal) {
				MyLog.e(tag, "Error while diffusing message to listener  finishBroadcast " + illegal
						.toString());
			}
		}
	}

	/**
	 * One listener instance is shared by every manager, so the url argument tells which track
	 * fired.
	 */
	private ProgressListener playNotifyListener = new ProgressListener() {

		@Override
		public void onBuffering(String url) {
			MyLog
					.c(tag, "-----IPlayNotifyListener---- onPreparing:" + url);
			updatePauseState(false);
			updatePlayingState(false);
		}

		public void onPrepared(String url) {
			MyLog.c(tag, "-----IPlayNotifyListener---- onPrepared:"
					+ url);
		}

		@Override
		public void onPaused(String url) {
			MyLog.c(tag, "-----IPlayNotifyListener---- onPause:" + url);
			updatePauseState(true);
			updatePlayingState(false);
		}

		@Override
		public void onStarted(String url) {
			MyLog.c(tag, "-----IPlayNotifyListener---- onPlay:" + url);
			updatePauseState(false);
			updatePlayingState(true);
			Message message = Message.obtain();
			// A started track posts what 3, so the song-name broadcast runs on the handler.
			message.what = 3;
			handler.sendMessage(message);
		}

		@Override
		public void onStopped(String url) {
			MyLog.c(tag, "-----IPlayNotifyListener---- onStopped:" + url);
			updateStoppedState(false);
		}

		@Override
		public void onProgress(String url, long progress, long total) {
			Message message = Message.obtain();
			// Each tick posts what 1, and broadcastProgress then reports every manager, ignoring
			// the progress and total passed here.
			message.what = 1;
			handler.sendMessage(message);
		}

		@Override
		public void onError(String url) {
			MyLog
					.c(tag, "-----IPlayNotifyListener---- onError:" + url);
			updateStoppedState(true);
		}

		@Override
		public void onSeek(String url, int fromPosition, int toPosition) {
			MyLog.c(tag, "-----IPlayNotifyListener---- onSeek:" + url + "," + toPosition);
		}

		@Override
		public void onCompleted(String url) {
			MyLog.c(tag, "-----IPlayNotifyListener---- onComplete:"
					+ url);
			updateStoppedState(true);
			// Any manager finishing triggers playNext. With playAllTogether on, playMode is
			// MODE_SINGLE_LOOP unless changed later, so playSong restarts whichever manager holds
			// the current path.
			playNext();
		}

	};

	private void updatePauseState(boolean isPaused) {
	}

	private void updatePlayingState(boolean isPlaying) {
	}

	private void updateStoppedState(boolean isStopped) {
	}
	private void releasePlayer() {
		MyLog.c(tag, "releasePlayer");
	}

	private void releaseManager(MediaPlayerManager manager) {
		MyLog.c(tag, "releasePlayer,"+manager);
		if (manager != null) {
			// Also removes the shared listener, so a released manager's later callbacks no longer
			// reach the service.
			manager.stop();
			manager.removeProgressListener(playNotifyListener);
		}
	}

	/**
	 * @Function: isPlayAllTogether
	 * @Description: 标示是否同时播放，是则true，否则false
	 */
	public boolean isPlayAllTogether() {
		return playAllTogether;
	}

	/**
	 * @param playAllTogether :true，同时播放，false，不同时播放
	 * @Function: setPlayAllTogether
	 * @Description: 设置是否同时播放
	 */
	public void setPlayAllTogether(boolean playAllTogether) {
		this.playAllTogether = playAllTogether;
		// Overwrites playMode: together mode forces single loop and otherwise list loop, so any
		// mode set earlier through ACTION_SET_MODE is lost.
		if (this.playAllTogether) {
			playMode = MODE_SINGLE_LOOP;
		} else {
			playMode = MODE_LIST_LOOP;
		}
	}
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		MyLog.c(tag, "onDestroy()");
		// Drops any pending sleep timer and relay messages before releasing managers; kill then
		// unregisters every listener.
		handler.removeCallbacksAndMessages(null);
		for (MediaPlayerManager manager : mediaManagerList) {
			releaseManager(manager);
		}
		mediaManagerList.clear();
		callbackList.kill();
		super.onDestroy();
	}

	public void stopService() {
		stopSelf();
	}
}
