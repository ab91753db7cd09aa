/*
 * Runs the chat screen: a message list, a panel of saved common phrases, a text input with a send
 * button, and three radio buttons choosing the voice type. A ChatPresenter loads and saves local
 * messages and phrases and calls back through the ChatView methods, which hop to the UI thread
 * before touching views. Incoming socket replies arrive as EventBus events that append messages
 * and store volume, voice type and play mode in the user prefs, while sends go out through
 * MessageSender. Views are bound and the presenter and EventBus registered in createView, and all
 * three are released in onDestroyView. The shared messages list and frequency adapter are rebuilt
 * by initData3, which runs when the view is created, when the fragment becomes visible, and on
 * every resume.
 */
package com.qualenia.shuila.ui.main.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualenia.shuila.R;
import com.qualenia.shuila.chat.mvp.ChatPresenter;
import com.qualenia.shuila.chat.mvp.ChatView;
import com.qualenia.shuila.bean.chat.DefaultFrequencyWordsBean;
import com.qualenia.shuila.bean.chat.MessageChatBean;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.bean.websocket.response.RespBaseMessageBean;
import com.qualenia.shuila.bean.websocket.response.RespChatMessageBean;
import com.qualenia.shuila.bean.websocket.response.RespVoiceTypeMessageBean;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.prefs.PrefsHolder;
import com.qualenia.shuila.prefs.UserPrefs;
import com.qualenia.shuila.capabilities.permission.UiThreadHelper;
import com.qualenia.shuila.websocket.MessageSender;
import com.qualenia.shuila.ui.base.BaseFragment;
import com.qualenia.shuila.ui.main.MainActivity;
import com.qualenia.shuila.ui.main.adapter.ChatMessageAdapter;
import com.qualenia.shuila.ui.main.adapter.FrequencyWordsAdapter;
import com.qualenia.shuila.util.ClickThrottle;
import com.qualenia.shuila.util.DateUtil;
import com.qualenia.shuila.util.ScreenUtils;
import com.qualenia.shuila.util.StringUtils;
import com.qualenia.shuila.util.ToastUtils;
import com.qualenia.shuila.util.a.DimenUtil;
import com.qualenia.shuila.view.CustomDialog;
import com.qualenia.shuila.view.CustomRadioButton;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description: 聊天界面
 */
public class ChatFragment extends BaseFragment implements ChatView, MainActivity.OnBackInterceptListener {



    /**
     * Each field is filled by ButterKnife.bind in createView and set back to null by
     * ButterKnife.unbind in onDestroyView, so it must not be used outside that window.
     */
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.ll_back)
    LinearLayout llBack;
    @Bind(R.id.chat_ll_frequency_words)
    LinearLayout chatLlFrequencyWords;
    @Bind(R.id.chat_et_input_box)
    EditText chatEtInputBox;
    @Bind(R.id.chat_btn_send)
    Button chatBtnSend;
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
    CustomRadioButton chatRbVoiceWomen;
    @Bind(R.id.chat_rb_voice_man)
    CustomRadioButton chatRbVoiceMan;
    @Bind(R.id.chat_rb_voice_child)
    CustomRadioButton chatRbVoiceChild;




    private ChatPresenter chatPresenter;
    private RecyclerView.LayoutManager frequencyLayoutManager;
    private LinearLayoutManager chatLayoutManager;


    private FrequencyWordsAdapter frequencyAdapter;
    private ChatMessageAdapter chatAdapter;
    /**
     * Recreated as an empty list on every initData3 call and handed to a new frequency adapter;
     * presenter callbacks later pass their own word lists to setData.
     */
    private List<DefaultFrequencyWordsBean.InfoBean> frequencyWords;
    // 输入常用语的对话框
    private CustomDialog inputDialog;
    //MainActivity
    private MainActivity mainActivity;


    /**
     * Created with the default constructor, so it runs on the looper of the thread that builds the
     * fragment; postUpdate sends it an empty message to defer the work below.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // mainActivity is set only in onAttach when the host is a MainActivity, so otherwise
            // the message is ignored.
            if (ChatFragment.this.mainActivity != null) {
                mainActivity.setInterceptListener(ChatFragment.this);
                mainActivity.setBusy(true);
            }
        }
    };

    /**
     * Mirrors the visibility hint; it is written here but not read by this class.
     */
    protected boolean fragmentVisible;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible leads, through handleBackIntercept and lazyLoad, to a full initData3
        // reload once the view exists; becoming hidden calls the empty logout hook.
        if (getUserVisibleHint()) {
            MyLog.debug(logTag,  "Fragment可见");

            fragmentVisible = true;
            handleBackIntercept();
        } else {
            MyLog.debug(logTag,  "Fragment不可见");

            fragmentVisible = false;
            logout();
        }
    }

    /**
     * Despite its name this only logs and delegates to lazyLoad; it registers no back listener
     * itself.
     */
    protected void handleBackIntercept() {
        MyLog.debug(logTag,  "父类onVisible");

        lazyLoad();
    }

    protected void logout() {
    }

    /**
     * Guarded by viewCreated because setUserVisibleHint can arrive before createView has bound any
     * views; createView calls this again once they exist.
     */
    protected void lazyLoad() {
        MyLog.debug(logTag,  "lazyLoad");

        if (viewCreated) {
            MyLog.debug(logTag,  "lazyLoad-加载数据");

            initData3();
        }
    }




    /**
     * Each call queues one message, so the intercept registration and busy flag happen on a later
     * loop pass on the handler's thread.
     */
    public void postUpdate() {
        handler.obtainMessage().sendToTarget();
    }






    /**
     * 适配常用语列表高度放在initView中执行
     */
    public void adjustFrequencyListHeight() {
        // Inflates a throwaway row with no parent purely to measure how tall one phrase row
        // renders.
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_rv_frequency_words, null);
        ScreenUtils.measureView(itemView);
        int itemHeight = itemView.getMeasuredHeight();
        ViewGroup.LayoutParams params = chatRvFrequencyList.getLayoutParams();
        // Changes the height on the list's existing layout params object to fit five rows; a 96 px
        // row gives 480 px.
        params.height = itemHeight * 5;
    }

    /**
     * 适配输入框输入宽度，剩余的屏幕宽度为聊天输入框
     */
    private void adjustInputWidth() {
        // 屏幕宽度
        int screenWidth = ScreenUtils.getScreenWidth(getContext());
        // 常用语提示语宽度
        ScreenUtils.measureView(chatLlFrequencyWords);
        // The input box takes whatever width is left: with a 1080 px screen, a 200 px phrase tip,
        // a 180 px send button and 20 dp measuring 60 px, it gets 1080 - 200 - 180 - 60 = 640 px.
        int frequencyWordWidth = chatLlFrequencyWords.getMeasuredWidth();
        // 发送按钮宽度
        ScreenUtils.measureView(chatBtnSend);
        int sendWidth = chatBtnSend.getMeasuredWidth();
        // 输入框宽度
        int inputWidth = screenWidth - frequencyWordWidth - sendWidth - DimenUtil.dp2px(getContext(), 20.0F);
        MyLog.debug(logTag,  "screenWidth:" + screenWidth);
        MyLog.debug(logTag,  "frequencyWordWidth:" + frequencyWordWidth);
        MyLog.debug(logTag,  "sendWidth:" + sendWidth);
        ViewGroup.LayoutParams params = chatEtInputBox.getLayoutParams();
        params.width = inputWidth;
        chatEtInputBox.setLayoutParams(params);
    }




    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        MyLog.debug("jxx", "调用ChatFragment");
        // Inflated with attachToRoot false, returning the view to the caller to attach.
        View view = inflater.inflate(R.layout.fragment_chat, container, false);
        // Must run before anything below touches the bound list views, which are null until then.
        ButterKnife.bind(this, view);
        // Registration here is paired with unregistering in onDestroyView, so the event handlers
        // only run while the views are bound.
        EventBus.getDefault().register(this);
        chatPresenter = new ChatPresenter();
        chatPresenter.attachView(this);
        frequencyLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        chatLayoutManager = new LinearLayoutManager(getActivity());
        chatRvFrequencyList.setLayoutManager(frequencyLayoutManager);
        chatRvChatList.setLayoutManager(chatLayoutManager);
        // Set just before lazyLoad so the guard there lets initData3 run now that the views and
        // presenter exist.
        viewCreated = true;
        lazyLoad();
        return view;
    }



    @Override
    public void initView(View view) {
        // The frequency list height is set first, then the input width, then the chat list height,
        // each from measured view sizes.
        adjustFrequencyListHeight();
        adjustInputWidth();
        adjustChatListHeight();
    }

    @Override
    public void initData3() {
        MyLog.debug("jxx", "ChatFragment initData()");
        MyLog.debug(logTag,  "ChatFragment initData()");
        tvTitle.setText(getString(R.string.chat_title));
        // Each call starts a fresh list and adapter, so a reload drops earlier adapter state and
        // waits for showFrequencyWords to refill it.
        frequencyWords = new ArrayList<>();
        chatPresenter.loadFrequencyWords(logTag);
        // The adapter also receives this fragment and the list view itself, which it uses for
        // updateListHeight.
        frequencyAdapter = new FrequencyWordsAdapter(getContext(), chatRvFrequencyList, frequencyWords, this);
        if (chatRvFrequencyList != null) {
            chatRvFrequencyList.setAdapter(frequencyAdapter);
        }
        frequencyAdapter.setOnItemClickListener(new FrequencyWordsAdapter.FrequencyWordsItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String data) {
                // A tapped phrase replaces the input text, then the box is made focusable, focused
                // and given a cursor at the end, ready to edit or send.
                chatEtInputBox.setText(data);
                chatEtInputBox.setFocusable(true);
                chatEtInputBox.setFocusableInTouchMode(true);
                chatEtInputBox.requestFocus();
                chatEtInputBox.setSelection(chatEtInputBox.getText().toString().length());
            }

            @Override
            public void onItemClick(View view, int position, DefaultFrequencyWordsBean.InfoBean data) {
                // The delete overload passes the row position on to the presenter, whose success
                // callback removeItem reloads the whole list.
                chatPresenter.deleteCommonLanguage(logTag, data, position);
            }
        });


        // Requests the stored chat history; the result comes back through showLocalMessages, which
        // refills the messages list.
        chatPresenter.loadLocalMessages();
        String username = chatPresenter.getUserName();
        String account=chatPresenter.getUserAccount();
        // The adapter gets the user name with true when a name is stored, otherwise the account
        // with false.
        if(StringUtils.isEmpty(username)){
            chatAdapter = new ChatMessageAdapter(getContext(), messages,account,false);
        }else{
            chatAdapter = new ChatMessageAdapter(getContext(), messages,username,true);
        }

        chatRvChatList.setAdapter(chatAdapter);
        // Scrolls to the last item; with no messages this asks for position -1.
        chatRvChatList.scrollToPosition(chatAdapter.getItemCount() - 1);
        chatAdapter.setOnItemClickListener(new ChatMessageAdapter.OnChatItemClickListener() {
            @Override
            public void onItemClick(View view, int position, MessageChatBean data) {
                mainActivity.hideSoftKeyboard();
            }
        });
        // Marks the button for the stored voice type (0 child, 1 women, 2 man); any other value
        // leaves the group as it is.
        switch (getVoiceController().getVoiceType()) {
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
        chatRgVoiceGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (updatingVoiceFromEvent) {
                    return;
                }
                // Each choice stores its type in the prefs first and then sends the same code
                // through MessageSender, using the mapping 1 women, 2 man, 0 child.
                switch (checkedId) {
                    case R.id.chat_rb_voice_women:
                        MyLog.debug(logTag,  "chat_rb_voice_women");
                        getVoiceController().setVoiceType(1);
                        MessageSender.getInstance().sendVoiceType(1);
                        break;
                    case R.id.chat_rb_voice_man:
                        MyLog.debug(logTag, "chat_rb_voice_man");
                        getVoiceController().setVoiceType(2);
                        MessageSender.getInstance().sendVoiceType(2);
                        break;
                    case R.id.chat_rb_voice_child:
                        MyLog.debug(logTag, "chat_rb_voice_child");
                        getVoiceController().setVoiceType(0);
                        MessageSender.getInstance().sendVoiceType(0);
                        break;
                }
            }
        });

    }

    /**
     *  语音类型切换
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventVoiceType(RespVoiceTypeMessageBean event) {
        // The stored prefs are updated before the buttons, and the buttons change only for types 0
        // to 2.
        com.orhanobut.logger.Logger.t(logTag).d("onVoiceTypeEvent");
        applyVoiceSettings(event);

        // setChecked here also fires the group listener from initData3 whenever the selection
        // actually changes, but updatingVoiceFromEvent makes that listener return without storing
        // or sending the type through MessageSender.
        // applyVoiceSettings has already stored the type, so the setVoiceType calls below write
        // the same value a second time.
        updatingVoiceFromEvent = true;
        switch (event.getVoiceType()) {
            case 0:
                chatRbVoiceChild.setChecked(true);
                getVoiceController().setVoiceType(0);
                break;
            case 1:
                chatRbVoiceWomen.setChecked(true);
                getVoiceController().setVoiceType(1);
                break;
            case 2:
                chatRbVoiceMan.setChecked(true);
                getVoiceController().setVoiceType(2);
                break;
        }
        updatingVoiceFromEvent = false;

    }

    /**
     * 监听消息信息反馈事件，更新聊天列表
     *
     * @param event 消息信息反馈回来的实体
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChatMessage(RespChatMessageBean event) {
        com.orhanobut.logger.Logger.t(logTag).d("onChatMessageEvent");
        applyVoiceSettings(event);

        // One event may carry both texts; the client text is appended before the device text, so a
        // reply lands below its request.
        String device_content = event.getDevicesContent();
        String client_content = event.getClientContent();

        /**
         * 客户端发送的内容
         */
        if (!StringUtils.isEmpty(client_content)) {
            // Client text is stored and shown as a right-hand "R" item, the same type the send
            // button uses for the user's own messages.
            MessageChatBean bean = new MessageChatBean();
            bean.setTime(DateUtil.getCurrentTime());
            bean.setContent(client_content);
            bean.setItemType("R");
            chatPresenter.saveLocalMessage(bean);
            messages.add(bean);
            chatAdapter.notifyDataSetChanged();
            chatRvChatList.scrollToPosition(chatAdapter.getItemCount() - 1);
        }

        /**
         * 设备传送
         */
        if (!StringUtils.isEmpty(device_content)) {
            // Device text becomes a left-hand "L" item, saved locally before being added and
            // scrolled into view.
            MessageChatBean bean = new MessageChatBean();
            bean.setTime(DateUtil.getCurrentTime());
            bean.setContent(device_content);
            bean.setItemType("L");
            chatPresenter.saveLocalMessage(bean);
            messages.add(bean);
            chatAdapter.notifyDataSetChanged();
            chatRvChatList.scrollToPosition(chatAdapter.getItemCount() - 1);
        }

    }

    /**
     * 应用音量、语音类型和播放模式设置
     * @param event baseBean对象
     */
    private void applyVoiceSettings(RespBaseMessageBean event) {
        // Copies settings carried by any base message into the shared user prefs, so both event
        // handlers keep those prefs current.
        int volumeSize = event.getVolumeSize();

        // Zero or a negative size is treated as not set and leaves the stored volume alone.
        if(volumeSize > 0){
            PrefsHolder.getInstance().getUserPrefs().setVolumeSize(volumeSize);
        }

        // Only the codes 0, 1 and 2 are stored; any other voice type is ignored.
        switch (event.getVoiceType()) {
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

        // Only play modes 1 and 2 are stored; other values leave the stored mode unchanged.
        switch (event.getIsRecycle()){
            case 1:
                PrefsHolder.getInstance().getUserPrefs().setMusicMode(1);
                break;
            case 2:
                PrefsHolder.getInstance().getUserPrefs().setMusicMode(2);
                break;
        }
    }


    DialogInterface.OnKeyListener backKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Acts only on the first key-down of a back press; repeats from a held key are
            // skipped.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                // 每次点击返回都销毁一个输入框
                inputDialog.dismiss();
            }
            // Returning false leaves the back key unconsumed, so the dialog's own handling still
            // runs.
            return false;
        }
    };


    @Override
    public void onAttach(Context context) {
        MyLog.debug(logTag,  "onAttach");
        super.onAttach(context);
        // mainActivity stays null for any other host, which the handler checks before use.
        if (context instanceof MainActivity) {
            mainActivity = (MainActivity) context;

        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (getActivity() instanceof MainActivity) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initData3();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are unbound first, then the presenter detached and events unregistered, so no
        // callback finds a torn-down view.
        ButterKnife.unbind(this);
        chatPresenter.detachView(this);
        EventBus.getDefault().unregister(this);
        // Clearing viewCreated stops lazyLoad from calling initData3 until createView runs again.
        loaded = false;
        viewCreated = false;

    }

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        // Clicks are handled only when checkDoubleClick() reports no repeat.
        if (!checkDoubleClick()) {
            MyLog.debug(logTag,  "点击返回按钮");

            goBack();

        }
    }

    private void goBack() {
        StringUtils.hideSoftInput(getActivity());
        // An open phrase panel is closed first; only when it is already gone does back leave the
        // chat page.
        if (chatLlList.getVisibility() == View.VISIBLE) {
            hideFrequencyList();
        } else {
            // Returns the pager to the page stored in MainActivity.currentPosition and shows the
            // tab bar again.
            mainActivity.getViewPager().setCurrentItem(MainActivity.currentPosition);
            mainActivity.setTabBarVisible(true);

        }
    }

    @Override
    public void onBackIntercepted() {
        goBack();
    }

    @OnClick({R.id.chat_ll_frequency_words, R.id.chat_ll_add_frequency_words, R.id.chat_et_input_box, R.id.chat_btn_send})
    public void onViewClicked(View view) {
        if (!checkDoubleClick()) {
            // The input box also routes here but has no case below, so its click only passes the
            // double-click check.
            switch (view.getId()) {
                case R.id.chat_ll_frequency_words:
                    MyLog.debug(logTag, "click chat_ll_frequency_words");
                    // Toggles the phrase panel: opening it recomputes the chat list height with
                    // the panel's height subtracted and highlights the label; closing restores
                    // both.
                    if (View.GONE == chatLlList.getVisibility()) {
                        StringUtils.hideSoftInput(getActivity());
                        chatLlList.setVisibility(View.VISIBLE);
                        adjustChatListHeight();
                        frequencyAdapter.updateListHeight();
                        chatTvFrequencyWords.setTextColor(getResources().getColor(R.color.chat_text_voice_type_selected));
                    } else {
                        hideFrequencyList();
                    }
                    break;
                case R.id.chat_ll_add_frequency_words:
                    // A new dialog is built on each click and kept in inputDialog, which the save
                    // and back-key callbacks use.
                    inputDialog = new CustomDialog(getContext(), new CustomDialog.OnFrequencyWordSaveListener() {
                        @Override
                        public void onSave(EditText editText) {
                            StringUtils.hideKeyboard((View) editText);
                            // Empty input gets a toast and leaves the dialog open; otherwise the
                            // dialog closes with a delay and the phrase is saved.
                            if (StringUtils.isEmpty(StringUtils.getText(editText))) {
                                ToastUtils.showToast(getActivity(), getString(R.string.chat_frequency_words_add_empty));
                            } else {
                                inputDialog.dismissDelayed();
                                // 保存输入的常用语，成功后重新加载列表
                                chatPresenter.saveCommonLanguage(logTag, StringUtils.getText(editText));
                            }
                        }
                    }, backKeyListener);
                    break;

                case R.id.chat_btn_send:

                    // Text that StringUtils.getText reads back as empty is cleared from the box
                    // instead of sent.
                    if (!StringUtils.isInputEmpty(chatEtInputBox)) {
                        if (StringUtils.isEmpty(StringUtils.getText(chatEtInputBox))) {
                            chatEtInputBox.setText("");
                        }else{
                            // A second throttle on top of checkDoubleClick; a send within its
                            // window is dropped and the text stays in the box.
                            if (!ClickThrottle.isFastClick()) {
                                //保存mesage 到本地文件中
                                MessageChatBean bean = new MessageChatBean();
                                bean.setTime(DateUtil.getCurrentTime());
                                bean.setItemType("R");
                                bean.setContent(StringUtils.getText(chatEtInputBox));
                                chatPresenter.saveLocalMessage(bean);
                                // The text is read again for sending, so the box is cleared only
                                // after both the save and the send have used it.
                                MessageSender.getInstance().sendChat(StringUtils.getText(chatEtInputBox));
                                messages.add(bean);
                                chatAdapter.notifyDataSetChanged();
                                chatRvChatList.scrollToPosition(chatAdapter.getItemCount() - 1);
                                // The message list is updated locally at once instead of waiting
                                // for a server echo.
                                chatEtInputBox.setText("");
                            }
                        }

                    }
                    break;

            }
        }
    }

    @Override
    public void showAvatar(String url, String filePath) {

    }

    @Override
    public void showLoading2() {

    }

    @Override
    public void startLoading() {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showResult(SMSBean result) {
        // Hands the SMS result to handleResponse.
        handleResponse(result);
    }

    /**
     * 适配聊天列表高度
     */
    public void adjustChatListHeight() {
        // 屏幕高度
        int screenHeight = ScreenUtils.getScreenHeight(getContext());

        // 头部高度
        ScreenUtils.measureView(llGeneralTitle);
        int headerHeight = llGeneralTitle.getMeasuredHeight();

        // 语音选择框高度
        ScreenUtils.measureView(chatRgVoiceGroup);
        int voiceGroupHeight = chatRgVoiceGroup.getMeasuredHeight();

        // 输入框所在的ll高度
        ScreenUtils.measureView(chatLlBottomItem);
        int bottomItemHeight = chatLlBottomItem.getMeasuredHeight();

        // A 15 dp margin also comes off the remaining height.
        int padding = DimenUtil.dp2px(getContext(), 15.0F);

        int charLListHeight=0;

        // The phrase panel's height is subtracted only while it is visible, so the chat list grows
        // when the panel closes.
        if (chatLlList.getVisibility() == View.VISIBLE) {
            ScreenUtils.measureView(chatLlList);
           int  frequencyListHeight = chatLlList.getMeasuredHeight();
            charLListHeight=frequencyListHeight;
        }

        MyLog.debug(logTag,  "titleHeight:" + headerHeight);
        MyLog.debug(logTag,  "chatRgVoiceGroupHeight:" + voiceGroupHeight);
        MyLog.debug(logTag,  "chatLlBottomItemHeight:" + bottomItemHeight);
        MyLog.debug(logTag,  "charLListHeight:" + charLListHeight);

        ViewGroup.LayoutParams params = chatRvChatList.getLayoutParams();
        // For example, with 1920 screen, 144 header, 120 voice group, 150 bottom bar and 45
        // padding, the list gets 1461 px, or 861 px with a 600 px panel open.
        params.height = screenHeight - headerHeight - voiceGroupHeight - bottomItemHeight - padding - charLListHeight;
        chatRvChatList.setLayoutParams(params);
    }

    @Override
    public void showFrequencyWords(final List<DefaultFrequencyWordsBean.InfoBean> words) {


        MyLog.debug(logTag, "onGetDefaultFrequencyWordsSuccessful");
        // The presenter may call back off the UI thread, so adapter updates are posted to it.
        UiThreadHelper.runOnUiThread(getActivity(), new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                for (int i = 0; i <words.size() ; i++) {
                       String commonlanguageName= words.get(i).getCommonlanguageName();
                    MyLog.debug(logTag,  "commonlanguageName:" + commonlanguageName);
                }

                // The adapter receives the presenter's list, and the row height is then recomputed
                // for the new count.
                frequencyAdapter.setData(words);
                frequencyAdapter.updateListHeight();
            }
        });
    }

    @Override
    public void showError(String error) {
        com.orhanobut.logger.Logger.t(logTag).d("onGetDefaultFrequencyWordsFailure:" + error);

    }

    @Override
    public void showSavedLanguage(String message) {
        UiThreadHelper.runOnUiThread(getActivity(), new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                // A successful save reloads the whole phrase list from the presenter rather than
                // inserting the one new item.
                chatPresenter.loadFrequencyWords(logTag);
            }
        });

    }



    @Override
    public void showSaveError(final String msg) {
        UiThreadHelper.runOnUiThread(getActivity(), new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                ToastUtils.showToast(getContext(), msg);
            }
        });

    }


    @Override
    public void removeItem(int position) {
        UiThreadHelper.runOnUiThread(getActivity(), new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                // The position is not used; a delete is shown by reloading the full list.
                chatPresenter.loadFrequencyWords(logTag);

            }
        });
    }

    @Override
    public void showDeleteError(final String msg) {
        UiThreadHelper.runOnUiThread(getActivity(), new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                ToastUtils.showToast(getContext(), msg);
            }
        });

    }


    /**
     * Reverses the opening steps: the keyboard is hidden, the panel is gone, the chat list grows
     * back and the label returns to white.
     */
    private void hideFrequencyList() {
        StringUtils.hideSoftInput(getActivity());
        chatLlList.setVisibility(View.GONE);
        adjustChatListHeight();
        chatTvFrequencyWords.setTextColor(getResources().getColor(R.color.white));
    }


    // 聊天的消息列表
    private List<MessageChatBean> messages=new ArrayList<>();

    @Override
    public void showLocalMessages(final List<MessageChatBean> localMessages) {
        UiThreadHelper.runOnUiThread(getActivity(), new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                // Refills the list in place instead of replacing the field, because initData3 gave
                // this same list object to the chat adapter.
                messages.clear();
                messages.addAll(localMessages);
                chatAdapter.notifyDataSetChanged();
                chatRvChatList.scrollToPosition(chatAdapter.getItemCount() - 1);
            }
        });

    }

    /**
     * Voice type is read and written through the same UserPrefs instance that applyVoiceSettings
     * updates.
     */
    private UserPrefs getVoiceController(){
            return PrefsHolder.getInstance().getUserPrefs();
    }


    /**
     * Reset in onDestroyView but not read by this class.
     */
    private boolean loaded = false;
    /**
     * Set in createView and cleared in onDestroyView; lazyLoad reads it to know whether views are
     * bound.
     */
    private boolean viewCreated = false;
    // True while onEventVoiceType updates the voice buttons.
    private boolean updatingVoiceFromEvent = false;




}
