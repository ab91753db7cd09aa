/*
 * Runs the dream circle screen: up to ten floating bubbles show nearby people, and a chat bar lets
 * the user publish a dream as text or as a recorded voice clip. Requests go through a
 * LocationPresenter. A location permission grant leads to a location fix, whose coordinates drive
 * searchDreamCircle, and the people list that comes back fills peopleList and the bubbles by
 * index. Tapping a bubble sends that person to judgeFriend, and showJudgeResult then opens either
 * the friend chat or the stranger chat. A voice clip passes through audio permission, storage
 * permission, recording, upload and then publishing. Several presenter callbacks switch to the UI
 * thread through UiThreadHelper before touching views.
 */
package com.qualenia.shuila.ui.dream_circle;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputFilter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.feng.skin.manager.listener.ILoaderListener;
import cn.feng.skin.manager.loader.SkinManager;

import com.squareup.picasso.Picasso;
import com.qualenia.shuila.R;
import com.qualenia.shuila.capabilities.permission.UiThreadHelper;
import com.qualenia.shuila.dream.LocationPresenter;
import com.qualenia.shuila.dream.LocationView;
import com.qualenia.shuila.media.MusicPlayer;
import com.qualenia.shuila.prefs.PrefsHolder;
import com.qualenia.shuila.bean.account.UserBaseNewInfo;
import com.qualenia.shuila.bean.dream_circle.DreamCirclePeopleInfo;
import com.qualenia.shuila.bean.dream_circle.DreamJudgeIsFriendBean;
import com.qualenia.shuila.bean.dream_circle.WechatRecorder;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.ui.account.DreamMyAllCircleActivity;
import com.qualenia.shuila.ui.base.BaseNewActivity;
import com.qualenia.shuila.util.StringUtils;
import com.qualenia.shuila.util.MaxLengthFilter;
import com.qualenia.shuila.util.ScreenUtils;
import com.qualenia.shuila.util.a.StatusBarUtil;
import com.qualenia.shuila.view.dialog.BaseDialog;
import com.qualenia.shuila.view.dialog.DialogBuilder;
import com.qualenia.shuila.view.dialog.ViewClickListener;
import com.qualenia.shuila.view.wechat_recorder_button.AudioRecorderButton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import q.rorbin.badgeview.QBadgeView;

/**
 * Implements LocationView, so the public callbacks further down are invoked by
 * dreamCirclePresenter. initParams, initListener, initData2 and refreshData are hooks of
 * BaseNewActivity.
 */
public class DreamCircleMainActivity extends BaseNewActivity implements LocationView {

    /**
     * These fields have package access so the generated binder can assign them. They are null
     * until ButterKnife.bind runs in initParams and again after unbind.
     */
    @Bind(R.id.general_title_tv_cancel)
    TextView generalTitleTvCancel;
    @Bind(R.id.ll_back)
    LinearLayout llBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.rest_iv_add_rest)
    ImageView restIvAddRest;
    @Bind(R.id.ll_general_title)
    LinearLayout llGeneralTitle;
    @Bind(R.id.dream_circle_main_iv_chat_voice)
    ImageView dreamCircleMainIvChatVoice;
    @Bind(R.id.dream_circle_main_arb_chat_say)
    AudioRecorderButton dream_circle_main_arb_chat_say;
    @Bind(R.id.dream_circle_main_ev_chat_content)
    EditText dreamCircleMainEvChatContent;
    @Bind(R.id.dream_circle_main_iv_chat_emoji)
    ImageView dreamCircleMainIvChatEmoji;
    @Bind(R.id.dream_circle_main_iv_chat_send)
    ImageView dreamCircleMainIvChatSend;
    @Bind(R.id.dream_circle_main_ll_root)
    LinearLayout dream_circle_main_ll_root;
    @Bind(R.id.dream_circle_sv)
    ScrollView dream_circle_sv;
    @Bind(R.id.dream_circle_rv_bubble1)
    RelativeLayout dreamCircleRvBubble1;
    @Bind(R.id.dream_circle_rv_bubble2)
    RelativeLayout dreamCircleRvBubble2;
    @Bind(R.id.dream_circle_rv_bubble3)
    RelativeLayout dreamCircleRvBubble3;
    @Bind(R.id.dream_circle_rv_bubble4)
    RelativeLayout dreamCircleRvBubble4;
    @Bind(R.id.dream_circle_rv_bubble5)
    RelativeLayout dreamCircleRvBubble5;
    @Bind(R.id.dream_circle_tv_input_words)
    TextView dreamCircleTvInputWords;
    @Bind(R.id.dream_circle_rv_bubble_big_circle)
    RelativeLayout dreamCircleRvBubbleBigCircle;
    @Bind(R.id.dream_circle_rv_bubble6)
    RelativeLayout dreamCircleRvBubble6;
    @Bind(R.id.dream_circle_rv_bubble7)
    RelativeLayout dreamCircleRvBubble7;
    @Bind(R.id.dream_circle_rv_bubble8)
    RelativeLayout dreamCircleRvBubble8;
    @Bind(R.id.dream_circle_rv_bubble9)
    RelativeLayout dreamCircleRvBubble9;
    @Bind(R.id.dream_circle_rv_bubble10)
    RelativeLayout dreamCircleRvBubble10;
    @Bind(R.id.dream_circle_iv_bubble1)
    ImageView dreamCircleIvBubble1;
    @Bind(R.id.dream_circle_iv_bubble2)
    ImageView dreamCircleIvBubble2;
    @Bind(R.id.dream_circle_iv_bubble3)
    ImageView dreamCircleIvBubble3;
    @Bind(R.id.dream_circle_iv_bubble4)
    ImageView dreamCircleIvBubble4;
    @Bind(R.id.dream_circle_iv_bubble5)
    ImageView dreamCircleIvBubble5;
    @Bind(R.id.dream_circle_iv_bubble6)
    ImageView dreamCircleIvBubble6;
    @Bind(R.id.dream_circle_iv_bubble7)
    ImageView dreamCircleIvBubble7;
    @Bind(R.id.dream_circle_iv_bubble8)
    ImageView dreamCircleIvBubble8;
    @Bind(R.id.dream_circle_iv_bubble9)
    ImageView dreamCircleIvBubble9;
    @Bind(R.id.dream_circle_iv_bubble10)
    ImageView dreamCircleIvBubble10;
    @Bind(R.id.dream_circle_ll_input_voice)
    LinearLayout dream_circle_ll_input_voice;
    @Bind(R.id.dream_circle_tv_input_voice_time_length)
    TextView dream_circle_tv_input_voice_time_length;
    @Bind(R.id.dream_circle_iv_input_voice)
    ImageView dream_circle_iv_input_voice;
    @Bind(R.id.dream_circle_main_ll_content)
    LinearLayout dream_circle_main_ll_content;
    @Bind(R.id.dream_circle_main_ll_chat)
    LinearLayout dream_circle_main_ll_chat;
    @Bind(R.id.pop_window_dream_circle_main_my_reply_all)
    LinearLayout pop_window_dream_circle_main_my_reply_all;
    @Bind(R.id.pop_window_dream_circle_main_change_people_tv_reply)
    TextView pop_window_dream_circle_main_change_people_tv_reply;
    @Bind(R.id.dream_circle_iv_my_all_dream_circle)
    ImageView dream_circle_iv_my_all_dream_circle;


    /**
     * Created and attached in initParams. Network, permission and location requests go through it
     * with logTag, and cancelPendingRequests cancels by the same tag.
     */
    private LocationPresenter dreamCirclePresenter;
    boolean isTextMode = false;//false:语音,true:文字
    /**
     * Holds the last finished recording. It is set in onRecordFinished and read when replaying the
     * clip and when publishing it after upload, so both paths assume a recording exists.
     */
    private WechatRecorder recorder;
    /**
     * -1 marks a coordinate that is not yet known. Searches from refreshData and onLocationFound
     * run only once showLocation or onLocationEvent has set both values.
     */
    private double latitude = -1;
    private double longitude = -1;
    /**
     * The number of people refreshes left, taken from getCanReqNum. The add popup shows it, and
     * blocks the change when it is zero or less.
     */
    private int remainingRequestCount;
    /**
     * Non-null while the location-disabled dialog exists, which keeps showLocationDisabledDialog
     * from stacking a second dialog.
     */
    private BaseDialog locationDialog;
    /**
     * Every animator and animator set started by startBubbleAnimation, kept so onDestroy can
     * cancel the endless loops.
     */
    private final List<Animator> bubbleAnimators = new ArrayList<>();

    /**
     * Parallel lists indexed 0 to 9: bubbleLayouts[i] is the tappable bubble, bubbleImages[i] is
     * its avatar, and badgeViews[i] is the badge on that avatar. Their order has to match
     * peopleList.
     */
    private List<View> bubbleLayouts = new ArrayList<>();
    private List<View> bubbleImages = new ArrayList<>();
    private List<QBadgeView> badgeViews = new ArrayList<>();

    /**
     * People from the last search. Person i is shown in bubble i, and that bubble's tag is i.
     */
    List<DreamCirclePeopleInfo.InfoBean.PeopleListBean> peopleList = new ArrayList<>();

    private final int maxBubbleCount = 10;

    @Override
    public void initParams() {
        MyLog.c(logTag, "initViews()");
        // The layout must be set before ButterKnife.bind, because bind finds every view in the
        // content view.
        setContentView(R.layout.activity_dream_circle_main);
        ButterKnife.bind(this);
        // The presenter receives this activity as its view before any request is made, so its
        // callbacks have somewhere to report.
        dreamCirclePresenter = new LocationPresenter(this);
        dreamCirclePresenter.attachView(this);

        // The add order fixes which layout, image and badge share an index, and so which person
        // each bubble shows.
        bubbleLayouts.add(dreamCircleRvBubble1);
        bubbleLayouts.add(dreamCircleRvBubble2);
        bubbleLayouts.add(dreamCircleRvBubble3);
        bubbleLayouts.add(dreamCircleRvBubble4);
        bubbleLayouts.add(dreamCircleRvBubble5);
        bubbleLayouts.add(dreamCircleRvBubble6);
        bubbleLayouts.add(dreamCircleRvBubble7);
        bubbleLayouts.add(dreamCircleRvBubble8);
        bubbleLayouts.add(dreamCircleRvBubble9);
        bubbleLayouts.add(dreamCircleRvBubble10);

        bubbleImages.add(dreamCircleIvBubble1);
        bubbleImages.add(dreamCircleIvBubble2);
        bubbleImages.add(dreamCircleIvBubble3);
        bubbleImages.add(dreamCircleIvBubble4);
        bubbleImages.add(dreamCircleIvBubble5);
        bubbleImages.add(dreamCircleIvBubble6);
        bubbleImages.add(dreamCircleIvBubble7);
        bubbleImages.add(dreamCircleIvBubble8);
        bubbleImages.add(dreamCircleIvBubble9);
        bubbleImages.add(dreamCircleIvBubble10);

        // Attaches one QBadgeView to each avatar. A badge number of 0 keeps the badge hidden until
        // showPeopleInfo sets one.
        for (int i = 0; i < bubbleImages.size(); i++) {
            QBadgeView badgeView = new QBadgeView(this);
            badgeView.bindTarget(bubbleImages.get(i))
                    .setBadgeNumber(0);
            badgeViews.add(badgeView);
        }

        // reverse is true for even indices, so neighbouring bubbles start their drift from
        // opposite keyframes. Each bubble then has its visibility switched off until
        // showPeopleInfo turns it on for a returned person.
        for (int i = 0; i < bubbleLayouts.size(); i++) {
            startBubbleAnimation(bubbleLayouts.get(i), 0, i % 2 == 0);
            setViewVisibleOrInvisible(bubbleLayouts.get(i), false);
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, and the event always goes on to super, so hiding the
        // keyboard never swallows the touch.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dismissIfTouchOutside(ev, dream_circle_main_ll_chat);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /* 触摸点在输入区域外时隐藏键盘 */
    public void dismissIfTouchOutside(MotionEvent ev, View filterView) {
        // Turns the chat bar into a rectangle and compares it with the touch position. Example: a
        // bar at x 0 and y 1700 in the window, 1080 wide and 120 tall, gives right 1080 and bottom
        // 1820, so a tap at raw y 1900 hides the keyboard. A null view skips the check.
        if (filterView != null) {
            try {
                int[] location = {0, 0};
                filterView.getLocationInWindow(location);
                int left = location[0];
                int right = left + filterView.getWidth();
                int top = location[1];
                int bottom = top + filterView.getHeight();

                if (ev.getRawX() < left || ev.getRawX() > right || ev.getY() < top
                        || ev.getRawY() > bottom) {
                    hideSoftKeyboard();
                }
            } catch (Exception e) {
                // Failures while measuring are printed and ignored, so dispatchTouchEvent still
                // passes the event on.
                e.printStackTrace();
            }
        }
    }


    @Override
    public void initListener() {
        // Works on views bound in initParams, so this hook relies on initParams having already
        // run.
        StatusBarUtil.adaptTitleBar(dream_circle_main_ll_root, this, titleBarLayout);
    }

    @Override
    public void refreshData() {
        // The people search waits until both coordinates are known, while the dream detail fetch
        // runs on every refresh.
        if (latitude != -1 && longitude != -1){
            MyLog.c(logTag, "initData2,invoke getDreamCirclePeopleList");
            dreamCirclePresenter.searchDreamCircle(logTag, longitude, latitude, "");
        }
        dreamCirclePresenter.fetchDreamDetail(logTag);
    }

    @Override
    public void initData2() {
        titleView.setText(getResString(R.string.dream_circle_main_title));
        setViewVisibleOrGone(restIvAddRest, false);
        setViewVisibleOrInvisible(pop_window_dream_circle_main_my_reply_all, true);
        setInputFilter();
        // Starts the location chain: a grant arrives at onLocationPermissionGranted, which
        // requests a fix that is delivered to showLocation.
        dreamCirclePresenter.requestLocationPermission();

        // isTextMode starts false, so on first run the else branch sets up text mode: text field
        // and send icon shown, recorder button hidden. The field is left non-focusable so the
        // keyboard stays closed until the user touches it.
        if (isTextMode) {
            dreamCircleMainIvChatVoice.setImageResource(R.drawable.dream_circle_chat_soft_keyboard);
            setViewVisibleOrGone(dreamCircleMainEvChatContent, false);
            setViewVisibleOrGone(dream_circle_main_arb_chat_say, true);
            setViewVisibleOrGone(dreamCircleMainIvChatSend, false);
            isTextMode = false;
            hideSoftKeyboard();
        } else {
            hideSoftKeyboard();
            dreamCircleMainIvChatVoice.setImageResource(R.drawable.dream_circle_chat_voice);
            setViewVisibleOrGone(dream_circle_main_arb_chat_say, false);
            setViewVisibleOrGone(dreamCircleMainEvChatContent, true);
            setViewVisibleOrGone(dreamCircleMainIvChatSend, true);
            isTextMode = true;
            dreamCircleMainEvChatContent.setFocusable(false);
        }
        scrollToBottom();

        // A touch makes the field focusable and opens the keyboard. Returning false lets the
        // EditText still handle the touch itself, so the cursor moves as usual.
        dreamCircleMainEvChatContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                MyLog.c(logTag, "onTouch dreamCircleMainEvChatContent");
                //输入框获取到焦点
                dreamCircleMainEvChatContent.setFocusable(true);
                dreamCircleMainEvChatContent.setFocusableInTouchMode(true);
                dreamCircleMainEvChatContent.requestFocus();
                showSoftKeyboardDelayed(dreamCircleMainEvChatContent, 0L);
                return false;
            }
        });
        // Runs after the bar state is set above. It resets the recorder button and attaches its
        // long-press and finish listeners.
        onRefresh2();
    }

    private void setInputFilter() {
        // setFilters replaces any earlier filters, so this is the field's only filter. The limit
        // of 150 is counted however MaxLengthFilter counts.
        MaxLengthFilter inputFilter = new MaxLengthFilter();
        inputFilter.setMaxLength(150);
        dreamCircleMainEvChatContent.setFilters(new InputFilter[]{inputFilter});
    }

    private void onRefresh2() {
        // The recorder button is reset to false here; onStoragePermissionGranted sets it to true
        // right before prepareRecord.
        dream_circle_main_arb_chat_say.setCheckFinish(false);
        // In voice mode a long press starts the chain: record audio permission, then storage
        // permission, then prepareRecord. Returning false leaves the long press unconsumed.
        dream_circle_main_arb_chat_say.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!isTextMode) {
                    dreamCirclePresenter.requestRecordAudioPermission();
                }
                return false;
            }
        });
        // When a recording ends, the voice box replaces the words preview, the clip is kept in
        // recorder, and its path is handed to uploadImage. showUploadedImage then publishes the
        // clip.
        dream_circle_main_arb_chat_say.setAudioFinishRecorderListener(new AudioRecorderButton.AudioFinishListener() {
            @Override
            public void onRecordFinished(float seconds, String filePath) {
                MyLog.c(logTag, "dream_circle_main_arb_chat_say 录音完成,seconds:" + seconds + " filePath:" + filePath);
                setViewVisibleOrGone(dream_circle_ll_input_voice, true);
                setViewVisibleOrGone(dreamCircleTvInputWords, false);
                recorder = new WechatRecorder(seconds, filePath);
                // The cast truncates: 3.7 seconds shows as 3 followed by a double-quote mark.
                dream_circle_tv_input_voice_time_length.setText((int) recorder.getTime() + "\"");
                dreamCirclePresenter.uploadImage(recorder.getFilePath());
            }
        });
    }

    private void scrollToBottom() {
        // Push to bottom of the screen.
        dream_circle_sv.post(new Runnable() {
            @Override
            public void run() {
                dream_circle_sv.fullScroll(View.FOCUS_DOWN);
            }
        });

        // Wait for the layout to measure itself and push to bottom of the screen.
        dream_circle_sv.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        dream_circle_sv.post(new Runnable() {
                            @Override
                            public void run() {
                                dream_circle_sv.fullScroll(View.FOCUS_DOWN);
                            }
                        });
                    }
                });
    }


    /**
     * The skin file path is built under the app's files directory. Only when that file exists does
     * SkinManager load it, with a toast at start, success and failure.
     */
    private void applySkin() {
        File filesDir = getFilesDir();
        File skisPath = new File(filesDir.getAbsolutePath() + "/skin");
        File skinPath = new File(skisPath.getAbsolutePath() + "BlackFantacy.skin");
        if (skinPath != null && skinPath.exists()) {
            SkinManager.getInstance().load(skinPath.getAbsolutePath(), new ILoaderListener() {
                @Override
                public void onStart() {
                    showToast("开始换肤");
                }

                @Override
                public void onSuccess() {
                    showToast("换肤成功");
                    MyLog.c(logTag, "主题名称1：" + SkinManager.getInstance().isExternalSkin());
                }

                @Override
                public void onFailed() {
                    showToast("换肤失败");
                }
            });
        } else {
            MyLog.c(logTag, "皮肤文件没有找到");
        }
    }

    /**
     * 气泡漂浮动画
     */
    private void startBubbleAnimation(View animView, int startDelay, boolean reverse) {
        // Builds two endlessly repeating keyframe animators on the same view. translationX moves
        // through -3, 3, -3 pixels over 1500 ms, and translationY through the same values over
        // 1000 ms; the signs flip when reverse is false. Because the periods differ, the combined
        // path only repeats every 3000 ms, so the bubble wanders instead of moving in a straight
        // line.
        List<Animator> animators = new ArrayList<>();
        ObjectAnimator animator1 = null;
        if (reverse) {
            animator1 = ObjectAnimator.ofFloat(animView, "translationX", new float[]{-3, 3, -3});
        } else {
            animator1 = ObjectAnimator.ofFloat(animView, "translationX", new float[]{3, -3, 3});
        }
        animator1.setDuration(1500);
        animator1.setRepeatCount(ValueAnimator.INFINITE);
        animator1.start();
        animators.add(animator1);

        ObjectAnimator animator2 = null;
        if (reverse) {
            animator2 = ObjectAnimator.ofFloat(animView, "translationY", new float[]{-3, 3, -3});
        } else {
            animator2 = ObjectAnimator.ofFloat(animView, "translationY", new float[]{3, -3, 3});
        }
        animator2.setDuration(1000);
        animator2.setRepeatCount(ValueAnimator.INFINITE);
        animator2.start();
        animators.add(animator2);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        // The delay applies to the set. initParams always passes 0.
        animatorSet.setStartDelay(startDelay);
        animatorSet.start();
        // Both child animators and the set are recorded, so onDestroy can cancel each of them.
        bubbleAnimators.addAll(animators);
        bubbleAnimators.add(animatorSet);
    }

    @Override
    protected void onDestroy() {
        // Endless animators keep running until cancelled, so they are stopped here. The
        // presenter's location listeners are also removed before super.onDestroy.
        for (Animator animator : bubbleAnimators) {
            animator.cancel();
        }
        dreamCirclePresenter.unregisterLocationListeners();
        super.onDestroy();
    }


    @Override
    public void startLoading() {
        // Opens the loading dialog only when none exists, so repeated calls do not stack dialogs.
        if (getProgressDialog() == null) {
            showLoadingDialog(getResString(R.string.general_dialog_loading));
        }
    }

    @Override
    public void showResult(final SMSBean smsBean) {
        MyLog.c(logTag, "error," + smsBean.getCode() + " msg:" + smsBean.getMessage());
        // Code 341 is ignored. Code 327 shows the server message as a toast on the UI thread. Any
        // other code goes to handleServerError.
        switch (smsBean.getCode()) {
            case 341:
                break;
            case 327:
                UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
                    @Override
                    public void invoke() {
                        showToast(smsBean.getMessage());

                    }
                });
                break;
            default:
                handleServerError(smsBean);
                break;
        }

    }

    @Override
    public void cancelPendingRequests() {
        // Cancels the presenter's requests under this screen's logTag, on the UI thread.
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                dreamCirclePresenter.cancelRequest(logTag);
            }
        });
    }

    @Override
    public void onDialogCancelled() {

    }


    /**
     * These 19 ids are all wired by the binder to this method. The recorder button, the emoji icon
     * and dream_circle_main_tv_chat_say have no case below, so their clicks only pass through the
     * fast-click and network checks.
     */
    @OnClick({R.id.dream_circle_rv_bubble1, R.id.dream_circle_main_tv_chat_say,
            R.id.dream_circle_rv_bubble2, R.id.dream_circle_rv_bubble3, R.id.dream_circle_rv_bubble4,
            R.id.dream_circle_rv_bubble5, R.id.dream_circle_iv_my_all_dream_circle, R.id.dream_circle_rv_bubble6,
            R.id.dream_circle_rv_bubble7, R.id.dream_circle_rv_bubble8, R.id.dream_circle_rv_bubble9,
            R.id.dream_circle_rv_bubble10, R.id.dream_circle_ll_input_voice, R.id.rest_iv_add_rest,
            R.id.dream_circle_main_iv_chat_voice, R.id.dream_circle_main_iv_chat_send, R.id.pop_window_dream_circle_main_my_reply_all,
            R.id.dream_circle_main_arb_chat_say, R.id.dream_circle_main_iv_chat_emoji})
    public void onViewClicked(View view) {
        // Repeated taps within the base class's fast-click window are dropped before any other
        // work.
        if (isFastClickDefault()) {
            return;
        }

        //点击发送不判网络
        if (view == dreamCircleMainIvChatSend) {

        } else {
            // Every view except the send icon needs an available network; the send icon goes ahead
            // even offline.
            if (!checkNetworkAvailable(view)) {
                return;
            }
        }

        switch (view.getId()) {
            case R.id.dream_circle_rv_bubble1:

            case R.id.dream_circle_rv_bubble2:

            case R.id.dream_circle_rv_bubble3:

            case R.id.dream_circle_rv_bubble4:

            case R.id.dream_circle_rv_bubble5:

            case R.id.dream_circle_rv_bubble6:

            case R.id.dream_circle_rv_bubble7:

            case R.id.dream_circle_rv_bubble8:

            case R.id.dream_circle_rv_bubble9:

            case R.id.dream_circle_rv_bubble10:
                // The bubble cases fall through to here. The tag is the index set by
                // showPeopleInfo: tapping a bubble tagged 2 sends peopleList.get(2) to judgeFriend
                // and clears badge 2. Integer.valueOf throws NumberFormatException if the person's
                // id is not a decimal number.
                int pos = (int) view.getTag();
                DreamCirclePeopleInfo.InfoBean.PeopleListBean peopleListBean = peopleList.get(pos);
                dreamCirclePresenter.judgeFriend(logTag, pos, Integer.valueOf(peopleListBean.getId()));
                badgeViews.get(pos).setBadgeNumber(0);
                break;
            case R.id.dream_circle_iv_my_all_dream_circle:
                startActivityWithBundleThenFinish(DreamMyAllCircleActivity.class, null, false);
                break;
            case R.id.dream_circle_ll_input_voice:
                if (dream_circle_iv_input_voice != null){
                    dream_circle_iv_input_voice.setBackgroundResource(R.drawable.dream_strange_chat_left_voice);
                }
                // The drawable set here must be an animation-list, or the cast to
                // AnimationDrawable below throws ClassCastException.
                dream_circle_iv_input_voice.setBackgroundResource(R.drawable.wechat_play_anim_left);
                AnimationDrawable drawable0 = (AnimationDrawable) dream_circle_iv_input_voice.getBackground();
                drawable0.start();
                // Plays the last recording through the shared MusicPlayer. On completion the
                // static voice icon replaces the animated background, which ends the visible
                // animation.
                MusicPlayer.getInstance().play(recorder.getFilePath(), new MusicPlayer.PlayCallback() {
                    @Override
                    public void onPlayCompleted(MediaPlayer mediaPlayer) {
                        dream_circle_iv_input_voice.setBackgroundResource(R.drawable.dream_strange_chat_left_voice);
                    }
                });
                break;
            case R.id.rest_iv_add_rest:
                showAddPopup();
                break;
            case R.id.dream_circle_main_iv_chat_voice:
                // Same toggle as in initData2, except that switching to text mode also focuses the
                // field and opens the keyboard straight away.
                if (isTextMode) {
                    dreamCircleMainIvChatVoice.setImageResource(R.drawable.dream_circle_chat_soft_keyboard);
                    setViewVisibleOrGone(dreamCircleMainEvChatContent, false);
                    setViewVisibleOrGone(dream_circle_main_arb_chat_say, true);
                    setViewVisibleOrGone(dreamCircleMainIvChatSend, false);
                    isTextMode = false;
                    hideSoftKeyboard();
                } else {
                    dreamCircleMainIvChatVoice.setImageResource(R.drawable.dream_circle_chat_voice);
                    setViewVisibleOrGone(dream_circle_main_arb_chat_say, false);
                    setViewVisibleOrGone(dreamCircleMainEvChatContent, true);
                    setViewVisibleOrGone(dreamCircleMainIvChatSend, true);
                    isTextMode = true;
                    //输入框获取到焦点
                    dreamCircleMainEvChatContent.setFocusable(true);
                    dreamCircleMainEvChatContent.setFocusableInTouchMode(true);
                    dreamCircleMainEvChatContent.requestFocus();
                    showSoftKeyboardDelayed(dreamCircleMainEvChatContent, 0L);
                }
                break;
            case R.id.dream_circle_main_iv_chat_send:
                // Sending always swaps the voice box for the words preview before looking at the
                // text.
                setViewVisibleOrGone(dream_circle_ll_input_voice, false);
                setViewVisibleOrGone(dreamCircleTvInputWords, true);
                //判断当前模式，发送
                String content = dreamCircleMainEvChatContent.getText().toString();
                // Blank input, such as three spaces, is cleared without being sent.
                boolean isEmpty = StringUtils.isEmpty(content.trim());
                if (isEmpty) {//内容为空
                    dreamCircleMainEvChatContent.setText("");
                } else {
                    dreamCircleTvInputWords.setText(content);
                    dreamCircleMainEvChatContent.setText("");
                    // The send icon is only shown in text mode, so the publish branch is the usual
                    // path. publishDream gets type 0 with an empty duration and path, whereas
                    // voice clips use type 1 with both filled in.
                    if (!isTextMode) {
                        dreamCirclePresenter.requestRecordAudioPermission();
                    } else {
                        dreamCirclePresenter.publishDream(logTag, content.trim(), 0, "", "");
                    }
                }

                break;
            case R.id.pop_window_dream_circle_main_my_reply_all:
                startActivityWithBundleThenFinish(DreamRecentChatListActivity.class, null, false);
                break;

            default:
                break;
        }
    }



    private void showAddPopup() {//dream_circle_main_add
        // Requests the dream detail each time the popup opens, before building it.
        dreamCirclePresenter.fetchDreamDetail(logTag);
        View contentView = getLayoutInflater().inflate(R.layout.pop_window_dream_circle_main_add, null, false);
        // A focusable popup with a background drawable, so a touch outside or a back press
        // dismisses it. It is shown under the add icon, shifted 105 dp to the left.
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();
        popupWindow.showAsDropDown(findViewById(R.id.rest_iv_add_rest), ScreenUtils.dp2px(this, -105.0F)
                , 0);

        LinearLayout pop_window_dream_circle_main_change_people = (LinearLayout) contentView.findViewById(R.id.pop_window_dream_circle_main_change_people);
        LinearLayout pop_window_dream_circle_main_my_reply_all = (LinearLayout) contentView.findViewById(R.id.pop_window_dream_circle_main_my_reply_all);
        // Reassigns the bound field to the popup's TextView. From now on showErrorCode writes into
        // the popup's view, even after the popup is dismissed.
        pop_window_dream_circle_main_change_people_tv_reply = (TextView) contentView.findViewById(R.id.pop_window_dream_circle_main_change_people_tv_reply);
        TextView pop_window_dream_circle_main_change_people_tv_counts = (TextView) contentView.findViewById(R.id.pop_window_dream_circle_main_change_people_tv_counts);
        // Shows the remaining count in parentheses, for example 3 becomes (3).
        pop_window_dream_circle_main_change_people_tv_counts.setText("(" + remainingRequestCount + ")");
        pop_window_dream_circle_main_change_people.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // With no refreshes left, the limit dialog opens instead.
                if (remainingRequestCount <= 0) {
                    showMaxCountDialog();
                } else {
                    // Joins the current ids with commas, then strips the trailing comma: ids 12
                    // and 34 give 12,34, and then 12,34. An empty list stays empty. The joined
                    // string is only passed to MyLog.c.
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < peopleList.size(); i++) {
                        builder.append(peopleList.get(i).getId() + ",");
                    }
                    String preUserIdStr = builder.toString();
                    if (preUserIdStr.length() > 0) {
                        preUserIdStr = preUserIdStr.substring(0, preUserIdStr.length() - 1);
                    }
                    MyLog.c(logTag, "preUserIdStr:" + preUserIdStr);
                }
            }
        });
        pop_window_dream_circle_main_my_reply_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                startActivityWithBundleThenFinish(DreamRecentChatListActivity.class, null, false);
            }
        });
    }

    private void showMaxCountDialog() {
        // The dialog is 70% of the screen width, for example 756 px on a 1080 px screen.
        new DialogBuilder(this)
                .setCancelable(true)
                .setLayout(R.layout.dialog_dream_circle_main_counts_max)
                .setWidth((int) (ScreenUtils.getScreenWidth((Context) this) * 0.7))
                .setFragmentManager(getSupportFragmentManager())
                .build().show();
    }

    private void showLocationDisabledDialog() {
        MyLog.c(logTag, "show_dialog_no_open_location(),locationNoOpenDialog:" + locationDialog);
        // Only one instance exists at a time; the reference is cleared on dismiss and in onPause.
        if (locationDialog == null) {
            locationDialog = new DialogBuilder(this)
                    .setCancelable(true)
                    .setLayout(R.layout.dialog_general_new)
                    .setViewVisible(R.id.dialog_general_new_tv_prompt, true)
                    .setText(R.id.dialog_general_new_tv_title, getResString(R.string.dream_circle_main_location_no_open))
                    .setText(R.id.dialog_general_new_btn_negative, getString(R.string.family_remind_send_msg_dialog_setting))
                    .setText(R.id.dialog_general_new_btn_positive, getString(R.string.dialog_permission_btn_negative))
                    .setOnClickListener(R.id.dialog_general_new_btn_positive, new ViewClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    })
                    .setOnClickListener(R.id.dialog_general_new_btn_negative, new ViewClickListener() {
                        @Override
                        public void onClick(View v) {
                            //跳转系统设置打开定位
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            // Location settings open for a result. If nothing handles that
                            // action, the same intent is retried with the general settings action,
                            // and a second failure is only logged.
                            try {
                                // Request code 887 is matched in onActivityResult, which restarts
                                // location when the user comes back.
                                startActivityForResult(intent, 887);
                            } catch (ActivityNotFoundException ex) {
                                MyLog.c(logTag, "ex," + ex.toString());
                                // Location settings not found: fall back to the general settings.
                                intent.setAction(Settings.ACTION_SETTINGS);
                                try {
                                    startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    MyLog.c(logTag, "e," + e.toString());
                                }
                            }
                        }
                    }).setOnDismissListener(new BaseDialog.DismissListener() {
                        @Override
                        public void onDismiss() {
                            locationDialog = null;
                        }
                    })
                    .setWidth((int) (ScreenUtils.getScreenWidth((Context) this) * 0.7))
                    .setFragmentManager(getSupportFragmentManager())
                    .build();
            locationDialog.show();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Dropping the reference on pause lets showLocationDisabledDialog build a fresh dialog
        // after the screen resumes, even if the old one was never dismissed.
        locationDialog = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from location settings (request 887) registers the GPS observer and searches
        // at the last known location. Otherwise branches on the result code: 170 does the same;
        // 161 and 162 only log.
        if (requestCode == 887) {
            dreamCirclePresenter.registerGpsObserver();
            dreamCirclePresenter.searchNearbyAtLastLocation(logTag);
            return;
        }
        switch (resultCode) {
            case 170: {
                MyLog.c(logTag, "定位权限已打开");
                dreamCirclePresenter.registerGpsObserver();
                dreamCirclePresenter.searchNearbyAtLastLocation(logTag);
                break;
            }
            case 161: {
                MyLog.c(logTag, "---定位权限允许---");
                break;
            }
            case 162: {
                MyLog.c(logTag, "定位权限禁止");
                break;
            }

            default:
                break;
        }
    }

    @Override
    public void onLocationPermissionGranted() {
        MyLog.c(logTag, "onCheckPermissionLocationSuccess");
        // Second step of the location chain; the fix is delivered to showLocation.
        dreamCirclePresenter.requestLocation();
    }

    @Override
    public void showLocationDisabled() {
        MyLog.c(logTag, "onLocationNoOpen");
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                showLocationDisabledDialog();
            }
        });
    }

    /**
     * 重置气泡需要刷新
     */
    private void refreshBubbles() {
        // Switches off the visibility of all ten bubbles; their tags and badges are left
        // unchanged.
        for (int i = 0; i < bubbleLayouts.size(); i++) {
            setViewVisibleOrInvisible(bubbleLayouts.get(i), false);
        }
    }

    @Override
    public void showLocation(Location location) {
        MyLog.c(logTag, "onGetLocation");
        // Stores the fix so refreshData and onLocationFound can repeat the search.
        // searchDreamCircle takes longitude before latitude.
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        dreamCirclePresenter.searchDreamCircle(logTag, longitude, latitude, "");
    }

    /**
     * 梦圈人群信息
     */
    @Override
    public void showPeopleInfo(final DreamCirclePeopleInfo.InfoBean info) {
        // A null list leaves the bubbles, peopleList and remainingRequestCount untouched.
        if (info.getPeopleList() != null) {
            MyLog.c(logTag, "onGetDreamCirclePeopleSuccess size:" + info.getPeopleList().size());
            // Records the time of this successful search in the settings prefs.
            PrefsHolder.getInstance().getSettingPrefs().setLastRequestTime(System.currentTimeMillis());
            remainingRequestCount = info.getCanReqNum();
            // peopleList is replaced on the calling thread before the bubble update is queued on
            // the UI thread.
            peopleList.clear();
            peopleList.addAll(info.getPeopleList());

            UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
                @Override
                public void invoke() {
                    // Expects at most ten people, one per bubble.
                    int realSize = info.getPeopleList().size();
                    for (int i = 0; i < realSize; i++) {
                        setViewVisibleOrGone(bubbleLayouts.get(i), true);
                        // onViewClicked reads this tag to find the person behind the bubble.
                        bubbleLayouts.get(i).setTag(i);
                        DreamCirclePeopleInfo.InfoBean.PeopleListBean bean = info.getPeopleList().get(i);
                        String headImg = bean.getHeadImg();
                        // An empty head image URL leaves whatever image the bubble already showed.
                        // A failed load shows the default head instead.
                        if (!StringUtils.isEmpty(headImg)) {
                            Picasso.with(DreamCircleMainActivity.this)
                                    .load(headImg).error(R.drawable.account_center_user_head_default)
                                    .into((ImageView) bubbleImages.get(i));
                        }
                        //1:被回复,显示小红点
                        if (bean.getStatus() == 1) {
                            // QBadgeView shows a dot without a number for -1 and hides the badge
                            // for 0.
                            badgeViews.get(i).setBadgeNumber(-1);
                        } else {
                            badgeViews.get(i).setBadgeNumber(0);
                        }
                    }
                    //隐藏多余的气泡
                    for (int i = 0; i < 10 - realSize; i++) {
                        setViewVisibleOrInvisible(bubbleLayouts.get(realSize + i), false);
                    }
                }
            });
        }
    }

    @Override
    public void showMessage(String message) {
        showMessage2(message);
    }

    @Override
    public void showDetailError(String message) {
        MyLog.c(logTag, "onGetMyAllBackNumFailure");
        showMessage2(message);
    }

    @Override
    public void showErrorCode(final int replyCounts) {
        MyLog.c(logTag, "onGetMyAllBackNumSuccess,replyCounts:" + replyCounts);
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                // The count is turned into text by string concatenation, for example 5 shows as 5,
                // in whichever reply TextView the field points at.
                pop_window_dream_circle_main_change_people_tv_reply.setText(replyCounts + "");
            }
        });
    }

    /**
     * 发布梦想成功
     */
    @Override
    public void onPublishSuccess() {
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                showToast(getResString(R.string.dream_circle_main_send_success));
                MyLog.c(logTag, "onSendOneDreamCircleSuccess");
            }
        });
    }

    @Override
    public void showWarning(String message) {
        showMessage2(message);
    }

    @Override
    public void showUploadedImage(final String filePath, String webPath) {
        //上传OSS成功
        MyLog.c(logTag, "onUploadPicToOSSSuccessful,filePath:" + filePath);
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                // The public URL is a fixed prefix plus filePath. Splitting on the host keeps the
                // part after it as the object key: a filePath of a/b.amr gives /a/b.amr. The key
                // is only passed to MyLog.c.
                String url = "http://voice-bucket.example/" + filePath;
                MyLog.c(logTag, "url:" + url);
                MyLog.c(logTag, "filePath:" + filePath);
                MyLog.c(logTag, "time_length:" + (int) recorder.getTime());
                String[] split = url.split("http://voice-bucket.example");
                String objectKey = split[1];
                MyLog.c(logTag, "objectKey:" + objectKey);
                // Publishes as type 1, with the whole seconds as a string and the local file path.
                // It relies on recorder still holding the clip that was uploaded.
                dreamCirclePresenter.publishDream(logTag, url, 1, (int) recorder.getTime() + "", filePath);
            }
        });
    }

    @Override
    public void showUploadFailure(String errorMsg) {
        MyLog.c(logTag, "onUploadPicToOSSFailure,errorMsg:" + errorMsg);
        showMessage2(errorMsg);
    }

    @Override
    public void showTopicResult(String errorMsg) {
        MyLog.c(logTag, "onGetOssInfoFailure,errorMsg:" + errorMsg);
        showMessage2(errorMsg);
    }

    @Override
    public void onDreamDeleted(String data) {
        MyLog.c(logTag, "onJudgeSendDreamCountSuccess");
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                MyLog.c(logTag, "isChatWayBySay," + isTextMode);
            }
        });
    }

    @Override
    public void showDreamError(String errorMsg) {
        MyLog.c(logTag, "onJudgeSendDreamCountFailure,errorMsg:" + errorMsg);
    }

    /**
     * 录音权限通过
     */
    @Override
    public void onRecordAudioPermissionGranted() {
        MyLog.c(logTag, "onCheckPermissionRecordAudioSuccess");
        dreamCirclePresenter.requestStoragePermission();
    }

    /**
     * 存储权限通过了，可以录音
     */
    @Override
    public void onStoragePermissionGranted() {
        MyLog.c(logTag, "onCheckPermissionStorageSuccess");
        // Marks the checks done before prepareRecord, so the button starts recording only after
        // both permissions are granted.
        dream_circle_main_arb_chat_say.setCheckFinish(true);
        dream_circle_main_arb_chat_say.prepareRecord();
    }

    @Override
    public void onLocationUpdated(Location location) {
        MyLog.c(logTag, "onLocationChanged,lon:" + location.getLongitude() + ",lat:" + location.getLatitude());
        location.getLongitude();
        location.getLatitude();
    }

    @Override
    public void showCoordinates(final double lon, final double lat) {
        MyLog.c(logTag, "onUpdateLonLatSuccess");
        // Searches at the coordinates passed in, without storing them in latitude and longitude.
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                dreamCirclePresenter.searchDreamCircle(logTag, lon, lat, "");
            }
        });
    }

    @Override
    public void onNearbyFailed() {
        MyLog.c(logTag, "onUpdateLonLatFailure");
    }

    @Override
    public void showJudgeResult(final int pos, final DreamJudgeIsFriendBean.InfoBean data) {
        MyLog.c(logTag, "onJudgeIsFriendSuccess");
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                // Status 1 opens the friend chat, with a user object built from the tapped person.
                // Any other status opens the stranger chat with the person, the status and the
                // dream circle id. pos indexes peopleList as it stands when the answer arrives.
                int status = data.getStatus();
                DreamCirclePeopleInfo.InfoBean.PeopleListBean bean = peopleList.get(pos);
                if (status == 1) {//1:被回复  => 进入好友聊天界面
                    Bundle bundle = new Bundle();
                    bundle.putString("key_dream_friend_chat", bean.getId());
                    UserBaseNewInfo.InfoBean userInfo = new UserBaseNewInfo.InfoBean();
                    userInfo.setHeadImg(bean.getHeadImg());
                    userInfo.setId(Integer.valueOf(bean.getId()));
                    userInfo.setNickName(bean.getNickName());
                    bundle.putSerializable("key_dream_friend_chat_bean", userInfo);
                    startActivityWithBundleThenFinish(DreamFriendChatActivity.class, bundle, false);
                } else {//跳至陌生人
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bundle_key_friend_info", bean);
                    bundle.putInt("from_activity", 2);
                    bundle.putInt("friend_state", status);
                    bundle.putString("dream_id", bean.getDreamCircleId() + "");
                    startActivityWithBundleThenFinish(DreamStrangeChatActivity.class, bundle, false);
                }
            }
        });
    }

    @Override
    public void showJudgeError(String errorMsg) {
        MyLog.c(logTag, "onJudgeIsFriendFailure," + errorMsg);
        showMessage2(errorMsg);
    }

    @Override
    public void onLocationFound() {
        // Reads the coordinates stored by showLocation or onLocationEvent.
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                MyLog.c(logTag, "------onRequestDreamCirclePeople,-----" + longitude + "," + latitude);
                // Searches only when both stored coordinates are set.
                if (longitude != -1 && latitude != -1) {
                    dreamCirclePresenter.searchDreamCircle(logTag, longitude, latitude, "");
                }
            }
        });
    }

    //////EVENTBUS//////////////

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onLocationEvent(Location location) {
        // As a sticky subscriber on the main thread, it also receives the last posted Location
        // when it is registered. It only stores the coordinates; the search runs on the next
        // refreshData or onLocationFound.
        MyLog.c(logTag, "onGetLocationEvent,lon:" + location.getLongitude() + ",lat:" + location.getLatitude());
        double lon = location.getLongitude();
        double lat = location.getLatitude();
        longitude = lon;
        latitude = lat;
    }
}
