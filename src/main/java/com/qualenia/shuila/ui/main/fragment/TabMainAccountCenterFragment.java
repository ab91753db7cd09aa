/*
 * Shows the signed-in user's nickname and avatar, with a menu of rows that open other screens or a
 * call dialog. createContentView binds the views, creates and attaches a presenter, and marks the
 * view prepared. showAddAllowed then loads the user at most once per view, and onResume loads the
 * user again every time. setUserVisibleHint drives that same lazy load when the fragment becomes
 * visible, and posts an EventBus notice when it is hidden. onDestroyView resets the flags so a
 * recreated view loads again. requestRefresh goes through a handler that makes this fragment the
 * host MainActivityNew's back-key listener.
 */
package com.qualenia.shuila.ui.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.qualenia.shuila.R;
import com.qualenia.shuila.chat.mvp.AccountCenterPresenter;
import com.qualenia.shuila.chat.mvp.AccountCenterView;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.db.LoginUserEntity;
import com.qualenia.shuila.ui.account.AccountSettingActivity;
import com.qualenia.shuila.ui.account.MyOrOtherHomeActivity;
import com.qualenia.shuila.ui.account.UserInfoNewActivity;
import com.qualenia.shuila.ui.base.BaseNewFragment;
import com.qualenia.shuila.ui.device.DeviceTypeActivity;
import com.qualenia.shuila.ui.dream_circle.DreamMyFriendsListActivity;
import com.qualenia.shuila.ui.family.FamilyRemindActivity;
import com.qualenia.shuila.ui.main.MainActivityNew;
import com.qualenia.shuila.util.ScreenUtils;
import com.qualenia.shuila.util.StringUtils;
import com.qualenia.shuila.util.TextUtils2;
import com.qualenia.shuila.util.a.SystemUtils;
import com.qualenia.shuila.view.dialog.DialogBuilder;
import com.qualenia.shuila.view.dialog.ViewClickListener;

import org.greenrobot.eventbus.EventBus;

/**
 * 账户中心
 */
public class TabMainAccountCenterFragment extends BaseNewFragment implements AccountCenterView, MainActivityNew.BackKeyListener {

    /**
     * Fields bound by the view binder are valid only from createContentView until onDestroyView
     * unbinds and nulls them.
     */
    @Bind(R.id.user_info_iv_head_icon)
    ImageView userInfoIvHeadIcon;
    @Bind(R.id.user_info_tv_nick_name)
    TextView user_info_tv_nick_name;
    @Bind(R.id.account_center_menu_user_home)
    ImageView accountCenterMenuUserHome;
    @Bind(R.id.account_center_menu_rl_user_home)
    RelativeLayout accountCenterMenuRlUserHome;
    @Bind(R.id.account_center_menu_dream_circle)
    ImageView accountCenterMenuDreamCircle;
    @Bind(R.id.account_center_menu_rl_dream_circle)
    RelativeLayout accountCenterMenuRlDreamCircle;
    @Bind(R.id.account_center_menu_family_account)
    ImageView accountCenterMenuFamilyAccount;
    @Bind(R.id.account_center_menu_family_rl_family)
    RelativeLayout accountCenterMenuFamilyRlFamily;
    @Bind(R.id.account_center_menu_my_device)
    ImageView accountCenterMenuMyDevice;
    @Bind(R.id.account_center_menu_rl_my_device)
    RelativeLayout accountCenterMenuRlMyDevice;
    @Bind(R.id.account_center_menu_my_expert)
    ImageView accountCenterMenuMyExpert;
    @Bind(R.id.account_center_menu_rl_my_expert)
    RelativeLayout accountCenterMenuRlMyExpert;
    @Bind(R.id.account_center_menu_setting)
    ImageView accountCenterMenuSetting;
    @Bind(R.id.account_center_menu_rl_setting)
    RelativeLayout accountCenterMenuRlSetting;
    @Bind(R.id.account_center_menu_customer_service)
    ImageView accountCenterMenuCustomerService;
    @Bind(R.id.account_center_menu_rl_customer_service)
    RelativeLayout accountCenterMenuRlCustomerService;
    @Bind(R.id.account_main_root)
    ScrollView accountMainRoot;
    /**
     * A new presenter is created for each view in createContentView and detached in onDestroyView.
     * loadUserInfo reads the current user from it.
     */
    private AccountCenterPresenter accountPresenter;
    /**
     * 当前账户
     */
    private LoginUserEntity userInfo;
    /**
     * 父容器Activity
     */
    private MainActivityNew mainActivity;
    /**
     * 是否加载过数据
     */
    private boolean hasLoadedOnce = false;
    /**
     * 视图是否被实例化
     */
    private boolean isPrepared = false;


    /**
     * Protected so subclasses can read it. After each setUserVisibleHint call it equals
     * getUserVisibleHint.
     */
    protected boolean isParentVisible; // 标志父类fragment是否可见

    /**
     * This can run before the view exists. Then isPrepared is false, showAddAllowed does nothing,
     * and createContentView performs the first load instead.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        MyLog.c(logTag, "setUserVisibleHint," + getUserVisibleHint());
        if (getUserVisibleHint()) {
            isParentVisible = true;
            showLoading2();
        } else {
            isParentVisible = false;
            // The onParentInvisible hook is empty here. The plain string "parentInvisible" is then
            // posted on the default EventBus for any subscriber that listens for String events.
            onParentInvisible();
            EventBus.getDefault().post("parentInvisible");
        }
    }

    /**
     * Only logs, then hands off to the lazy-load check.
     */
    protected void showLoading2() {
        MyLog.c(logTag, "父类onVisible");
        showAddAllowed();
    }

    /**
     * 当前可见时处理(实现懒加载)
     */
    protected void showAddAllowed() {
        MyLog.c(logTag, "lazyLoad---" + " mHasLoadedOnce:" + hasLoadedOnce + " isPrepared:" + isPrepared);

        // The load needs a prepared view that has not loaded yet. For example, hint true before
        // creation is skipped; createContentView then sets isPrepared and loads, setting
        // hasLoadedOnce; a later hint true is skipped again until onDestroyView clears both flags.
        if (!hasLoadedOnce && isPrepared) {
            MyLog.c(logTag, "lazyLoad-加载数据");
            hasLoadedOnce = true;
            // cancelPendingRequests calls loadUserInfo, which fills in the nickname and avatar.
            cancelPendingRequests();
        } else {
            MyLog.c(logTag, "mHasLoadedOnce:" + hasLoadedOnce + " isPrepared:" + isPrepared);
        }
    }

    /**
     * 父类不可见时处理
     */
    protected void onParentInvisible() {
    }

    /**
     * The AccountCenterView callbacks are empty, so presenter calls to them have no effect on this
     * screen.
     */
    @Override
    public void showResult(SMSBean sms) {

    }

    @Override
    public void startLoading() {

    }

    @Override
    public void onDialogCancelled() {

    }


    /**
     * The order matters: binding must come before loadUserInfo touches the views, and the
     * presenter must exist before loadUserInfo reads from it. isPrepared is set before
     * showAddAllowed, so the first call here actually loads.
     */
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_tab_main_account_center, container, false);
        ButterKnife.bind(this, view);
        accountPresenter = new AccountCenterPresenter();
        accountPresenter.attachView(this);
        isPrepared = true;

        showAddAllowed();
        return view;
    }

    @Override
    public void initViews(View view) {

    }

    @Override
    public void initData4() {
    }

    /**
     * Here this method only reloads user info; nothing is cancelled.
     */
    @Override
    public void cancelPendingRequests() {
        loadUserInfo();
    }

    /**
     * A null user leaves the header unchanged. A null nickname becomes an empty string. An empty
     * avatar URL skips Picasso, so the image keeps what it already shows; otherwise the default
     * head drawable shows until the download finishes.
     */
    private void loadUserInfo() {
        userInfo = accountPresenter.getLoginUser();
        if (userInfo != null) {
            String nick = TextUtils2.nullToEmpty(userInfo.getNick());
            user_info_tv_nick_name.setText(nick);
            String url = userInfo.getHeadImg();
            MyLog.c(logTag, "nick," + nick + "," + url);
            if (!StringUtils.isEmpty(url))
                Picasso.with(getContext()).load(url).placeholder(R.drawable.account_center_user_head_default).into(userInfoIvHeadIcon);
        }
    }

    /**
     * Reloads on every resume, so the header shows the presenter's current user each time the
     * fragment returns to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadUserInfo();
    }

    /**
     * The only message code the handler acts on; messages with any other what value are ignored.
     */
    private final int refreshMessageWhat = 1;

    /**
     * The work is posted rather than done directly, so it runs on the handler's thread in a later
     * loop turn and can be requested from any thread. Message.obtain takes a message from the
     * shared pool.
     */
    public void requestRefresh() {
        Message msg = Message.obtain();
        msg.what = refreshMessageWhat;
        refreshHandler.sendMessage(msg);
    }

    /**
     * Handler() with no looper argument binds to the looper of the thread that constructs the
     * fragment.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case refreshMessageWhat:
                    // mainActivity is null under any other host activity, and the refresh then
                    // does nothing. Otherwise this fragment becomes the back-key listener and
                    // interception is turned off.
                    if (mainActivity != null) {
                        mainActivity.setBackKeyListener(TabMainAccountCenterFragment.this);
                        mainActivity.setInterceptBackEnabled(false);
                    }
                    break;
            }
        }
    };

    /**
     * Unbinds the views, detaches the presenter and clears both lazy-load flags, so the next
     * created view starts from an unloaded, unprepared state.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        accountPresenter.detachView(this);
        hasLoadedOnce = false;
        isPrepared = false;
    }

    /**
     * These are the same eight ids the view binder hooks up.
     */
    @OnClick({R.id.user_info_iv_head_icon, R.id.account_center_menu_rl_user_home, R.id.account_center_menu_rl_dream_circle,
            R.id.account_center_menu_family_rl_family, R.id.account_center_menu_rl_my_device,
            R.id.account_center_menu_rl_my_expert, R.id.account_center_menu_rl_setting,
            R.id.account_center_menu_rl_customer_service})
    public void onViewClicked(View view) {
        // When isFastClickDefault reports true, the click is dropped before any id is examined.
        if (isFastClickDefault()) {
            return;
        }
        // An id with no case, such as the expert row, falls through and does nothing.
        switch (view.getId()) {
            case R.id.user_info_iv_head_icon://点击头像，完善个人信息
                startActivityWithBundleThenFinish(UserInfoNewActivity.class, null, false);
                break;
            case R.id.account_center_menu_rl_user_home://我的主页
                // Only the user-home row passes extras: one string pair stored under
                // bundle_key_my_home_activity.
                Bundle bunlder = new Bundle();
                bunlder.putString("bundle_key_my_home_activity", "bundle_value_me");
                startActivityWithBundleThenFinish(MyOrOtherHomeActivity.class, bunlder, false);
                break;
            case R.id.account_center_menu_rl_dream_circle://梦之圈
                startActivityWithBundleThenFinish(DreamMyFriendsListActivity.class, null, false);
                break;
            case R.id.account_center_menu_family_rl_family://家庭提醒
                startActivityWithBundleThenFinish(FamilyRemindActivity.class, null, false);
                break;
            case R.id.account_center_menu_rl_my_device://关联设备
                startActivityWithBundleThenFinish(DeviceTypeActivity.class, null, false);
                break;
            case R.id.account_center_menu_rl_setting://设置
                startActivityWithBundleThenFinish(AccountSettingActivity.class, null, false);
                break;
            case R.id.account_center_menu_rl_customer_service:
                showCallPhoneDialog();
                break;
        }
    }

    /**
     * A one-button dialog with its prompt view shown. The positive button's listener is empty. Its
     * width is 70% of the screen width, truncated to an int, so a 1080-pixel screen gives about
     * 756.
     */
    private void showWaitingDialog() {
        new DialogBuilder(getContext()).setCancelable(true).setLayout(R.layout.dialog_general_one_btn).setViewVisible(R.id.dialog_general_new_tv_prompt, true)
                .setText(R.id.dialog_general_new_tv_title, getString(R.string.test_my_device_waitting))
                .setText(R.id.dialog_general_new_btn_positive, getString(R.string.family_remind2_sure))
                .setOnClickListener(R.id.dialog_general_new_btn_positive, new ViewClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                }).setWidth((int) (ScreenUtils.getScreenWidth(getContext()) * 0.7)).setFragmentManager(getFragmentManager()).build().show();
    }


    /**
     * A two-button dialog: the positive button dials through SystemUtils.dialPhone and the
     * negative listener is empty. The width is the same truncated 70% as in the waiting dialog. It
     * uses the activity's support fragment manager, not getFragmentManager.
     */
    private void showCallPhoneDialog() {
        new DialogBuilder(getContext()).setCancelable(true).setLayout(R.layout.dialog_general_new).setText(R.id.dialog_general_new_tv_title, getString(R.string.tab_main_account_center_dialog_call_phone_content)).setOnClickListener(R.id.dialog_general_new_btn_positive, new ViewClickListener() {
            @Override
            public void onClick(View view) {
                SystemUtils.dialPhone(getContext(), "4000000000");
            }
        }).setOnClickListener(R.id.dialog_general_new_btn_negative, new ViewClickListener() {
            @Override
            public void onClick(View view) {

            }
        }).setWidth((int) (ScreenUtils.getScreenWidth(getContext()) * 0.7)).setFragmentManager(getActivity().getSupportFragmentManager()).build().show();
    }

    /**
     * Back presses routed to this listener do nothing here.
     */
    @Override
    public void handleBackIntercept() {

    }

    /**
     * The host is kept only when it is a MainActivityNew, for use by the refresh handler.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainActivityNew) {
            mainActivity = (MainActivityNew) context;
        }
    }
}
