/*
 * Chat screen with a robot. It shows a stored message history, a panel of frequent phrases the
 * user can insert, add or delete, and three radio buttons that choose a voice type. initParams
 * sets the layout, binds the views and attaches a ChatPresenter. initData2 then builds the
 * adapters, asks the presenter to load phrases and history, and restores the saved voice. The
 * presenter reports back through the ChatView overrides, which move to the UI thread. EventBus
 * events update UserPrefs and append incoming messages to the messages list, which is shared with
 * chatAdapter.
 */
package com.qualenia.shuila.ui.dream_circle;

import android.content.DialogInterface;
import android.support.annotation.IdRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualenia.shuila.R;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.capabilities.permission.UiThreadHelper;
import com.qualenia.shuila.bean.chat.DefaultFrequencyWordsBean;
import com.qualenia.shuila.bean.chat.MessageChatBean;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.bean.websocket.response.RespBaseMessageBean;
import com.qualenia.shuila.bean.websocket.response.RespChatMessageBean;
import com.qualenia.shuila.bean.websocket.response.RespVoiceTypeMessageBean;
import com.qualenia.shuila.chat.mvp.ChatPresenter;
import com.qualenia.shuila.chat.mvp.ChatView;
import com.qualenia.shuila.prefs.PrefsHolder;
import com.qualenia.shuila.prefs.UserPrefs;
import com.qualenia.shuila.ui.base.BaseNewActivity;
import com.qualenia.shuila.ui.main.adapter.ChatMessageAdapter;
import com.qualenia.shuila.ui.main.adapter.FrequencyWordsAdapter;
import com.qualenia.shuila.util.MaxLengthFilter;
import com.qualenia.shuila.util.ClickThrottle;
import com.qualenia.shuila.util.DateUtil;
import com.qualenia.shuila.util.ScreenUtils;
import com.qualenia.shuila.util.StringUtils;
import com.qualenia.shuila.util.a.DimenUtil;
import com.qualenia.shuila.util.a.StatusBarUtil;
import com.qualenia.shuila.view.CustomDialog;
import com.qualenia.shuila.websocket.MessageSender;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implementing ChatView lets ChatPresenter, attached in initParams, return its load, save and
 * delete results through the overrides below.
 */
public class RobotChatActivity extends BaseNewActivity implements ChatView {


    /**
     * The bound fields are filled by ButterKnife.bind in initParams and set to null again by the
     * binder's unbind, so none of them can be used before initParams runs.
     */
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.ll_back)
    LinearLayout llBack;
    @Bind(R.id.chat_ll_frequency_words)
    LinearLayout chatLlFrequencyWords;
    @Bind(R.id.chat_et_input_box)
    EditText chatEtInputBox;
    @Bind(R.id.chat_iv_send)
    ImageView chatIvSend;
    @Bind(R.id.chat_rv_frequency_list)
    RecyclerView chatRvFrequencyList;
    @Bind(R.id.chat_rv_chat_list)
    RecyclerView chatRvChatList;
    @Bind(R.id.chat_ll_list)
    LinearLayout chatLlList;
    @Bind(R.id.general_title_tv_cancel)
    TextView generalTitleTvCancel;
    @Bind(R.id.ll_general_title)
    LinearLayout llGeneralTitle;
    @Bind(R.id.chat_rg_voice_group)
    RadioGroup chatRgVoiceGroup;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.chat_ll_bottom_item)
    LinearLayout chatLlBottomItem;
    @Bind(R.id.chat_iv_add_icon)
    ImageView chatIvAddIcon;
    @Bind(R.id.chat_ll_add_frequency_words)
    RelativeLayout chatLlAddFrequencyWords;
    @Bind(R.id.chat_tv_frequency_words)
    TextView chatTvFrequencyWords;
    @Bind(R.id.rest_iv_add_rest)
    ImageView restIvAddRest;
    @Bind(R.id.chat_rb_voice_women)
    RadioButton chatRbVoiceWomen;
    @Bind(R.id.chat_rb_voice_man)
    RadioButton chatRbVoiceMan;
    @Bind(R.id.chat_rb_voice_child)
    RadioButton chatRbVoiceChild;
    @Bind(R.id.robot_chat_ll_root)
    LinearLayout robot_chat_ll_root;

    /**
     * chatAdapter is constructed with this list. The code only clears, adds to or refills it in
     * place and then calls notifyDataSetChanged; it never assigns a new list.
     */
    private List<MessageChatBean> messages = new ArrayList<>();
    private ChatPresenter chatPresenter;

    /**
     * Starts empty and is handed to FrequencyWordsAdapter. Later results reach the adapter through
     * setData instead of through this list.
     */
    private List<DefaultFrequencyWordsBean.InfoBean> frequencyWords;
    private RecyclerView.LayoutManager frequencyLayoutManager;
    private LinearLayoutManager chatLayoutManager;
    private FrequencyWordsAdapter frequencyAdapter;
    private ChatMessageAdapter chatAdapter;
    /**
     * A new dialog is stored here on every click of the add area. backKeyListener2 and the save
     * callback both dismiss whichever dialog is current.
     */
    private CustomDialog addWordsDialog;
    // True while onEventVoiceType updates the voice buttons.
    private boolean updatingVoiceFromEvent = false;
    DialogInterface.OnKeyListener backKeyListener2 = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Only the first back press closes the dialog, because held-key repeats have a
            // non-zero repeat count. Returning false leaves the key unconsumed.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                addWordsDialog.dismiss();
            }
            return false;
        }
    };

    @Override
    public void initData2() {
        MyLog.info("dev", "ChatFragment initData()");
        MyLog.info(logTag, "ChatFragment initData()");
        tvTitle.setText(getString(R.string.chat_title));

        MaxLengthFilter maxLengthFilter = new MaxLengthFilter();
        // Caps the chat input at 50 characters.
        maxLengthFilter.setMaxLength(50);
        chatEtInputBox.setFilters(new InputFilter[]{maxLengthFilter});

        // The list is created before the load request, so the adapter below starts with an empty
        // list rather than null.
        frequencyWords = new ArrayList<>();
        chatPresenter.loadFrequencyWords(logTag);

        frequencyAdapter = new FrequencyWordsAdapter(RobotChatActivity.this, chatRvFrequencyList, frequencyWords, this);
        if (chatRvFrequencyList != null)
            chatRvFrequencyList.setAdapter(frequencyAdapter);
        frequencyAdapter.setOnItemClickListener(new FrequencyWordsAdapter.FrequencyWordsItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String commonLanguageName) {
                // Picking a phrase replaces the input text and puts the cursor at its end. For
                // example, a 6-character phrase leaves the cursor at 6.
                chatEtInputBox.setText(commonLanguageName);
                chatEtInputBox.setFocusable(true);
                chatEtInputBox.setFocusableInTouchMode(true);
                chatEtInputBox.requestFocus();
                chatEtInputBox.setSelection(chatEtInputBox.getText().toString().length());
            }

            @Override
            public void onItemClick(View view, int position, DefaultFrequencyWordsBean.InfoBean infoBean) {
                // On success the presenter calls removeItem, which reloads the whole phrase list
                // instead of removing this position.
                chatPresenter.deleteCommonLanguage(logTag, infoBean, position);
            }
        });

        chatPresenter.loadLocalMessages();
        String name = chatPresenter.getUserName();
        String account = chatPresenter.getUserAccount();
        // The adapter gets the user name with useName true when the name is non-empty, and the
        // account with useName false otherwise.
        boolean useName = false;
        if (!StringUtils.isEmpty(name)) {
            useName = true;
            chatAdapter = new ChatMessageAdapter(RobotChatActivity.this, messages, name, useName);
        } else {
            chatAdapter = new ChatMessageAdapter(RobotChatActivity.this, messages, account, useName);
        }
        chatRvChatList.setAdapter(chatAdapter);
        chatRvChatList.scrollToPosition(chatAdapter.getItemCount() - 1);
        chatAdapter.setOnItemClickListener(new ChatMessageAdapter.OnChatItemClickListener() {
            @Override
            public void onItemClick(View view, int position, MessageChatBean messageChatBean) {
                hideSoftKeyboard();
            }
        });

        // Saved types map 0 to the child button, 1 to women and 2 to man. Any other value leaves
        // no button checked.
        int voiceType = getVoiceConfig().getVoiceType();
        switch (voiceType) {
            case 0:
                chatRbVoiceChild.setChecked(true);
                break;
            case 1:
                chatRbVoiceWomen.setChecked(true);
                break;
            case 2:
                chatRbVoiceMan.setChecked(true);
                break;
        }
        // This listener is attached only after the initial setChecked above, so restoring the
        // saved type does not call sendVoiceType. When onEventVoiceType checks a different
        // button, updatingVoiceFromEvent makes it return without sending.
        chatRgVoiceGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (updatingVoiceFromEvent) {
                    return;
                }
                // Each choice first stores the type in UserPrefs and then sends it through
                // MessageSender, using the same 0/1/2 mapping as the restore above.
                switch (checkedId) {
                    case R.id.chat_rb_voice_women:
                        MyLog.info(logTag, "chat_rb_voice_women");
                        getVoiceConfig().setVoiceType(1);
                        MessageSender.getInstance().sendVoiceType(1);
                        break;
                    case R.id.chat_rb_voice_man:
                        MyLog.info(logTag, "chat_rb_voice_man");
                        getVoiceConfig().setVoiceType(2);
                        MessageSender.getInstance().sendVoiceType(2);
                        break;
                    case R.id.chat_rb_voice_child:
                        MyLog.info(logTag, "chat_rb_voice_child");
                        getVoiceConfig().setVoiceType(0);
                        MessageSender.getInstance().sendVoiceType(0);
                        break;
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventVoiceType(RespVoiceTypeMessageBean bean) {
        com.orhanobut.logger.Logger.t(logTag).d("onVoiceTypeEvent");
        applyVoiceSettings(bean);
        int voiceType = bean.getVoiceType();
        // Set before setChecked, because RadioGroup calls its change listener during setChecked.
        // Without it, a type that came from the server would be sent straight back. Checking a
        // button that is already checked fires no change at all.
        updatingVoiceFromEvent = true;
        switch (voiceType) {
            case 0:
                chatRbVoiceChild.setChecked(true);
                getVoiceConfig().setVoiceType(0);
                break;
            case 1:
                chatRbVoiceWomen.setChecked(true);
                getVoiceConfig().setVoiceType(1);
                break;
            case 2:
                chatRbVoiceMan.setChecked(true);
                getVoiceConfig().setVoiceType(2);
                break;
        }
        updatingVoiceFromEvent = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChatMessage(RespChatMessageBean bean) {
        com.orhanobut.logger.Logger.t(logTag).d("onChatMessageEvent");
        applyVoiceSettings(bean);
        String content2 = bean.getDevicesContent();
        String content = bean.getClientContent();
        // Empty content, as judged by StringUtils.isEmpty, is skipped, so an event can add zero,
        // one or two messages.
        if (!StringUtils.isEmpty(content)) {
            MessageChatBean message1 = new MessageChatBean();
            message1.setTime(DateUtil.currentTimeMillis());
            message1.setContent(content);
            message1.setItemType("R");
            chatPresenter.saveLocalMessage(message1);
            messages.add(message1);
            chatAdapter.notifyDataSetChanged();
            // Scrolls to the last index, so with n messages the view moves to position n-1.
            chatRvChatList.scrollToPosition(chatAdapter.getItemCount() - 1);
        }
        if (!StringUtils.isEmpty(content2)) {
            MessageChatBean message = new MessageChatBean();
            message.setTime(DateUtil.currentTimeMillis());
            message.setContent(content2);
            message.setItemType("L");
            chatPresenter.saveLocalMessage(message);
            messages.add(message);
            chatAdapter.notifyDataSetChanged();
            chatRvChatList.scrollToPosition(chatAdapter.getItemCount() - 1);
        }
    }

    /**
     * Copies settings carried by any response into UserPrefs. Volume is stored only when above 0,
     * the voice type only when it is 0 to 2, and music mode only when isRecycle is 1 or 2. For
     * example, volume 0, voice type 3 and isRecycle 0 change nothing.
     */
    private void applyVoiceSettings(RespBaseMessageBean bean) {
        int volumeSize = bean.getVolumeSize();
        if (volumeSize > 0) {
            PrefsHolder.getInstance().getUserPrefs().setVolumeSize(volumeSize);
        }
        switch (bean.getVoiceType()) {
            case 0:
                PrefsHolder.getInstance().getUserPrefs().setVoiceType(0);
                break;
            case 1:
                PrefsHolder.getInstance().getUserPrefs().setVoiceType(1);
                break;
            case 2:
                PrefsHolder.getInstance().getUserPrefs().setVoiceType(2);
                break;
        }
        switch (bean.getIsRecycle()) {
            case 1: {
                PrefsHolder.getInstance().getUserPrefs().setMusicMode(1);
            }
            break;
            case 2: {
                PrefsHolder.getInstance().getUserPrefs().setMusicMode(2);
            }
            break;
        }
    }

    /**
     * This and the other empty overrides below are ChatView callbacks that this screen does not
     * act on.
     */
    @Override
    public void showAvatar(String name, String urlPath) {

    }

    @Override
    public void showLoading2() {

    }

    @Override
    public void startLoading() {

    }

    @Override
    public void showResult(final SMSBean info) {
        // Logs the message and code, then passes the result to the base class's handleServerError.
        MyLog.info(logTag, "onOtherCode," + info.getMessage() + "," + info.getCode() + "");
        handleServerError(info);
    }

    @Override
    public void cancelPendingRequests() {

    }

    @Override
    public void refreshData() {

    }

    @Override
    public void onDialogCancelled() {

    }

    /*常用语*/
    @Override
    public void showFrequencyWords(final List<DefaultFrequencyWordsBean.InfoBean> frequencyWordList) {
        // Runs through UiThreadHelper so the adapter is updated on the UI thread whatever thread
        // calls this. setData comes before updateListHeight so the height is worked out for the
        // new items.
        MyLog.info(logTag, "onGetDefaultFrequencyWordsSuccessful");
        UiThreadHelper.runOnUiThread(RobotChatActivity.this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                for (int i = 0; i < frequencyWordList.size(); i++) {
                    String commonlanguageName = frequencyWordList.get(i).getCommonlanguageName();
                    MyLog.info(logTag, "commonlanguageName:" + commonlanguageName);
                }
                frequencyAdapter.setData(frequencyWordList);
                frequencyAdapter.updateListHeight();
            }
        });
    }

    @Override
    public void showError(String errorMsg) {

    }

    @Override
    public void showSavedLanguage(String result) {
        // The result string is not used; after a save, the whole phrase list is fetched again.
        UiThreadHelper.runOnUiThread(RobotChatActivity.this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                chatPresenter.loadFrequencyWords(logTag);
            }
        });
    }

    @Override
    public void showSaveError(String errorMsg) {
        showMessage2(errorMsg);
    }


    @Override
    public void removeItem(final int position) {
        // The position argument is unused, because the full list is reloaded instead.
        UiThreadHelper.runOnUiThread(RobotChatActivity.this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                chatPresenter.loadFrequencyWords(logTag);
            }
        });

    }

    @Override
    public void showDeleteError(String errorMsg) {
        showMessage2(errorMsg);
    }

    /*本地消息 持久化*/
    @Override
    public void showLocalMessages(final List<MessageChatBean> messageList) {
        // Refills the shared list in place rather than replacing it, since chatAdapter holds this
        // same instance. Afterwards it scrolls to the newest message.
        UiThreadHelper.runOnUiThread(RobotChatActivity.this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                messages.clear();
                messages.addAll(messageList);
                chatAdapter.notifyDataSetChanged();
                chatRvChatList.scrollToPosition(chatAdapter.getItemCount() - 1);
            }
        });
    }

    @Override
    public void initParams() {
        // setContentView must come before ButterKnife.bind, because every lookup is required. The
        // layout managers are set here, before initData2 attaches adapters.
        setContentView(R.layout.fragment_chat);
        ButterKnife.bind(this);
        chatPresenter = new ChatPresenter();
        chatPresenter.attachView(this);
        frequencyLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        chatLayoutManager = new LinearLayoutManager(this);
        chatRvFrequencyList.setLayoutManager(frequencyLayoutManager);
        chatRvChatList.setLayoutManager(chatLayoutManager);
    }

    @Override
    public void initListener() {
        // Sizing steps in order: status-bar padding, the phrase list height, the input width, then
        // the chat list height.
        StatusBarUtil.adjustTopPadding(robot_chat_ll_root, this, titleBarLayout);
        showTokenInvalidPopup();
        adjustInputBoxWidth();
        onRefresh2();
    }

    // Sizes the frequency word list to five item heights
    public void showTokenInvalidPopup() {
        // One item row is inflated without a parent and measured alone. For example, a 48px row
        // gives a 240px list.
        View item = LayoutInflater.from(this).inflate(R.layout.item_rv_frequency_words, null);
        ScreenUtils.measureView(item);
        chatRvFrequencyList.getLayoutParams().height = item.getMeasuredHeight() * 5;
    }

    //adjust inputBox width
    private void adjustInputBoxWidth() {
        int screenWidth = ScreenUtils.getScreenWidth(this);
        ScreenUtils.measureView(chatLlFrequencyWords);
        int frequencyWordWidth = chatLlFrequencyWords.getMeasuredWidth();
        ScreenUtils.measureView(chatIvSend);
        int sendWidth = chatIvSend.getMeasuredWidth();
        int minusWidth = DimenUtil.dpToPx(this, 40);
        // Example: screen 1080 minus phrase button 200 minus send 120 minus 40dp (120px at density
        // 3) gives an input width of 640.
        int inputBoxWidth = screenWidth - frequencyWordWidth - sendWidth - minusWidth;
        MyLog.info(logTag, "screenWidth:" + screenWidth);
        MyLog.info(logTag, "frequencyWordWidth:" + frequencyWordWidth);
        MyLog.info(logTag, "sendWidth:" + sendWidth);
        ViewGroup.LayoutParams layoutParams = chatEtInputBox.getLayoutParams();
        layoutParams.width = inputBoxWidth;
        chatEtInputBox.setLayoutParams(layoutParams);
    }

    // Fits the chat list height into the space left on screen
    public void onRefresh2() {
        // Called again whenever the phrase panel opens or closes. Example: 1920 minus title 150,
        // voice group 120, bottom bar 150 and 15dp (45px) gives 1455. An open 600px panel lowers
        // that to 855.
        int screenHeight = ScreenUtils.getScreenHeight(RobotChatActivity.this);
        ScreenUtils.measureView(llGeneralTitle);
        int titleHeight = llGeneralTitle.getMeasuredHeight();
        ScreenUtils.measureView(chatRgVoiceGroup);
        int chatRgVoiceGroupHeight = chatRgVoiceGroup.getMeasuredHeight();
        ScreenUtils.measureView(chatLlBottomItem);
        int chatLlBottomItemHeight = chatLlBottomItem.getMeasuredHeight();
        int verticalSpacing = DimenUtil.dpToPx(this, 15);
        int charLListHeight = 0;
        if (chatLlList.getVisibility() == View.VISIBLE) {
            ScreenUtils.measureView(chatLlList);
            charLListHeight = chatLlList.getMeasuredHeight();
        }
        MyLog.info(logTag, "titleHeight:" + titleHeight);
        MyLog.info(logTag, "chatRgVoiceGroupHeight:" + chatRgVoiceGroupHeight);
        MyLog.info(logTag, "chatLlBottomItemHeight:" + chatLlBottomItemHeight);
        MyLog.info(logTag, "charLListHeight:" + charLListHeight);
        ViewGroup.LayoutParams layoutParams = chatRvChatList.getLayoutParams();
        layoutParams.height = screenHeight - titleHeight - chatRgVoiceGroupHeight - chatLlBottomItemHeight - verticalSpacing - charLListHeight;
        chatRvChatList.setLayoutParams(layoutParams);
    }

    /*
     * click handler for buttons
     */
    @OnClick({R.id.ll_back, R.id.chat_iv_send, R.id.chat_ll_frequency_words, R.id.chat_ll_add_frequency_words, R.id.chat_et_input_box})
    public void onViewClicked(View view) {
        // The base class's fast-click check drops rapid repeats, on top of the binder's
        // debouncing.
        if (isFastClickDefault()) {
            return;
        }
        switch (view.getId()) {
            case R.id.chat_ll_frequency_words:
                MyLog.info(logTag, "click chat_ll_frequency_words");
                // Only GONE opens the panel. VISIBLE, and also INVISIBLE, take the hide branch.
                if (View.GONE == chatLlList.getVisibility()) {
                    StringUtils.hideSoftInput(RobotChatActivity.this);
                    chatLlList.setVisibility(View.VISIBLE);
                    onRefresh2();
                    frequencyAdapter.updateListHeight();
                    chatTvFrequencyWords.setTextColor(getResources().getColor(R.color.chat_text_voice_type_selected));
                } else {
                    hideFrequencyWords();
                }
                break;
            case R.id.chat_iv_send:
                // Empty text clears the box and sends nothing. Otherwise ClickThrottle adds a
                // second guard, and the message is saved, sent and shown. The box is cleared last,
                // because the earlier steps read its text.
                if (!StringUtils.isEditTextNull(chatEtInputBox)) {
                    if (StringUtils.isEmpty(StringUtils.getText(chatEtInputBox))) {
                        chatEtInputBox.setText("");
                    } else {
                        if (!ClickThrottle.isFastClick()) {
                            MessageChatBean message = new MessageChatBean();
                            message.setTime(DateUtil.currentTimeMillis());
                            message.setItemType("R");
                            message.setContent(StringUtils.getText(chatEtInputBox));
                            chatPresenter.saveLocalMessage(message);
                            MessageSender.getInstance().sendChat(StringUtils.getText(chatEtInputBox));
                            messages.add(message);
                            chatAdapter.notifyDataSetChanged();
                            chatRvChatList.scrollToPosition(chatAdapter.getItemCount() - 1);
                            chatEtInputBox.setText("");
                        }
                    }
                }
                break;
            case R.id.chat_ll_add_frequency_words:
                // Save hides the keyboard and rejects empty input with a toast. Otherwise it
                // dismisses the dialog with a delay and asks the presenter to save the phrase; on
                // success, showSavedLanguage reloads the list.
                addWordsDialog = new CustomDialog(RobotChatActivity.this, new CustomDialog.OnFrequencyWordSaveListener() {
                    @Override
                    public void onSave(EditText etFrequencyWords) {
                        StringUtils.hideSoftInputView(etFrequencyWords);
                        if (StringUtils.isEmpty(StringUtils.getText(etFrequencyWords))) {
                            showToast(getString(R.string.chat_frequency_words_add_empty));
                        } else {
                            addWordsDialog.dismissDelayed();
                            chatPresenter.saveCommonLanguage(logTag, StringUtils.getText(etFrequencyWords));
                        }
                    }
                }, backKeyListener2);
                break;
            case R.id.ll_back:
                // If the phrase panel is open, the first back click only closes it; the screen
                // finishes only when the panel was already closed.
                if (!closeFrequencyWordsIfOpen()) {
                    finish();
                }
                break;
        }
    }

    private void hideFrequencyWords() {
        // Hiding the panel recomputes the chat list height so the list takes back the panel's
        // space, and the label colour returns to white.
        StringUtils.hideSoftInput(RobotChatActivity.this);
        chatLlList.setVisibility(View.GONE);
        onRefresh2();
        chatTvFrequencyWords.setTextColor(getResources().getColor(R.color.white));
    }

    private UserPrefs getVoiceConfig() {
        // This is the same UserPrefs instance that applyVoiceSettings writes to.
        return PrefsHolder.getInstance().getUserPrefs();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Because of the && short-circuit, keys other than back never touch the panel or the
        // keyboard. Back is consumed only when it closed the panel.
        if (keyCode == KeyEvent.KEYCODE_BACK && closeFrequencyWordsIfOpen()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean closeFrequencyWordsIfOpen() {
        // Hides the keyboard on every call, even when the panel is already closed. Returns true
        // only when it actually closed the panel.
        StringUtils.hideSoftInput(RobotChatActivity.this);
        if (chatLlList.getVisibility() == View.VISIBLE) {
            hideFrequencyWords();
            return true;
        }
        return false;
    }
}
