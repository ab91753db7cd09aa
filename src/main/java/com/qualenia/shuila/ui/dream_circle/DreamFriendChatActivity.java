/*
 * Runs a one-to-one chat with a single friend: it reads the friend's key and profile from the
 * launching intent, pages history through a ChatPresenter and lets the user send typed text or
 * recorded voice. chatList is the one list every path edits, with history pages prepended and sent
 * or received messages appended, after which the adapter is notified and the view scrolls to the
 * last item. Recording is enabled only after the record-audio grant and then the storage grant
 * arrive. onVoiceSent hands its result to sendChatMessage, which writes JSON to the shared
 * WebSocketManager, and incoming messages arrive as EventBus events.
 */
package com.qualenia.shuila.ui.dream_circle;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.view.View;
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
import com.qualenia.shuila.dream.ChatPresenter;
import com.qualenia.shuila.dream.ChatView;
import com.qualenia.shuila.prefs.PrefsHolder;
import com.qualenia.shuila.prefs.UserPrefs;
import com.qualenia.shuila.media.MusicPlayer;
import com.qualenia.shuila.capabilities.permission.UiThreadHelper;
import com.qualenia.shuila.bean.account.UserBaseNewInfo;
import com.qualenia.shuila.bean.dream_circle.DreamCirclePeopleInfo;
import com.qualenia.shuila.bean.dream_circle.DreamFriendHistoryChatInfo;
import com.qualenia.shuila.bean.dream_circle.DreamStrangeChatInfo;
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
import com.qualenia.shuila.util.ToastUtils;
import com.qualenia.shuila.util.a.DeviceInfo;
import com.qualenia.shuila.util.a.StatusBarUtil;
import com.qualenia.shuila.util.a.SystemUtils;
import com.qualenia.shuila.view.CircularImage;
import com.qualenia.shuila.view.wechat_recorder_button.AudioRecorderButton;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DreamFriendChatActivity extends BaseNewActivity implements ChatView {

    /**
     * Intent extra keys: the first carries the friend key string used to load history, the second
     * a serialised UserBaseNewInfo.InfoBean whose id addresses every outgoing message.
     */
    public static final String KEY_DREAM_FRIEND_CHAT = "key_dream_friend_chat";
    public static final String KEY_DREAM_FRIEND_CHAT_BEAN = "key_dream_friend_chat_bean";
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
    @Bind(R.id.dream_add_friend_chat_iv_head)
    CircularImage dreamAddFriendChatIvHead;
    @Bind(R.id.dream_friend_chat_iv_nickname)
    TextView dreamFriendChatIvNickname;
    @Bind(R.id.dream_friend_chat_rv)
    RecyclerView dreamFriendChatRv;
    @Bind(R.id.dream_circle_main_iv_chat_voice)
    ImageView dreamCircleMainIvChatVoice;
    @Bind(R.id.dream_circle_main_tv_chat_say)
    TextView dreamCircleMainTvChatSay;
    @Bind(R.id.dream_circle_main_ev_chat_content)
    EditText dreamCircleMainEvChatContent;
    @Bind(R.id.dream_circle_main_iv_chat_emoji)
    ImageView dreamCircleMainIvChatEmoji;
    @Bind(R.id.dream_circle_main_iv_chat_send)
    ImageView dreamCircleMainIvChatSend;
    @Bind(R.id.dream_strange_chat_ll_root)
    LinearLayout dreamStrangeChatLlRoot;
    @Bind(R.id.dream_circle_main_arb_chat_say)
    AudioRecorderButton dream_circle_main_arb_chat_say;
    @Bind(R.id.dream_strange_chat_swipe_refresh)
    SwipeRefreshLayout dream_strange_chat_swipe_refresh;
    /**
     * True while the text field and send button are shown, false while the hold-to-talk recorder
     * is; each press of the voice icon flips it. It starts false, and onRefresh2 during initParams
     * turns it true.
     */
    boolean isVoiceMode = false;
    private String friendKey;
    private UserBaseNewInfo.InfoBean friendInfo;
    private DreamCirclePeopleInfo.InfoBean.PeopleListBean peopleBean;
    private DreamStrangeChatAdapter chatAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Handed to the adapter, so the code edits it directly and then calls notifyDataSetChanged;
     * rows appear top to bottom in this order.
     */
    private List<DreamStrangeChatInfo> chatList = new ArrayList<>();
    /**
     * 1-based history page: refreshData resets it to 1, each pull-down raises it and
     * showUploadError lowers it again when a pull fails. totalPage stays 0 until showChatRecords
     * receives a page.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    private WechatRecorder wechatRecorder;
    private int totalPage;
    private ChatPresenter chatPresenter;

    @Override
    public void initParams() {
        // The layout is inflated and bound first because onRefresh2 touches the input views.
        setContentView(R.layout.activity_dream_friend_chat);
        ButterKnife.bind(this);
        chatPresenter = new ChatPresenter(this);
        chatPresenter.attachView(this);
        // With isVoiceMode still false this takes the text branch: it shows the field and send
        // button, hides the recorder and sets the flag to true.
        onRefresh2();
    }

    @Override
    public void initListener() {
        StatusBarUtil.fitStatusBar(dreamStrangeChatLlRoot, this, titleBarLayout);
    }

    @Override
    public void initData2() {
        Bundle bundle = getIntent().getExtras();
        friendKey = bundle.getString(DreamFriendChatActivity.KEY_DREAM_FRIEND_CHAT);
        friendInfo = (UserBaseNewInfo.InfoBean) bundle.getSerializable(DreamFriendChatActivity.KEY_DREAM_FRIEND_CHAT_BEAN);
        // When friendInfo is null the nickname, avatar and title keep their layout defaults.
        if (friendInfo != null) {
            String nickname = TextUtils2.decode(friendInfo.getNickName());
            dreamFriendChatIvNickname.setText(nickname);
            String picSrc = friendInfo.getHeadImg();
            if (!StringUtils.isEmpty(picSrc)) {
                Picasso.with(this).load(picSrc).placeholder(R.drawable.account_center_user_head_default).into(dreamAddFriendChatIvHead);
            }
            tvTitle.setText(nickname);
        }
        layoutManager = new LinearLayoutManager(this);
        dreamFriendChatRv.setLayoutManager(layoutManager);
        // Because the adapter receives chatList itself, editing that list and notifying is enough
        // to update the screen.
        chatAdapter = new DreamStrangeChatAdapter(chatList);
        chatAdapter.bindToRecyclerView(dreamFriendChatRv);
        chatAdapter.openLoadAnimation();
        initItemClickListener();
        MaxLengthFilter maxLengthFilter = new MaxLengthFilter();
        // Caps typed messages at 150, as MaxLengthFilter counts length.
        maxLengthFilter.setMaxLength(150);
        dreamCircleMainEvChatContent.setFilters(new InputFilter[]{maxLengthFilter});
    }

    @Override
    public void refreshData() {
        // Paging restarts before this request, and the true flag marks it as the first page, the
        // case in which showChatRecords clears chatList instead of only prepending.
        pageIndex = 1;
        chatPresenter.loadChatRecords(logTag, true, friendKey, pageIndex, pageSize, new ChatPresenter.ChatRecordSuccessCallback() {
            @Override
            public void onSuccess() {

            }
        });
        // Installs the recorder button's long-press and finish handlers. It runs on each
        // refreshData call and replaces the earlier handlers.
        showTokenInvalidPopup();
        //设置刷新图标的背景色
        dream_strange_chat_swipe_refresh.setProgressBackgroundColorSchemeResource(android.R
                .color.white);
        //设置刷新图标的颜色
        dream_strange_chat_swipe_refresh.setColorSchemeResources(R.color.colorAccent, R.color
                .colorPrimary, R.color.colorPrimaryDark);
        //下拉刷新
        dream_strange_chat_swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                MyLog.log(logTag, "onRefresh");
                dream_strange_chat_swipe_refresh.setRefreshing(true);
                //刷新数据
                if (pageIndex < totalPage) {
                    // pageIndex rises before the request, so a failed load depends on
                    // showUploadError to step it back; on success the callback stops the spinner.
                    chatPresenter.loadChatRecords(logTag, false, friendKey, ++pageIndex, pageSize, new ChatPresenter.ChatRecordSuccessCallback() {
                        @Override
                        public void onSuccess() {
                            MyLog.log(logTag, "onGetDreamFriendHistoryChatSuccess");
                            dream_strange_chat_swipe_refresh.setRefreshing(false);
                        }
                    });
                } else {
                    MyLog.log(logTag, "没有更多数据," + pageIndex + "," + totalPage);
                    ToastUtils.show(DreamFriendChatActivity.this, getResString(R.string.dream_friend_history_data_no_more));
                    dream_strange_chat_swipe_refresh.setRefreshing(false);
                }
            }
        });
    }

    private void showTokenInvalidPopup() {
        // Recording stays disabled until onStorageGranted re-enables it after both permissions are
        // granted.
        dream_circle_main_arb_chat_say.setCheckFinish(false);
        dream_circle_main_arb_chat_say.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //语音权限
                chatPresenter.requestRecordPermission();
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        dream_circle_main_arb_chat_say.setAudioFinishRecorderListener(new AudioRecorderButton.AudioFinishListener() {
            @Override
            public void onRecordFinished(float seconds, String filePath) {
                MyLog.log(logTag, "dream_circle_main_arb_chat_say 录音完成,seconds:" + seconds + " filePath:" + filePath);
                wechatRecorder = new WechatRecorder(seconds, filePath);
                chatPresenter.uploadVoice(wechatRecorder.getFilePath(), seconds);
                // The recording is shown at once as the user's own voice bubble (item type 1,
                // content type 1) with the local file path as content. Its length is truncated to
                // whole seconds, so 3.7 becomes 3. The upload runs separately through the
                // presenter.
                DreamStrangeChatInfo chatInfo = new DreamStrangeChatInfo(0);
                chatInfo.setTimeLength((int) wechatRecorder.getTime());
                chatInfo.setContentType(1);
                chatInfo.setItemType(1);
                chatInfo.setContent(wechatRecorder.getFilePath());
                chatList.add(chatInfo);
                chatAdapter.notifyDataSetChanged();
                dreamFriendChatRv.scrollToPosition(chatAdapter.getItemCount() - 1);
            }
        });
    }

    /**
     * Switches the input bar from isVoiceMode the same way the voice icon does, but never focuses
     * the field or opens the keyboard; both branches hide it.
     */
    private void onRefresh2() {
        if (isVoiceMode) {
            dreamCircleMainIvChatVoice.setImageResource(R.drawable.dream_circle_chat_soft_keyboard);
            setViewVisibleOrGone(dreamCircleMainEvChatContent, false);
            setViewVisibleOrGone(dream_circle_main_arb_chat_say, true);
            setViewVisibleOrGone(dreamCircleMainIvChatSend, false);
            isVoiceMode = false;
            hideSoftKeyboard();
        } else {
            hideSoftKeyboard();
            dreamCircleMainIvChatVoice.setImageResource(R.drawable.dream_circle_chat_voice);
            setViewVisibleOrGone(dream_circle_main_arb_chat_say, false);
            setViewVisibleOrGone(dreamCircleMainEvChatContent, true);
            setViewVisibleOrGone(dreamCircleMainIvChatSend, true);
            isVoiceMode = true;
            setViewVisibleOrGone(dreamCircleMainIvChatSend, true);
        }
    }

    private void initItemClickListener() {
        chatAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int pos) {
                DreamStrangeChatInfo chatInfo = (DreamStrangeChatInfo) adapter.getData().get(pos);
                // Only voice items (content type 1) react to taps.
                if (chatInfo.getContentType() != 1) return;
                final int itemType = chatInfo.getItemType();
                final List<DreamStrangeChatInfo> chatList = adapter.getData();
                // Marks the tapped item as playing and clears the flag on all others. Only the
                // others are redrawn, so the tapped row keeps the view that the animation below is
                // applied to.
                for (int i = 0; i < chatList.size(); i++) {
                    DreamStrangeChatInfo chatInfo2 = chatList.get(i);
                    if (i != pos) {
                        chatInfo2.setPlayVoice(false);
                        adapter.notifyItemChanged(i);
                    } else {
                        chatInfo2.setPlayVoice(true);
                    }
                }
                //设置播放动画背景
                final ImageView voiceView = (ImageView) view.findViewById(R.id.item_dream_strange_chat_tv_voice);
                // Returns when the row has no voice view; otherwise the still image for the row's
                // side is set first.
                if (voiceView == null) return;
                if (voiceView != null) {
                    switch (itemType) {
                        case 0:
                            voiceView.setBackgroundResource(R.drawable.dream_strange_chat_left_voice);
                            break;
                        case 1:
                            voiceView.setBackgroundResource(R.drawable.dream_strange_chat_right_voice);
                            break;
                        default:
                            break;
                    }
                }
                // Item type picks the side: 0 is a friend message on the left, 1 the user's own on
                // the right, and any other type leaves the background unchanged.
                switch (itemType) {
                    case 0:
                        voiceView.setBackgroundResource(R.drawable.wechat_play_anim_left);
                        break;
                    case 1:
                        voiceView.setBackgroundResource(R.drawable.wechat_play_anim_right);
                        break;
                    default:
                        break;
                }
                // 获取录音动画并开始播放
                AnimationDrawable voiceAnim = (AnimationDrawable) voiceView.getBackground();
                // The cast expects the animation resource set just above. Playback then uses the
                // shared MusicPlayer with the item's content, either a local path or a URL.
                voiceAnim.start();
                MusicPlayer.getInstance().play(chatInfo.getContent(), new MusicPlayer.PlayCallback() {
                    // On completion the still image for the same side replaces the animation.
                    @Override
                    public void onPlayCompleted(MediaPlayer mediaPlayer) {
                        //切换图片
                        switch (itemType) {
                            case 0:
                                voiceView.setBackgroundResource(R.drawable.dream_strange_chat_left_voice);
                                break;
                            case 1:
                                voiceView.setBackgroundResource(R.drawable.dream_strange_chat_right_voice);
                                break;
                            default:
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

    @Override
    public void cancelPendingRequests() {

    }

    @Override
    public void onDialogCancelled() {

    }

    @OnClick({R.id.dream_circle_main_iv_chat_voice, R.id.dream_circle_main_iv_chat_send, R.id
            .dream_strange_chat_ll_root})
    public void onViewClicked(View view) {
        // Returns early when isFastClickDefault() is true.
        if (isFastClickDefault()) return;
        switch (view.getId()) {
            case R.id.dream_circle_main_iv_chat_voice:
                //语音文字切换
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
                    // Focus is made available and requested before the keyboard opens, since the
                    // keyboard attaches to the focused field.
                    dreamCircleMainEvChatContent.setFocusable(true);
                    dreamCircleMainEvChatContent.setFocusableInTouchMode(true);
                    dreamCircleMainEvChatContent.requestFocus();
                    showSoftKeyboardDelayed(dreamCircleMainEvChatContent, 0L);
                }
                break;
            case R.id.dream_circle_main_iv_chat_send:
                String chatContent = dreamCircleMainEvChatContent.getText().toString();
                if (!StringUtils.isEmpty(chatContent)) {
                    // Non-empty text is shown first as the user's own item (type 1, content 0).
                    // sendChatRecord then gets the friend id as a string, content type 0, an empty
                    // key and 0 seconds.
                    DreamStrangeChatInfo chatInfo = new DreamStrangeChatInfo(0);
                    chatInfo.setContentType(0);
                    chatInfo.setItemType(1);
                    chatInfo.setContent(chatContent);
                    chatList.add(chatInfo);
                    chatAdapter.notifyDataSetChanged();
                    dreamCircleMainEvChatContent.setText("");
                    dreamFriendChatRv.scrollToPosition(chatAdapter.getItemCount() - 1);
                    chatPresenter.sendChatRecord(logTag, "" + friendInfo.getId(), chatInfo.getContent(), 0, "", 0);
                }
                break;

            default:
        }
    }

    /**
     * On the UI thread, the uploaded key is appended to a fixed base URL. sendChatRecord receives
     * that URL, the key and the length truncated to whole seconds, with content type 1.
     */
    @Override
    public void onVoiceUploaded(final String ossKey, String localPath, final float seconds) {
        MyLog.log(logTag, "onUploadPicToOSSSuccessful," + ossKey + "," + localPath + "," + seconds);
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                String fullPicPath = "http://voice-bucket.example/" + ossKey;
                String voicePathOss = fullPicPath.split("http://voice-bucket.example")[1];
                chatPresenter.sendChatRecord(logTag, "" + friendInfo.getId(), fullPicPath, 1, ossKey, (int) seconds);
            }
        });
    }

    @Override
    public void onChatError(String error) {

    }

    /**
     * Builds the WebSocket request. The stored uid is parsed by Integer.valueOf and Long.valueOf,
     * so it must be numeric. Content type 0 sends words and 1 sends voice plus its length; other
     * values leave the music type unset. An empty device id or MAC falls back to "0", and the bean
     * is serialised with Gson.
     */
    public void sendChatMessage(int contentType, String fileName, int seconds) {
        ReqPeopleSendMsgBean msg = new ReqPeopleSendMsgBean();
        msg.setEventType(15);
        msg.setOneselfId(Integer.valueOf(PrefsHolder.getInstance().getUid()));
        msg.setPeopleChat(friendInfo.getId());
        if (contentType == 0) {
            msg.setMusicType(ReqPeopleSendMsgBean.CONTENT_TYPE_WORDS);
        } else if (1 == contentType) {
            msg.setMusicType(ReqPeopleSendMsgBean.CONTENT_TYPE_VOICE);
            msg.setTimeLength(seconds);
        }
        msg.setMusicUrl(fileName);
        msg.setFriendType(1);
        UserPrefs prefs = PrefsHolder.getInstance().getUserPrefs();
        msg.setId(Long.valueOf(PrefsHolder.getInstance().getUid()));
        if (!StringUtils.isEmpty(PrefsHolder.getInstance().getDeviceId())) {
            msg.setDevicesId(PrefsHolder.getInstance().getDeviceId());
        } else {
            msg.setDevicesId("0");
        }
        msg.setToken(PrefsHolder.getInstance().getToken());
        msg.setClientTime(DateUtil.currentDateTime());
        if (!StringUtils.isEmpty(prefs.getMacNet())) {
            msg.setMacAddress(prefs.getMacNet());
        } else {
            msg.setMacAddress("0");
        }
        msg.setIP(WifiUtils.getCachedIpAddress(MyApplication.appContext));
        msg.setAppVersion("" + SystemUtils.getVersionName(MyApplication.appContext));
        msg.setModel(DeviceInfo.getDeviceModel());
        msg.setIsKnowLedge("");
        msg.setVoiceType(prefs.getVoiceType());
        msg.setClientDevicesType("1");
        String json = new Gson().toJson(msg);
        WebSocketManager.getInstance().sendText(json);
    }

    @Override
    public void showSendError(String errorMsg) {

    }

    /**
     * A first page clears chatList, and every call refreshes totalPage. Each record is inserted at
     * index 0, so records [a, b, c] become c, b, a ahead of what was already shown. The list is
     * edited on the calling thread; only the notify and scroll are posted to the UI thread.
     */
    @Override
    public void showChatRecords(boolean isFirstPage, DreamFriendHistoryChatInfo.InfoBean infoBean) {
        MyLog.log(logTag, "onGetDreamFriendHistoryChatSuccess," + infoBean.getTotalCount() + "," + infoBean.getTotalPage() + "," + infoBean
                .getChatRecordList().size());
        if (isFirstPage) {
            chatList.clear();
        }
        totalPage = infoBean.getTotalPage();
        int myId = Integer.valueOf(PrefsHolder.getInstance().getUserPrefs().getUid());
        for (int i = 0; i < infoBean.getChatRecordList().size(); i++) {
            DreamFriendHistoryChatInfo.InfoBean.ChatRecordListBean chatInfo = infoBean.getChatRecordList().get(i);
            DreamStrangeChatInfo strangeChatInfo = new DreamStrangeChatInfo(0);
            int sendId = chatInfo.getSendUserId();
            int contentType = chatInfo.getContentType();
            // Content starts as the creation time and is replaced for types 0 and 1, so a record
            // of any other type shows its time as text.
            strangeChatInfo.setContent(chatInfo.getCreateTime());
            String content = TextUtils2.decode(chatInfo.getContent());
            MyLog.log(logTag, "content," + content);
            if (contentType == 0) {
                strangeChatInfo.setContent(content);
            } else if (contentType == 1) {
                strangeChatInfo.setTimeLength(chatInfo.getTimeLength());
                strangeChatInfo.setContentType(1);
                strangeChatInfo.setContent(content);
            }
            // Records sent by the stored uid become right-hand items (type 1); all others become
            // left-hand items (type 0).
            if (sendId == myId) {
                strangeChatInfo.setItemType(1);
            } else {
                strangeChatInfo.setItemType(0);
            }
            chatList.add(0, strangeChatInfo);
        }
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                chatAdapter.notifyDataSetChanged();
                dreamFriendChatRv.scrollToPosition(chatAdapter.getItemCount() - 1);
            }
        });
    }

    /**
     * Only a pull in progress is rolled back: if a failed pull raised pageIndex to 3, it returns
     * to 2. With no refresh showing, nothing changes.
     */
    @Override
    public void showUploadError(String error) {
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                // A failed pull-down load keeps the page so the next pull retries it.
                if (dream_strange_chat_swipe_refresh.isRefreshing()) {
                    pageIndex--;
                    dream_strange_chat_swipe_refresh.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Passes the presenter's content type and length straight to sendChatMessage.
     */
    @Override
    public void onVoiceSent(String fileName, int contentType, int seconds) {
        MyLog.log(logTag, "onAddChatRecordSuccess," + fileName);
        sendChatMessage(contentType, fileName, seconds);
    }

    @Override
    public void showStorageError(String error) {
        MyLog.log(logTag, "onAddChatRecordFailure," + error);
        showMessage2(error);
    }

    @Override
    public void onRecordAudioGranted() {
        MyLog.log(logTag, "onCheckPermissionRecordAudioSuccess");
        chatPresenter.requestStoragePermission();
    }

    @Override
    public void onStorageGranted() {
        MyLog.log(logTag, "onCheckPermissionStorageSuccess");
        dream_circle_main_arb_chat_say.setCheckFinish(true);
        dream_circle_main_arb_chat_say.prepareRecord();
    }

    /**
     * EventBus delivers this on the main thread, so the list and adapter are touched directly.
     * Only messages whose oneselfId equals the friend's id are appended, as left-hand items. Voice
     * keeps its URL and length, words are decoded, and any other music type is shown raw as text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResPeopleChatEvent(RespPeopleChatBean msg) {
        MyLog.log(logTag, "onResPeopleChatEvent");
        DreamStrangeChatInfo chatInfo = new DreamStrangeChatInfo(0);
        int respId = msg.getOneselfId();
        if (friendInfo.getId() == respId) {
            int musicType = msg.getMusicType();
            int contentType = 0;
            String content = msg.getMusicUrl();
            if (musicType == ReqPeopleSendMsgBean.CONTENT_TYPE_VOICE) {
                contentType = 1;
                chatInfo.setTimeLength(msg.getTimeLength());
            } else if (musicType == ReqPeopleSendMsgBean.CONTENT_TYPE_WORDS) {
                content = TextUtils2.decode(content);
            }
            chatInfo.setContentType(contentType);
            chatInfo.setContent(content);
            chatInfo.setItemType(0);
            chatList.add(chatInfo);
            chatAdapter.notifyDataSetChanged();
            dreamFriendChatRv.scrollToPosition(chatAdapter.getItemCount() - 1);
        }
    }
}
