/*
 * A hold-to-record button that shows a recording dialog, times the clip and reports it to an
 * AudioFinishListener. A touch marks recording, and prepareRecord starts the AudioRecorder. Its
 * onStarted callback posts MSG_PREPARED, and the handler then shows the dialog, starts a
 * half-second timer thread and takes audio focus. Sliding beyond the button switches to a cancel
 * state. Releasing either finishes the clip, drops it as too short, or cancels it. The timer
 * thread and the touch code share recording and recordTime. Release, cancel and the 60 second
 * timeout each end in reset2, which restores the normal state and releases focus.
 */
package com.qualenia.shuila.view.wechat_recorder_button;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.qualenia.shuila.MusicPlayer;
import com.qualenia.shuila.MyApplication;
import com.qualenia.shuila.R;
import com.qualenia.shuila.bridge.audio.AudioRecorder;
import com.qualenia.shuila.c.a.MusicState;
import com.qualenia.shuila.capabilities.log.MyLog;

@SuppressLint("AppCompatCustomView")
public class AudioRecorderButton extends Button implements AudioRecorder.OnStartListener {

    private String logTag = AudioRecorderButton.class.getSimpleName();

    // 状态
    private static final int STATE_NORMAL = 1;
    private static final int STATE_RECORDING = 2;
    private static final int STATE_WANT_TO_CANCEL = 3;

    /**
     * Applied only above and below the button; horizontally any step past an edge counts as
     * outside.
     */
    private static final int TOUCH_MARGIN = 50;//滑动边距

    /**
     * Message codes for handler: MSG_VOLUME is posted on every timer tick, MSG_RECORD_TIMEOUT once
     * recordTime reaches 60.
     */
    private static final int MSG_PREPARED = 0x110;
    private static final int MSG_VOLUME = 0x111;
    private static final int MSG_DISMISS_DIALOG = 0x112;
    private static final int MSG_RECORD_TIMEOUT = 0x113;

    private int state = STATE_NORMAL;
    /**
     * True from ACTION_DOWN until reset2 or timeout; it is also the timer loop's condition, so
     * clearing it stops the thread.
     */
    private boolean recording = false;
    /**
     * When false, setState leaves the button label unchanged.
     */
    private boolean showText = true;
    /**
     * When false, touches go straight to Button's default handling and no recording logic runs.
     */
    private boolean checkFinish = true;
    /**
     * Seconds, advanced in 0.5 steps by the timer thread and zeroed by reset2.
     */
    private float recordTime;
    private Thread timerThread;
    private RecordDialog dialog;
    private AudioRecorder recorder;
    /**
     * music_pause marks that this button paused playback, so releaseAudioFocus knows to resume it.
     */
    private MusicState musicState = MusicState.music_default;
    /**
     * Set only by prepareRecord; a release without it just resets and reports nothing.
     */
    private boolean prepared;

    private AudioManager audioManager;
    private AudioFocusListener focusListener;
    private MusicPlayer musicService;

    private AudioFinishListener finishListener;

    /**
     * 录音时间计时
     */
    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs on its own thread while recording is true, until reset2 interrupts it. It only
            // counts time and posts messages, so every UI change happens on the handler's thread.
            while (recording) {
                try {
                    // Each tick adds 0.5 s, so after 120 ticks recordTime is 60 and the timeout is
                    // posted.
                    Thread.sleep(500);
                    recordTime += 0.5;
                    handler.sendEmptyMessage(MSG_VOLUME);
                    MyLog.c(logTag, "mTime---" + recordTime);
                    //录音达到最长时间，结束录音
                    if (recordTime >= 60 && recordTime > 0) {
                        MyLog.c(logTag, "录音达到最长60秒，结束录音");
                        handler.sendEmptyMessage(MSG_RECORD_TIMEOUT);
                    }
                } catch (InterruptedException e) {
                    // reset2 interrupts the sleep, ending the thread at once.
                    return;
                }
            }
        }
    };

    /**
     * With no Looper argument the handler binds to the thread constructing the view, so dialog
     * calls triggered from the timer thread run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PREPARED:
                    dialog.show();//展示对话框
                    recording = true;
                    // A fresh thread per recording; the previous one was interrupted in reset2.
                    timerThread = new Thread(timerRunnable);
                    timerThread.start();//开始计时
                    MyLog.c(logTag, "开始录音-------");
                    requestAudioFocus();
                    break;
                case MSG_VOLUME:
                    dialog.setVolume(recorder.getVolume(7));
                    break;
                case MSG_DISMISS_DIALOG:
                    dialog.dismiss();
                    break;
                case MSG_RECORD_TIMEOUT:
                    // After this, reset2 clears prepared, so the finger's later ACTION_UP takes
                    // the unprepared branch and the clip is not reported twice.
                    recording = false;
                    // Copied before recordTime is zeroed so the listener gets the real length.
                    float audioTime = recordTime;
                    finishRecording(audioTime);
                    recordTime = 0;
                    reset2();
                    break;
                default:
                    break;
            }
        }
    };

    public AudioRecorderButton(Context context) {
        this(context, null);
    }

    /**
     * 构造函数
     */
    public AudioRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        dialog = new RecordDialog(getContext());

        // Clips go into a recorder_audios folder under the app's private files directory.
        String audioPath = context.getFilesDir().getAbsolutePath() + "/recorder_audios";
        recorder = new AudioRecorder(audioPath);
        recorder.setListener(this);

        audioManager = (AudioManager) MyApplication.instance.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        focusListener = new AudioFocusListener();
        // Audio manager and music player come from the application singleton, not from the view's
        // context.
        musicService = MyApplication.instance.getMusicPlayer();
    }

    /**
     * Must be called for a release to finish a clip; the dialog appears only after the recorder's
     * onStarted.
     */
    public void prepareRecord() {
        prepared = true;
        recorder.start();
        setState(STATE_RECORDING);
    }

    /**
     * 设置回调函数
     */
    public void setAudioFinishRecorderListener(AudioFinishListener listener) {
        finishListener = listener;
    }

    @Override
    public void onStarted() {
        MyLog.c(logTag, "wellPrepared");
        // The callback may arrive off the UI thread, so the work is handed to handler.
        handler.sendEmptyMessage(MSG_PREPARED);
    }

    /**
     * 控制状态设置
     */
    private void setState(int state) {
        // No-op when the state is unchanged, so the stream of ACTION_MOVE events does not redo
        // text and dialog updates.
        if (this.state != state) {
            this.state = state;
            switch (state) {
                case STATE_NORMAL:
                    if (showText)
                        setText(R.string.str_wechat_recorder_normal);
                    break;
                case STATE_RECORDING:
                    if (showText)
                        setText(R.string.str_wechat_recorder_recording);
                    // The dialog is switched back only while recording, for example when the
                    // finger returns from the cancel zone.
                    if (recording) {
                        dialog.showRecording();
                    }
                    break;
                case STATE_WANT_TO_CANCEL:
                    if (showText)
                        setText(R.string.str_wechat_recorder_want_cancel);
                    dialog.showWantCancel();
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        MyLog.c(logTag, "isCheckFinish:" + checkFinish);
        if (!checkFinish) {
            return super.onTouchEvent(event);
        }
        MyLog.c(logTag, "-----------------------");
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                MyLog.c(logTag, "MotionEvent.ACTION_DOWN");
                // Set before setState so the recording branch can update the dialog.
                recording = true;
                setState(STATE_RECORDING);
                break;
            case MotionEvent.ACTION_MOVE:
                MyLog.c(logTag, "MotionEvent.ACTION_MOVE");
                if (recording) {
                    // For a 200×100 button, y = -40 is still inside, y = -60 or x = -1 is outside.
                    if (isTouchOutside(x, y)) {
                        //滑动出边距
                        setState(STATE_WANT_TO_CANCEL);
                    } else {
                        setState(STATE_RECORDING);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                MyLog.c(logTag, "MotionEvent.ACTION_UP," + prepared);
                if (!prepared) {
                    reset2();
                    return super.onTouchEvent(event);
                }
                // 说的话太短
                if (!recording || recordTime < 0.6f) {
                    MyLog.c(logTag, "MSG_DIALOG_DIMISS");
                    dialog.showTooShort();
                    recorder.cancel();
                    // The too-short message stays for 1300 ms before handler dismisses it.
                    handler.sendEmptyMessageDelayed(MSG_DISMISS_DIALOG, 1300);
                } else if (state == STATE_RECORDING) {
                    MyLog.c(logTag, "STATE_RECORDING");
                    // Reported with the current recordTime before reset2 zeroes it.
                    finishRecording(recordTime);
                } else if (state == STATE_RECORDING) {
                    MyLog.c(logTag, "STATE_RECORDING");
                    dialog.dismiss();
                } else if (state == STATE_WANT_TO_CANCEL) {
                    MyLog.c(logTag, "STATE_WANT_TO_CANCEL");
                    dialog.dismiss();
                    recorder.cancel();
                } else {
                    MyLog.c(logTag, "state none");
                }
                reset2();
                break;
            case MotionEvent.ACTION_CANCEL:
                // The parent took the gesture, so the clip is dropped as when the finger slides out.
                dialog.dismiss();
                recorder.cancel();
                reset2();
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 结束录音
     */
    private void finishRecording(float audioTime) {
        MyLog.c(logTag, "stopAudio(),audioTime:" + audioTime);
        dialog.dismiss();
        if (recorder != null) {
            recorder.stop();
        }
        if (finishListener != null) {
            finishListener.onRecordFinished(audioTime, recorder.getOutputPath());
        }
        MyLog.c(logTag, "------结束录音-----");
    }

    /**
     * 请求音频焦点
     */
    public void requestAudioFocus() {
        // Music is paused before focus is requested; the request result is only logged and
        // recording goes on either way.
        pauseMusicIfPlaying();
        int audioIntResult = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        if (audioIntResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            MyLog.c(logTag, "requestAudioFocus successfully.");
        } else {
            MyLog.c(logTag, "requestAudioFocus failed.");
        }
    }

    /**
     * 检测音乐播放
     */
    public int getMusicPlayState() {
        MyLog.c(logTag, "music_service_get_action_state");
        // -1 is returned when the service is missing, its binder is dead, or the remote call
        // throws.
        int result = -1;
        if (musicService != null && musicService.asBinder().isBinderAlive()) {
            try {
                result = musicService.getPosition();
            } catch (RemoteException e) {
                e.printStackTrace();
                MyLog.e(logTag, "异常信息：" + e.toString());
            }
        } else {
            MyLog.c(logTag, "musicPlayerService已经死亡,,," + musicService);
        }

        return result;
    }

    private void pauseMusicIfPlaying() {
        // Only when the player reports exactly 0xFF does it send action 259 and mark the music as
        // paused by this button.
        if (getMusicPlayState() == 0xFF) {
            sendMusicAction(259, "");
            musicState = MusicState.music_pause;
        }
    }

    /**
     * Runs on every reset, including resets where focus was never requested.
     */
    private void releaseAudioFocus() {
        resumeMusicIfPaused();
        if (audioManager != null && focusListener != null) {
            audioManager.abandonAudioFocus(focusListener);
        }
    }

    private void resumeMusicIfPaused() {
        if (musicState == MusicState.music_pause) {
            // Sends action 280 only after this button paused, then clears the flag so it is not
            // sent twice.
            sendMusicAction(280, "");
            musicState = MusicState.music_default;
        }
    }

    public void sendMusicAction(int action, String result) {
        MyLog.c(logTag, "music_service_action");
        if (musicService != null && musicService.asBinder().isBinderAlive()) {
            try {
                musicService.setSource(action, result);
            } catch (RemoteException e) {
                e.printStackTrace();
                MyLog.c(logTag, "music_service_action," + "action:" + action + ",datum:" + result);
                MyLog.e(logTag, "异常信息：" + e.toString());
            }
        } else {
            MyLog.c(logTag, "musicPlayerService已经死亡,,," + musicService);
        }

    }

    /**
     * 恢复初始化数据
     */
    private void reset2() {
        MyLog.c(logTag, "reset()");
        recording = false;
        prepared = false;
        setState(STATE_NORMAL);
        // Zeroed before the interrupt so a new recording starts counting from 0.
        recordTime = 0;
        // Ends this recording's timer, so a new recording does not count beside it.
        if (timerThread != null) {
            timerThread.interrupt();
        }
        //释放资源
        releaseAudioFocus();
    }

    private boolean isTouchOutside(int x, int y) {
        // Coordinates are relative to the view, so 0 and getWidth() are its own edges.
        return x < 0 || x > getWidth() || y < -TOUCH_MARGIN || y > getHeight() + TOUCH_MARGIN;
    }

    public boolean isCheckFinish() {
        return checkFinish;
    }

    public void setCheckFinish(boolean checkFinish) {
        this.checkFinish = checkFinish;
    }

    public boolean isShowText() {
        return showText;
    }

    public void setShowText(boolean showText) {
        this.showText = showText;
    }

    /**
     * 录音完成后的回调
     */
    public interface AudioFinishListener {
        void onRecordFinished(float audioTime, String filePath);
    }

    public class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

        @Override
        public void onAudioFocusChange(int focusChange) {
            // Focus changes are only logged; a loss of focus does not stop recording.
            MyLog.c(logTag, "onAudioFocusChange," + focusChange);
        }
    }
}
