/*
 * Shows a one-to-one chat with a non-friend user inside a dream circle: it loads the history,
 * sends text and voice messages, and plays voice messages back. The launch extras name one of two
 * sources, the recent chat list or a people message. That choice decides which bean supplies the
 * partner id, avatar and nickname for every later request. The activity talks to
 * DreamStrangePresenter, which answers through the DreamStrangeView callbacks. A successful send
 * is also pushed over the WebSocket and followed by a reload of the history. chatList is the
 * adapter's backing list; local echoes, reloads and incoming EventBus messages all change it, and
 * each change is followed by an adapter refresh.
 */
package com.qualenia.shuila.ui.dream_circle;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.qualenia.shuila.MyApplication;
import com.qualenia.shuila.R;
import com.qualenia.shuila.dream.DreamStrangePresenter;
import com.qualenia.shuila.dream.DreamStrangeView;
import com.qualenia.shuila.prefs.PrefsHolder;
import com.qualenia.shuila.prefs.UserPrefs;
import com.qualenia.shuila.media.MusicPlayer;
import com.qualenia.shuila.capabilities.permission.UiThreadHelper;
import com.qualenia.shuila.bean.dream_circle.DreamCirclePeopleInfo;
import com.qualenia.shuila.bean.dream_circle.DreamRecentChatInfo;
import com.qualenia.shuila.bean.dream_circle.DreamStrangeChatInfo;
import com.qualenia.shuila.bean.dream_circle.DreamStrangeChatNetInfo;
import com.qualenia.shuila.bean.dream_circle.WechatRecorder;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.bean.websocket.request.ReqPeopleSendMsgBean;
import com.qualenia.shuila.bean.websocket.response.RespPeopleChatBean;
import com.qualenia.shuila.capabilities.wifi.WifiUtils;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.websocket.WebSocketManager;
import com.qualenia.shuila.ui.base.BaseNewActivity;
import com.qualenia.shuila.ui.dream_circle.adapter.DreamStrangeChatAdapter;
import com.qualenia.shuila.util.DateUtil;
import com.qualenia.shuila.util.MaxLengthFilter;
import com.qualenia.shuila.util.StringUtils;
import com.qualenia.shuila.util.TextUtils2;
import com.qualenia.shuila.util.a.DeviceInfo;
import com.qualenia.shuila.util.a.StatusBarUtil;
import com.qualenia.shuila.util.a.SystemUtils;
import com.qualenia.shuila.view.wechat_recorder_button.AudioRecorderButton;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 梦想圈 --- 聊天详情 --- 陌生人
 */
public class DreamStrangeChatActivity extends BaseNewActivity implements DreamStrangeView {

    @Bind(R.id.dream_strange_chat_iv_head)
    ImageView dreamStrangeChatIvHead;
    @Bind(R.id.dream_strange_chat_iv_nickname)
    TextView dreamStrangeChatIvNickname;
    @Bind(R.id.dream_strange_chat_btn_add)
    Button dreamStrangeChatBtnAdd;
    @Bind(R.id.dream_strange_chat_rv)
    RecyclerView dreamStrangeChatRv;
    @Bind(R.id.dream_circle_main_iv_chat_voice)
    ImageView dreamCircleMainIvChatVoice;
    @Bind(R.id.dream_circle_main_ev_chat_content)
    EditText dreamCircleMainEvChatContent;
    @Bind(R.id.dream_circle_main_iv_chat_emoji)
    ImageView dreamCircleMainIvChatEmoji;

    @Bind(R.id.dream_circle_main_iv_chat_send)
    ImageView dreamCircleMainIvChatSend;
    @Bind(R.id.dream_strange_chat_ll_root)
    LinearLayout dream_strange_chat_ll_root;

    /**
     * Only accepts recording after the storage-permission callback has called setCheckFinish(true)
     * and prepareRecord on it.
     */
    @Bind(R.id.dream_circle_main_arb_chat_say)
    AudioRecorderButton dream_circle_main_arb_chat_say;//"按住说话" 录音按钮
    /**
     * When this is true, the next tap on the voice icon switches to the recorder. initInputMode
     * and onViewClicked set it to true right after they show the text box, and to false after they
     * show the recorder.
     */
    boolean isVoiceMode = false;

    public static final String BUNDLE_KEY_FRIEND_INFO = "bundle_key_friend_info";// 梦想圈聊天详情 好友信息
    public static final String DREAM_ID = "dream_id";// 梦想圈
    public static final String FROM_ACTIVITY = "from_activity";// 启动方向
    public static final String FRIEND_STATE = "friend_state";// 好友状态：0-请求中
    public static final int FROM_RECENT_CHAT = 1;// 启动方向为“近期聊天列表”
    public static final int FROM_PEOPLE = 2;// 启动方向为“人民消息”


    public static final String ADD_FRIEND_SEND_SUCCESS = "add_friend_send_success";//添加好友请求已发送

    private String dreamId;//梦想圈
    private LinearLayoutManager layoutManager;
    private DreamStrangeChatAdapter chatAdapter;
    private DreamStrangePresenter presenter;

    private DreamCirclePeopleInfo.InfoBean.PeopleListBean peopleInfo;
    private DreamRecentChatInfo.InfoBean recentChatInfo;
    private WechatRecorder recorder;
    /**
     * -1 until initParams reads the extras. Every switch on this value handles only
     * FROM_RECENT_CHAT and FROM_PEOPLE, so any other value skips loading, sending and header
     * setup.
     */
    private int fromActivity = -1;

    private int friendState = -1;// 从 "人民消息" 跳转时，附带的好友状态：0-请求中
    /**
     * Holds the adapter's data. Index 0 is the oldest message and new messages are appended at the
     * end. showStrangeChats replaces the whole contents, while the send paths and incoming events
     * append.
     */
    private List<DreamStrangeChatInfo> chatList = new ArrayList<DreamStrangeChatInfo>();


    @Override
    public void initParams() {
        setContentView(R.layout.activity_dream_strange_chat);
        ButterKnife.bind(this);

        // The presenter gets both the context and the view, and every result comes back through
        // this activity's DreamStrangeView methods.
        presenter = new DreamStrangePresenter(this);
        presenter.attachView(this);

        // Called while isVoiceMode is still false, so the screen starts in text mode with the send
        // icon visible and the text box not focusable.
        initInputMode();
        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            // Bundle.getInt returns 0 for a missing key. A missing FROM_ACTIVITY therefore matches
            // no case below, and a missing FRIEND_STATE reads as 0, which is the "request pending"
            // state.
            fromActivity = extras.getInt(FROM_ACTIVITY);
            dreamId = extras.getString(DREAM_ID);
            friendState = extras.getInt(FRIEND_STATE);

            switch (fromActivity) {
                case FROM_RECENT_CHAT:
                    fromActivity = FROM_RECENT_CHAT;
                    // Only the bean that matches the source is filled in; the other stays null.
                    // Later code reads only the bean chosen by fromActivity, and both beans must
                    // be present for their own case.
                    recentChatInfo = (DreamRecentChatInfo.InfoBean) extras.getSerializable(BUNDLE_KEY_FRIEND_INFO);
                    break;
                case FROM_PEOPLE:
                    fromActivity = FROM_PEOPLE;
                    peopleInfo = (DreamCirclePeopleInfo.InfoBean.PeopleListBean) extras.getSerializable(BUNDLE_KEY_FRIEND_INFO);
                    break;
            }
        }

        // initInputMode leaves the text box non-focusable, so each touch turns focusability back
        // on and opens the keyboard. Returning false lets the EditText still handle the touch
        // itself, for example to place the cursor.
        dreamCircleMainEvChatContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                MyLog.info(logTag, "onTouch dreamCircleMainEvChatContent");
                dreamCircleMainEvChatContent.setFocusable(true);
                dreamCircleMainEvChatContent.setFocusableInTouchMode(true);
                dreamCircleMainEvChatContent.requestFocus();
                showSoftKeyboardDelayed(dreamCircleMainEvChatContent, 0L);
                return false;
            }
        });

        // 好友状态：0-请求中
        if (friendState == 0) {
            dreamStrangeChatBtnAdd.setText(getResString(R.string.dream_strange_chat_applying));
            dreamStrangeChatBtnAdd.setClickable(false);
        } else if (friendState == 2) {
            dreamStrangeChatBtnAdd.setClickable(true);
            dreamStrangeChatBtnAdd.setText(getResString(R.string.dream_strange_chat_add));
        }
    }

    /**
     * 设置 “按住说话” 和 “文字输入” 的可见性
     */
    private void initInputMode() {
        if (isVoiceMode) {
            dreamCircleMainIvChatVoice.setImageResource(R.drawable.dream_circle_chat_soft_keyboard);
            setViewVisibleOrGone(dreamCircleMainEvChatContent, false);
            setViewVisibleOrGone(dream_circle_main_arb_chat_say, true);

            setViewVisibleOrGone(dreamCircleMainIvChatSend, false);
            // Whichever branch runs, the flag is flipped, so the next toggle goes to the other
            // input mode.
            isVoiceMode = false;
            hideSoftKeyboard();
        } else {
            hideSoftKeyboard();
            dreamCircleMainIvChatVoice.setImageResource(R.drawable.dream_circle_chat_voice);
            setViewVisibleOrGone(dream_circle_main_arb_chat_say, false);
            setViewVisibleOrGone(dreamCircleMainEvChatContent, true);

            isVoiceMode = true;
            // Making the box non-focusable here keeps the keyboard from opening by itself. The
            // touch listener in initParams restores focus on the first tap.
            dreamCircleMainEvChatContent.setFocusable(false);
            setViewVisibleOrGone(dreamCircleMainIvChatSend, true);

        }
        // The add-friend button is shown in both modes.
        setViewVisibleOrGone(dreamStrangeChatBtnAdd, true);
    }

    @Override
    public void initListener() {
        StatusBarUtil.adaptTitleBar(dream_strange_chat_ll_root, this, titleBarLayout);
    }

    @Override
    public void refreshData() {
        // Both the request and the recorder callbacks depend on fromActivity and on the matching
        // bean that initParams set up.
        requestChatRecords();
        initRecorderButton();
    }

    /**
     * 设置 “按住说话”（长按）、“录音结束” 监听器
     */
    private void initRecorderButton() {
        // The button starts disarmed. Recording is enabled only after both permission callbacks
        // have succeeded.
        dream_circle_main_arb_chat_say.setCheckFinish(false);
        dream_circle_main_arb_chat_say.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The long press only starts the permission chain, which runs
                // onRecordAudioGranted, then checkStoragePermission, then onStorageGranted.
                // Returning false leaves the long press unconsumed.
                presenter.checkRecordAudioPermission();
                return false;
            }
        });

        // 当完成录音后所回调的方法
        dream_circle_main_arb_chat_say.setAudioFinishRecorderListener(new AudioRecorderButton.AudioFinishListener() {
            @Override
            public void onRecordFinished(float seconds, String filePath) {
                MyLog.info(logTag, "dream_circle_main_arb_chat_say 录音完成,seconds:" + seconds + " filePath:" + filePath);
                // Kept in a field because onUploadSuccess later reads its duration for logging.
                recorder = new WechatRecorder(seconds, filePath);
                // The upload runs ahead of the local echo. When it succeeds, onUploadSuccess sends
                // the message record.
                presenter.uploadVoiceFile(recorder.getFilePath(), seconds);


                // Local echo of the voice message: content type 1 marks it as voice, and item type
                // 1 puts it on the sender's own (right) side. The content is the local file path,
                // so playback uses the local file until the history is reloaded.
                DreamStrangeChatInfo info = new DreamStrangeChatInfo(0);
                // The duration is truncated to whole seconds, so 4.8 becomes 4.
                info.setTimeLength((int) recorder.getTime());
                info.setContentType(1);
                info.setItemType(1);
                info.setContent(recorder.getFilePath());
                chatList.add(info);
                chatAdapter.notifyDataSetChanged();
            }

        });
    }

    /**
     * 根据页面的启动方向，请求网络获取聊天记录
     */
    private void requestChatRecords() {
        switch (fromActivity) {
            case FROM_RECENT_CHAT:
                // 梦想圈 --- 聊天详情 --- 陌生人：点击 “近期聊天”
                if (0 == recentChatInfo.getContentType()) {
                    // The fourth argument is 2 for this source and 1 for the people-message
                    // source. Text messages (content type 0) pass empty strings for duration and
                    // object key.
                    presenter.getStrangeChatRecords(logTag, recentChatInfo.getDreamCircleId(), recentChatInfo.getSendUserId() + "",
                            2, recentChatInfo.getContent(), recentChatInfo.getContentType() + "", "", "");
                } else {
                    String s = recentChatInfo.getContent();
                    // For voice messages the stored content is a URL. This cuts off a fixed URL
                    // prefix plus one more character (the separator) to leave the object key,
                    // which is passed as the last argument. If the content is shorter than that
                    // prefix, substring throws.
                    String substring = s.substring("http://oss-bucket.example".length() + 1, s.length());
                    presenter.getStrangeChatRecords(logTag, recentChatInfo.getDreamCircleId(), recentChatInfo.getSendUserId() + "",
                            2, recentChatInfo.getContent(),
                            recentChatInfo.getContentType() + "", recentChatInfo.getTimeLength(), substring);
                }
                break;
            case FROM_PEOPLE:
                // 梦想圈 --- 聊天详情 --- 陌生人：点击 “人民消息”
                if (0 == peopleInfo.getType()) {
                    presenter.getStrangeChatRecords(logTag, peopleInfo.getDreamCircleId(), peopleInfo.getId(),
                            1, peopleInfo.getTheme(), peopleInfo.getType() + "", "", "");
                } else {
                    // Voice messages from this source take the duration and object key directly
                    // from the bean instead of cutting them out of a URL.
                    presenter.getStrangeChatRecords(logTag, peopleInfo.getDreamCircleId(), peopleInfo.getId(),
                            1, peopleInfo.getTheme(),
                            peopleInfo.getType() + "", peopleInfo.getTimeLength() + "", peopleInfo.getObjectKey() + "");
                }

                break;
        }
    }

    @Override
    public void initData2() {
        titleView.setText(getResString(R.string.dream_strange_chat_title));

        //初始化顶部陌生人用户信息
        switch (fromActivity) {
            case FROM_RECENT_CHAT:
                // 梦想圈 --- 聊天详情 --- 陌生人：点击 “近期聊天”
                if (!StringUtils.isEmpty(recentChatInfo.getHeadImg()))
                    Picasso.with(this).load(recentChatInfo.getHeadImg()).placeholder(R.drawable
                            .dream_recent_chat_list_head_default)
                            .into(dreamStrangeChatIvHead);
                // Nicknames are stored encoded and are decoded with TextUtils2 before they are
                // shown. Messages are decoded the same way in showStrangeChats and
                // onResPeopleChatEvent.
                String otherDreamNickname = TextUtils2.decode(recentChatInfo.getNickName());
                dreamStrangeChatIvNickname.setText(otherDreamNickname);

                // 从 “近期聊天列表” 跳转到 “陌生人聊天页”，则更新未读消息状态
                if (1 == recentChatInfo.getReadState()) {
                    presenter.updateReadState(logTag, recentChatInfo.getSendUserId(), 0);
                }
                break;
            case FROM_PEOPLE:
                // 梦想圈 --- 聊天详情 --- 陌生人：点击 “人民消息”

                if (!StringUtils.isEmpty(peopleInfo.getHeadImg()))
                    Picasso.with(this).load(peopleInfo.getHeadImg()).placeholder(R.drawable
                            .dream_recent_chat_list_head_default)
                            .into(dreamStrangeChatIvHead);
                String sNickname = TextUtils2.decode(peopleInfo.getNickName());
                dreamStrangeChatIvNickname.setText(sNickname);
                break;
        }

        //初始化聊天记录RecyclerView
        layoutManager = new LinearLayoutManager(this);
        dreamStrangeChatRv.setLayoutManager(layoutManager);
        // The adapter wraps chatList itself, so adding to or clearing that list and then calling
        // notifyDataSetChanged is how the rows get updated.
        chatAdapter = new DreamStrangeChatAdapter(chatList);
        chatAdapter.bindToRecyclerView(dreamStrangeChatRv);
        chatAdapter.openLoadAnimation();
        // The arguments are not read; this call only installs the row click listener that does the
        // playback.
        playVoiceMessage(null, null, 0);


        // A tap on a row's voice icon calls playVoiceMessage again, which re-registers the same
        // row listener. The sound itself starts from the row click handler.
        chatAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id
                            .item_dream_strange_chat_tv_voice:        // 播放语音
                        playVoiceMessage(adapter, view, position);
                        break;
                }
            }
        });

        //设置输入限制
        MaxLengthFilter filter = new MaxLengthFilter();
        // Limits the text box through MaxLengthFilter set to 150. This replaces any filters the
        // layout had already set.
        filter.setMaxLength(150);
        dreamCircleMainEvChatContent.setFilters(new InputFilter[]{filter});
    }

    /**
     * 播放语音消息
     */
    private void playVoiceMessage(BaseQuickAdapter adapter, View view, int position) {
        chatAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<DreamStrangeChatInfo> dataList = adapter.getData();
                // Only voice rows (content type 1) respond; text rows return before any playback
                // state changes.
                if (dataList.get(position).getContentType() != 1) return;
                for (int i = 0; i < dataList.size(); i++) {
                    DreamStrangeChatInfo chatInfo = dataList.get(i);
                    // Marks only the tapped row as playing. Every other row is rebound so its icon
                    // goes back to the idle state; the tapped row itself is not rebound, because
                    // its icon is animated directly below.
                    if (i != position) {
                        // 将所有非点击的条目变为未播放状态
                        chatInfo.setPlayVoice(false);
                        adapter.notifyItemChanged(i); //改变后必须刷新当前item
                    } else {
                        chatInfo.setPlayVoice(true);
                    }
                }

                DreamStrangeChatInfo chatInfo = (DreamStrangeChatInfo) adapter.getData().get(position);
                int itemType = chatInfo.getItemType();
                // Only voice items (content type 1) reach here; text items returned above.
                final ImageView voiceView = (ImageView) view.findViewById(R.id.item_dream_strange_chat_tv_voice);
                if (null != voiceView) {
                    switch (itemType) {
                        case 0:
                            voiceView.setBackgroundResource(R.drawable.dream_strange_chat_left_voice);
                            break;
                        case 1:
                            voiceView.setBackgroundResource(R.drawable.dream_strange_chat_right_voice);
                            break;
                    }
                }
                // 条目中没有语音图标时不播放
                if (null == voiceView) {
                    return;
                }

                // Item type 0 is the partner's message (left) and 1 is the user's own message
                // (right). These choose matching idle and animated drawables here and in the
                // completion callback.
                final int finalItemType = itemType;
                switch (itemType) {
                    case 0:
                        voiceView.setBackgroundResource(R.drawable.wechat_play_anim_left);
                        break; // 单个消息播放时 语音图标帧动画
                    case 1:
                        voiceView.setBackgroundResource(R.drawable.wechat_play_anim_right);
                        break;
                }
                // The cast depends on the wechat_play_anim drawables being animation lists. For an
                // item type other than 0 or 1 the background stays a static icon and the cast
                // fails.
                AnimationDrawable musicAnim = (AnimationDrawable) voiceView.getBackground();
                musicAnim.start();                     // 开始播放动画

                // The content is either a local recording path or a decoded server URL, and
                // MusicPlayer plays it as given. The icon is reset only when playback completes.
                MusicPlayer.getInstance().play(chatInfo.getContent(), new MusicPlayer.PlayCallback() {
                    @Override
                    public void onPlayCompleted(MediaPlayer mp) {
                        switch (finalItemType) {
                            case 0:
                                voiceView.setBackgroundResource(R.drawable.dream_strange_chat_left_voice);
                                break;
                            case 1:
                                voiceView.setBackgroundResource(R.drawable.dream_strange_chat_right_voice);
                                break;
                        }
                    }
                });

            }
        });
    }

    @Override
    public void startLoading() {


    }

    @Override
    public void showResult(SMSBean result) {
        handleServerError(result);
    }


    /**
     * View的点击事件
     */
    @OnClick({R.id.dream_strange_chat_btn_add, R.id.dream_circle_main_iv_chat_voice, R.id.dream_circle_main_iv_chat_send, R.id.dream_circle_main_tv_chat_say})
    public void onViewClicked(View view) {
        // Drops taps that come too soon after the previous one, adding to the debounce in the view
        // binder.
        if (isFastClickDefault()) return;

        switch (view.getId()) {
            // 添加好友
            case R.id.dream_strange_chat_btn_add:
                // The partner id comes from whichever bean matches the source. If fromActivity
                // matches neither case, an empty id is passed on.
                String id = "";
                switch (fromActivity) {
                    case FROM_RECENT_CHAT:
                        id = recentChatInfo.getSendUserId() + "";
                        break;
                    case FROM_PEOPLE:
                        id = peopleInfo.getId();
                        break;
                }
                Bundle bundle = new Bundle();
                bundle.putString("bundle_key_friend_id", id);
                // Hands the id to DreamAddFriendActivity and closes this screen. The "applying"
                // label is set by onEventAddFriendSendSuccess when the request-sent event arrives.
                startActivityWithBundleThenFinish(DreamAddFriendActivity.class, bundle, false);
                break;

            case R.id.dream_circle_main_iv_chat_voice:
                // Same switch as initInputMode, except that going back to text mode also focuses
                // the box and opens the keyboard right away.
                if (isVoiceMode) {
                    dreamCircleMainIvChatVoice.setImageResource(R.drawable.dream_circle_chat_soft_keyboard);
                    setViewVisibleOrGone(dreamCircleMainEvChatContent, false);
                    setViewVisibleOrGone(dream_circle_main_arb_chat_say, true);

                    setViewVisibleOrGone(dreamCircleMainIvChatSend, false);
                    isVoiceMode = false;
                    hideSoftKeyboard();
                } else {
                    dreamCircleMainIvChatVoice.setImageResource(R.drawable.dream_circle_chat_voice);
                    setViewVisibleOrGone(dream_circle_main_arb_chat_say, false);
                    setViewVisibleOrGone(dreamCircleMainEvChatContent, true);
                    setViewVisibleOrGone(dreamCircleMainIvChatSend, true);

                    isVoiceMode = true;
                    dreamCircleMainEvChatContent.setFocusable(true);
                    dreamCircleMainEvChatContent.setFocusableInTouchMode(true);
                    dreamCircleMainEvChatContent.requestFocus();
                    showSoftKeyboardDelayed(dreamCircleMainEvChatContent, 0L);

                }
                break;
            case R.id.dream_circle_main_iv_chat_send:
                //1.局部加载显示  2.添加假数据到chatList  3.刷新适配器
                String content = dreamCircleMainEvChatContent.getText().toString();
                // Empty input does nothing, so no echo row and no request are created.
                if (!StringUtils.isEmpty(content)) {
                    // Local echo as the user's own text message (content type 0, item type 1). The
                    // history reload after a successful send then replaces it with the server's
                    // records.
                    DreamStrangeChatInfo chatInfo = new DreamStrangeChatInfo(0);
                    chatInfo.setContentType(0);
                    chatInfo.setItemType(1);
                    chatInfo.setContent(content);
                    chatList.add(chatInfo);
                    chatAdapter.notifyDataSetChanged();
                    dreamCircleMainEvChatContent.setText("");
                    // Scrolls to the new last row. getItemCount is read after the add, so three
                    // existing messages plus this one scrolls to index 3.
                    dreamStrangeChatRv.scrollToPosition(chatAdapter.getItemCount() - 1);

                    // 发起 “发消息”（陌生人） 网络请求
                    switch (fromActivity) {
                        case FROM_RECENT_CHAT:
                            // 梦想圈 --- 聊天详情 --- 陌生人：点击 “近期聊天”
                            presenter.sendStrangeChatMessage(logTag, dreamId, recentChatInfo.getSendUserId() + "", chatInfo.getContent(), 0,
                                    "", 0);
                            break;
                        case FROM_PEOPLE:
                            // 梦想圈 --- 聊天详情 --- 陌生人：点击 “人民消息”
                            presenter.sendStrangeChatMessage(logTag, dreamId, peopleInfo.getId() + "", chatInfo.getContent(), 0, "", 0);
                            break;
                    }
                }
                break;
        }
    }

    @Override
    public void cancelPendingRequests() {

    }

    @Override
    public void onDialogCancelled() {

    }


    /**
     * OSS 文件上传成功
     */
    @Override
    public void onUploadSuccess(final String fileName, final String objectKey, final float seconds) {
        MyLog.info(logTag, "onUploadPicToOSSSuccessful");
        // The presenter may call back off the main thread, so the send runs through
        // UiThreadHelper. The same applies to the other callbacks below that touch views.
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                // Builds the public URL from the uploaded file name. That URL is what goes into
                // the history record, and it is the form that requestChatRecords later cuts back
                // to an object key.
                String url = "http://oss-bucket.example/" + fileName;
                MyLog.info(logTag, "url:" + url);
                MyLog.info(logTag, "time_length:" + (int) recorder.getTime());
                MyLog.info(logTag, "objectKey:" + objectKey);

                switch (fromActivity) {
                    case FROM_RECENT_CHAT:
                        // 梦想圈 --- 聊天详情 --- 陌生人：点击 “近期聊天”
                        presenter.sendStrangeChatMessage(logTag, dreamId, recentChatInfo.getSendUserId() + "", url, 1, fileName, (int) seconds);
                        break;
                    case FROM_PEOPLE:
                        // 梦想圈 --- 聊天详情 --- 陌生人：点击 “人民消息”
                        presenter.sendStrangeChatMessage(logTag, dreamId, peopleInfo.getId(), url, 1, fileName, (int) seconds);
                        break;
                }
            }
        });
    }

    /**
     * 发送 "人民大会服务" 聊天消息
     *
     * @param contentType     聊天内容：0-文字；1-语音
     * @param uspeopleChatId  人民大会聊天记录 ID
     * @param musicUrl        文字或语音 URL 链接
     * @param second_or_words 语音时长(s)
     */
    public void sendPeopleChatMessage(int contentType, int uspeopleChatId, String musicUrl, int second_or_words) {
        // Builds a WebSocket request for the message that the server has just accepted.
        // onSendSucceeded calls it before reloading the history.
        final ReqPeopleSendMsgBean bean = new ReqPeopleSendMsgBean();
        // Event type 15 identifies a people-chat message in this request.
        bean.setEventType(15);
        //1. 根据contentType决定MusicType和timeLength
        if (contentType == 0) {
            bean.setMusicType(ReqPeopleSendMsgBean.CONTENT_TYPE_WORDS);
        } else if (contentType == 1) {
            bean.setMusicType(ReqPeopleSendMsgBean.CONTENT_TYPE_VOICE);
            bean.setTimeLength(second_or_words);
        }
        //2. 设置musicUrl
        bean.setMusicUrl(musicUrl);
        //3. 设置用户信息
        bean.setOneselfId(Integer.valueOf(PrefsHolder.getInstance().getUid()));
        bean.setPeopleChat(uspeopleChatId);    //人民大会聊天记录 ID
        bean.setFriendType(0);


        UserPrefs userPrefs = PrefsHolder.getInstance().getUserPrefs();

        bean.setId(Long.valueOf(PrefsHolder.getInstance().getUid()));
        // An empty device id or MAC address is sent as the string "0" instead of being left blank.
        if (!StringUtils.isEmpty(PrefsHolder.getInstance().getDeviceId())) {
            bean.setDevicesId(PrefsHolder.getInstance().getDeviceId());
        } else {
            bean.setDevicesId("0");
        }
        bean.setToken(PrefsHolder.getInstance().getToken());
        bean.setClientTime(DateUtil.currentDateTime());
        if (!StringUtils.isEmpty(userPrefs.getMacNet())) {
            bean.setMacAddress(userPrefs.getMacNet());
        } else {
            bean.setMacAddress("0");
        }
        bean.setIP(WifiUtils.getCachedIpAddress(MyApplication.instance));

        bean.setAppVersion(SystemUtils.getVersionName(MyApplication.instance) + "");
        bean.setModel(DeviceInfo.getDeviceModel());
        bean.setIsKnowLedge("");
        bean.setVoiceType(userPrefs.getVoiceType());
        bean.setClientDevicesType("1");
        // Sends the bean as Gson JSON text through the shared WebSocketManager.
        WebSocketManager.getInstance().sendText(new Gson().toJson(bean));
    }

    /**
     * OSS 文件上传失败
     */
    @Override
    public void showUploadFailed(String errorMsg) {
        MyLog.info(logTag, "onUploadPicToOSSFailure," + errorMsg);
        showToast(errorMsg);
    }

    /**
     * 获取 OSS 信息失败
     */
    @Override
    public void showChatError(String errorMsg) {
        MyLog.info(logTag, "onGetOssInfoFailure," + errorMsg);
        showToast(errorMsg);

    }

    /**
     * 更新未读消息状态成功
     */
    @Override
    public void onUpdateReadSuccess() {
        MyLog.info(logTag, "onUpdateReadStateChatInfoSuccess");
    }

    /**
     * 更新未读消息状态失败
     */
    @Override
    public void showUpdateError(String errorMsg) {
        MyLog.info(logTag, "onUpdateReadStateChatInfoFailure,errorMsg" + errorMsg);
        showToast(errorMsg);
    }

    /**
     * 获取非好友聊天记录列表成功
     */
    @Override
    public void showStrangeChats(List<DreamStrangeChatNetInfo.InfoBean> infoBeanList) {
        MyLog.info(logTag, "onGetUnDreamFriendChatRecordListSuccess,size:" + infoBeanList.size());
        chatList.clear();
        // The current user's id decides which side each record goes on: the user's own messages
        // are item type 1 (right) and the partner's are item type 0 (left).
        int uid = Integer.valueOf(PrefsHolder.getInstance().getUserPrefs().getUid());
        for (int i = 0; i < infoBeanList.size(); i++) {
            DreamStrangeChatNetInfo.InfoBean bean = infoBeanList.get(i);
            DreamStrangeChatInfo chatInfo = new DreamStrangeChatInfo(0);
            int sendUserId = bean.getSendUserId();
            int contentType = bean.getContentType();
            // The creation time is stored as content first. Both known content types then
            // overwrite it, so only an unknown type keeps the timestamp.
            chatInfo.setContent(bean.getCreateTime());
            String content = bean.getContent();
            content = TextUtils2.decode(content);

            if (0 == contentType) {
                chatInfo.setContent(content);
            } else if (1 == contentType) {
                // Voice records carry their duration as a string, which must parse as an integer
                // or this line throws.
                chatInfo.setTimeLength(Integer.valueOf(bean.getTimeLength()));
                chatInfo.setContentType(1);
                chatInfo.setContent(content);
            }

            if (sendUserId == uid) {
                chatInfo.setItemType(1);
            } else {
                chatInfo.setItemType(0);
            }
            // Inserting each record at index 0 reverses the server order. For a server list [c, b,
            // a] the result is [a, b, c], which puts the oldest message first when the server
            // sends newest first.
            chatList.add(0,chatInfo);
        }

        // The list is rebuilt on the calling thread, and only the adapter refresh and the scroll
        // to the last row are moved to the UI thread.
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                chatAdapter.notifyDataSetChanged();
                dreamStrangeChatRv.scrollToPosition(chatAdapter.getItemCount() - 1);
            }
        });

    }

    /**
     * 获取非好友聊天记录列表失败
     */
    @Override
    public void showListError(String errorMsg) {
        MyLog.info(logTag, "onGetUnDreamFriendChatRecordListFailure,errorMsg:" + errorMsg);
        showToast(errorMsg);
    }

    /**
     * 发消息（陌生人）成功
     */
    @Override
    public void onSendSucceeded(final int contentType, final String uspeopleChatId, final String musicUrl, final int time_length) {
        MyLog.info(logTag, "onAddOneChatRecordSuccess");
        // uspeopleChatId must parse as an integer. The WebSocket push comes first, then the
        // history is reloaded on the UI thread.
        sendPeopleChatMessage(contentType, Integer.valueOf(uspeopleChatId), musicUrl, time_length);
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                // Reloading replaces chatList, so the local echo row is swapped for the server's
                // records.
                requestChatRecords();
            }
        });
    }

    /**
     * 发消息（陌生人）失败
     */
    @Override
    public void showSendError(String errorMsg) {
        MyLog.info(logTag, "onAddOneChatRecordFailure,errorMsg:" + errorMsg);
        showToast(errorMsg);
    }

    /**
     * 判断是否为好友 （成功）
     */
    @Override
    public void onJudgeFriend() {
        MyLog.info(logTag, "onJudgeIsFriendSuccess");
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                // Only shows the add button. It does not change the button's text or clickability.
                setViewVisibleOrGone(dreamStrangeChatBtnAdd, true);
            }
        });

    }

    /**
     * 判断是否为好友 （失败）
     */
    @Override
    public void showJudgeError(String errorMsg) {
        MyLog.info(logTag, "onJudgeIsFriendFailure," + errorMsg);
        showToast(errorMsg);

    }

    @Override
    public void onRecordAudioGranted() {
        MyLog.info(logTag, "onCheckPermissionRecordAudioSuccess");
        // Step two of the recording permission chain; storage is checked only after the audio
        // permission is granted.
        presenter.checkStoragePermission();
    }

    @Override
    public void onStorageGranted() {
        MyLog.info(logTag, "onCheckPermissionStorageSuccess");
        // Arms the recorder now that both permissions are in place; prepareRecord gets it ready
        // for the current press.
        dream_circle_main_arb_chat_say.setCheckFinish(true);
        dream_circle_main_arb_chat_say.prepareRecord();
    }

    /**
     * "人民大会服务" 聊天事件响应
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResPeopleChatEvent(RespPeopleChatBean bean) {
        MyLog.info(logTag, "onResPeopleChatEvent");
        DreamStrangeChatInfo chatInfo = new DreamStrangeChatInfo(0);
        int oneselfId = bean.getOneselfId();
        // -99 is the fallback partner id when fromActivity matches neither source. It is used only
        // in the comparison below.
        int otherUserId = -99;
        switch (fromActivity) {
            case FROM_RECENT_CHAT:
                // 梦想圈 --- 聊天详情 --- 陌生人：点击 “近期聊天”
                otherUserId = recentChatInfo.getSendUserId();
                break;
            case FROM_PEOPLE:
                // 梦想圈 --- 聊天详情 --- 陌生人：点击 “人民消息”
                otherUserId = Integer.valueOf(peopleInfo.getId());
                break;
        }

        // Keeps only events whose sender id equals this chat's partner, so messages from other
        // users do not show up here.
        if (otherUserId == oneselfId) {
            int musicType = bean.getMusicType();
            // The content type defaults to text. A voice event switches it to 1 and copies the
            // duration; a text event decodes its content, while the voice URL is used as given.
            int contentType = 0;
            String content = bean.getMusicUrl();
            if (musicType == ReqPeopleSendMsgBean.CONTENT_TYPE_VOICE) {
                contentType = 1;
                chatInfo.setTimeLength(bean.getTimeLength());
            } else if (musicType == ReqPeopleSendMsgBean.CONTENT_TYPE_WORDS) {
                content = TextUtils2.decode(content);
            }
            chatInfo.setContentType(contentType);
            chatInfo.setContent(content);
            // Incoming events are always shown as the partner's message (left side) and appended
            // after the existing history.
            chatInfo.setItemType(0);
            chatList.add(chatInfo);
            chatAdapter.notifyDataSetChanged();
            dreamStrangeChatRv.scrollToPosition(chatAdapter.getItemCount() - 1);
        }
    }

    /**
     * 添加好友请求已发送
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAddFriendSendSuccess(String s) {
        // Every String posted on the bus reaches this subscriber, so only the exact
        // ADD_FRIEND_SEND_SUCCESS value changes the button to the disabled "applying" state.
        if (s.equals(ADD_FRIEND_SEND_SUCCESS)) {

            dreamStrangeChatBtnAdd.setText(getResString(R.string.dream_strange_chat_applying));
            dreamStrangeChatBtnAdd.setClickable(false);
        }

    }


}
