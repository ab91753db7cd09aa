/*
 * The account tab of the main screen, showing the app version, the title, the user's nickname and
 * avatar, and entries that open account screens, check for updates or unbind the device.
 * createView inflates and binds the layout, creates and attaches an UnbindPresenter, registers on
 * the EventBus, and marks the view ready. initData3 fills the screen from the presenter's user
 * data. It runs from lazyLoad when the fragment becomes visible with a ready view, from
 * createView, and on every onResume. A confirmed unbind goes through the presenter, and
 * onUnbindSuccess then stops the WebSocketService and opens AddDeviceActivity. String events on
 * the bus tell a pending update download to retry or close.
 */
package com.qualenia.shuila.ui.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.qualenia.shuila.R;
import com.qualenia.shuila.chat.mvp.UnbindPresenter;
import com.qualenia.shuila.chat.mvp.UnbindView;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.capabilities.permission.UiThreadHelper;
import com.qualenia.shuila.service.WebSocketService;
import com.qualenia.shuila.ui.account.AboutUsActivity;
import com.qualenia.shuila.ui.account.AccountSettingActivity;
import com.qualenia.shuila.ui.account.ResetPasswordActivity;
import com.qualenia.shuila.ui.account.UserInfoActivity;
import com.qualenia.shuila.ui.base.BaseFragment;
import com.qualenia.shuila.ui.device.AddDeviceActivity;
import com.qualenia.shuila.ui.main.MainActivity;
import com.qualenia.shuila.upgrade.UpgradeManager;
import com.qualenia.shuila.util.ScreenUtils;
import com.qualenia.shuila.util.StringUtils;
import com.qualenia.shuila.util.ToastUtils;
import com.qualenia.shuila.util.a.SystemUtils;
import com.qualenia.shuila.view.dialog.BaseDialog;
import com.qualenia.shuila.view.dialog.DialogBuilder;
import com.qualenia.shuila.view.dialog.ViewClickListener;
import com.qualenia.shuila.db.UserInfo;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountMainFragment extends BaseFragment implements UnbindView,
        MainActivity.OnBackInterceptListener {

    /**
     * The action strings that onEventPermission compares against incoming String events.
     */
    public static final String PERMISSION_DENY = "permission_deny";
    public static final String PERMISSION_ALLOW = "permission_allow";

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.ll_back)
    LinearLayout llBack;
    @Bind(R.id.tv_nickname)
    TextView tvNickname;
    @Bind(R.id.tv_reset_password)
    TextView tvResetPassword;
    @Bind(R.id.tv_unbind_device)
    TextView tvUnbindDevice;
    @Bind(R.id.tv_version_update)
    TextView tvVersionUpdate;
    @Bind(R.id.tv_setting)
    TextView tvSetting;
    @Bind(R.id.tv_about_us)
    TextView tvAboutUs;
    @Bind(R.id.account_main_root)
    LinearLayout accountMainRoot;
    @Bind(R.id.user_info_iv_head_icon)
    ImageView userInfoIvHeadIcon;
    @Bind(R.id.tv_version_code)
    TextView tv_version_code;
    /**
     * Set only in onAttach, and only when the host is a MainActivity. Otherwise it stays null,
     * which is why handler2 checks it.
     */
    private MainActivity mainActivity;
    /**
     * Created on the first version-update click and then reused, so later permission events reach
     * the same instance. Before that click they are ignored.
     */
    private UpgradeManager versionUpdater;

    protected boolean visible;

    //重新设置Back按钮监听
    private Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs when a message sent by sendMessage is handled. It records tab index 3 as
            // current, clears the activity's back-intercept listener and hides the tab bar.
            MainActivity.currentPosition = 3;
            if (mainActivity != null) {
                mainActivity.setInterceptListener(null);
                mainActivity.setTabBarVisible(false);
            }
        }
    };
    private UnbindPresenter accountPresenter;
    private boolean loaded = false;
    /**
     * True from the end of createView until onDestroyView. lazyLoad calls initData3 only while
     * this is true.
     */
    private boolean viewReady = false;


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // If the hint turns visible before createView, viewReady is still false and lazyLoad does
        // nothing. createView then calls lazyLoad itself once the views are bound.
        if (getUserVisibleHint()) {
            MyLog.c(logTag, "Fragment可见");
            visible = true;
            handleBackIntercept();
        } else {
            MyLog.c(logTag, "Fragment不可见");
            visible = false;
            logout();
        }
    }

    protected void handleBackIntercept() {

        MyLog.c(logTag, "父类onVisible");
        lazyLoad();

    }

    /**
     * Empty here. setUserVisibleHint calls it each time the fragment becomes hidden, so a subclass
     * can override it.
     */
    protected void logout() {
    }


    protected void lazyLoad() {
        MyLog.c(logTag, "lazyLoad");
        MyLog.c(logTag, "lazyLoad-加载数据");
        if (viewReady)
            initData3();
    }


    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        MyLog.c("jxx", "调用AccountMainFragment");
        View root = inflater.inflate(R.layout.fragment_account_main, container, false);
        // Binding has to come first, because llBack and the other fields below are null until it
        // runs.
        ButterKnife.bind(this, root);
        llBack.setVisibility(View.INVISIBLE);
        // The presenter must be attached before lazyLoad, because initData3 reads the user info
        // from it.
        accountPresenter = new UnbindPresenter(getActivity());
        accountPresenter.attachView(this);
        // Paired with the EventBus unregister call in onDestroyView. Keep both tied to the view's
        // lifecycle.
        EventBus.getDefault().register(this);
        // Set just before lazyLoad so the call below can reach initData3.
        viewReady = true;
        lazyLoad();
        return root;
    }

    public void sendMessage() {
        MyLog.e(logTag, "sendMessage");
        // The message carries no data. It is handled later on the handler's looper thread rather
        // than inside this call.
        Message msg = handler2.obtainMessage();
        msg.sendToTarget();
    }

    @Override
    public void initView(View rootView) {


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        MyLog.c(logTag, "onAttach");
        if (context instanceof MainActivity) {
            mainActivity = (MainActivity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        accountPresenter.detachView(this);
    }

    @Override
    public void initData3() {
        // 初始化
        MyLog.c("jxx", "AccountFragment initData()");
        // Prefixes the version name with "V", so a version name of 1.2.0 shows as V1.2.0.
        tv_version_code.setText("V" + SystemUtils.getAppVersionName(mainActivity));
        // getString needs the fragment to be attached. When it is not, the title is left as it
        // was.
        if (isAdded()) {
            tvTitle.setText(getString(R.string.account_main_title));
        }
        UserInfo user = accountPresenter.getUserInfo();
        String wxAvatorUrl = accountPresenter.getUserId();
        if (user != null) {
            String name = user.getNickName();
            // An empty nickname leaves the current text in place instead of blanking it.
            if (!StringUtils.isEmpty(name)) {
                tvNickname.setText(name);
            }
            String filePath = user.getLocalPicPath();
            String avator = user.getHead();
            // Avatar order: the user's head URL first, then the local picture file. Only when
            // there is no user record at all is the presenter's user-id string loaded as the image
            // source. The placeholder shows while Picasso loads.
            if (!StringUtils.isEmpty(avator)) {
                Picasso.with(getActivity())
                        .load(avator)
                        .placeholder(R.drawable.chat_rv_list_item_head_user)
                        .into(userInfoIvHeadIcon);
            } else if (!StringUtils.isEmpty(filePath)) {
                File headIcon = new File(filePath);
                MyLog.c(logTag, "file:" + headIcon.getAbsolutePath());
                Picasso.with(getActivity())
                        .load(headIcon)
                        .placeholder(R.drawable.chat_rv_list_item_head_user)
                        .into(userInfoIvHeadIcon);
            }
        } else if (!StringUtils.isEmpty(wxAvatorUrl)) {
            Picasso.with(getActivity())
                    .load(wxAvatorUrl)
                    .placeholder(R.drawable.chat_rv_list_item_head_user)
                    .into(userInfoIvHeadIcon);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        MyLog.c(logTag, "onResume");
        // Refreshes the screen on every resume. This does not go through lazyLoad, so it does not
        // check viewReady.
        initData3();
    }


    @Override
    public void onPause() {
        super.onPause();
        MyLog.c(logTag, "onPause");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields. After this, viewReady is reset below so that lazyLoad stops
        // reaching initData3.
        ButterKnife.unbind(this);
        accountPresenter.detachView(this);
        EventBus.getDefault().unregister(this);
        loaded = false;
        viewReady = false;
    }


    @Override
    public void onBackIntercepted() {

    }

    @Override
    public void showAvatar(String filePath, String avator) {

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
    public void showResult(SMSBean bean) {
        // The response is handed to handleResponse, which this class inherits.
        handleResponse(bean);
    }

    @Override
    public void onUnbindSuccess() {
        // The block runs through UiThreadHelper on the activity's UI thread, so the toast and
        // navigation are on the main thread.
        UiThreadHelper.runOnUiThread(getActivity(), new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                ToastUtils.showToastSafely(getActivity(), getResources().getString(R.string.user_info_unbind_device_success));
                // A sticky post stays on the bus, so subscribers that register later still receive
                // "unbind_service". This fragment's own String subscriber matches neither
                // permission action and ignores it.
                EventBus.getDefault().postSticky("unbind_service");
                // connect is called before disconnect, and the WebSocketService is then stopped
                // before moving on to AddDeviceActivity.
                accountPresenter.connect();
                accountPresenter.disconnect();
                stopWebSocketService();
                openActivityClearTop(AddDeviceActivity.class, true, true);
            }
        });
    }


    private void stopWebSocketService() {
        // An explicit intent for WebSocketService. stopService has no effect if the service is not
        // running.
        Intent intent = new Intent(getActivity(), WebSocketService.class);
        getActivity().stopService(intent);
    }


    @OnClick({R.id.user_info_rl_modify_head_icon, R.id.tv_nickname, R.id.tv_reset_password, R.id.tv_unbind_device, R.id.tv_version_update, R.id.tv_setting, R.id.tv_about_us})
    public void onViewClicked(View view) {
        // A click the base class reports as a double click returns here, before any navigation.
        if (checkDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.user_info_rl_modify_head_icon:
                //切换到个人信息界面
                mainActivity.startActivityWithBundle(UserInfoActivity.class, null);
                break;
            case R.id.tv_reset_password:

                mainActivity.startActivityWithBundle(ResetPasswordActivity.class, null);
                break;
            case R.id.tv_unbind_device:
                showUnbindDialog();
                break;

            case R.id.tv_version_update:
                if (versionUpdater == null) {
                    // Created lazily with false as its second argument, then reused for later
                    // checks and for permission events.
                    versionUpdater = new UpgradeManager(getActivity(), false);
                }
                versionUpdater.checkVersion(logTag);
                break;
            case R.id.tv_setting:
                mainActivity.startActivityWithBundle(AccountSettingActivity.class, null);
                break;
            case R.id.tv_about_us:
                mainActivity.startActivityWithBundle(AboutUsActivity.class, null);
                break;
        }
    }

    /***
     * 权限请求结果处理
     ***/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPermission(String action) {
        MyLog.c(logTag, "onEventPermission");
        // Handled on the main thread because of ThreadMode.MAIN. Any String event that equals
        // neither constant falls through without action, and nothing happens while versionUpdater
        // is still null.
        if (PERMISSION_ALLOW.equals(action)) {
            //点击了授权
            if (versionUpdater != null) {
                versionUpdater.retryDownload();
            }
        } else if (PERMISSION_DENY.equals(action)) {
            //点击了拒绝授权
            if (versionUpdater != null) {
                versionUpdater.dismissDownloadView();
            }
        }
    }

    private void showUnbindDialog() {
        // A cancelable dialog using the general layout. Only the positive button starts the
        // unbind, and its result is not handled inside this method.
        BaseDialog builder = new DialogBuilder(getContext())
                .setCancelable(true)
                .setLayout(R.layout.dialog_general_new)
                .setOnClickListener(R.id.dialog_general_new_btn_positive, new ViewClickListener() {
                    @Override
                    public void onClick(View v) {
                        accountPresenter.unbindDevice(logTag);
                    }
                })

                .setOnClickListener(R.id.dialog_general_new_btn_negative, new ViewClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })

                .setWidth((int) (ScreenUtils.getScreenWidth(getContext()) * 0.7))
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .build();
        builder.show();
    }

    private void showPopup(PopupWindow popWindow, View parent) {
        popWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setTouchable(true);
        // Focusable and outside-touchable, with a BitmapDrawable background so that touches
        // outside the popup can close it.
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setAnimationStyle(R.style.Animations_GrowFromBottom);
        // The popup is positioned in the window of accountMainRoot, at Gravity.TOP with a vertical
        // offset of 5000.
        popWindow.showAtLocation(accountMainRoot, Gravity.TOP, 0, 5000);
    }

    @Override
    public void showError(String error) {
        // The error is shown as a toast through the base class's UI-thread helper, so the caller
        // may be on any thread.
        showToastOnUiThread(error);
    }
}
