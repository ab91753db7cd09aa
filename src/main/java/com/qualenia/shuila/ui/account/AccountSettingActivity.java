/*
 * Account settings screen from which the user can reset the password, clear the cache, send
 * feedback, open the about page or log out. initParams inflates the layout and binds the views,
 * initData2 creates and attaches a SettingsPresenter, and refreshData asks that presenter for the
 * cache size, which is displayed through showCacheSize. Clear-cache and logout go through a
 * confirmation dialog before reaching the presenter, and the presenter callbacks are applied
 * through UiThreadHelper. A successful logout empties the stored token and device id and restarts
 * at the login screen.
 */
package com.qualenia.shuila.ui.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.qualenia.shuila.MyApplication;
import com.qualenia.shuila.R;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.prefs.PrefsHolder;
import com.qualenia.shuila.prefs.UserPrefs;
import com.qualenia.shuila.capabilities.permission.UiThreadHelper;
import com.qualenia.shuila.mvp.profile.SettingsPresenter;
import com.qualenia.shuila.mvp.profile.SettingsView;
import com.qualenia.shuila.ui.base.BaseActivity;
import com.qualenia.shuila.ui.login.LoginActivity;
import com.qualenia.shuila.util.ScreenUtils;
import com.qualenia.shuila.view.dialog.DialogBuilder;
import com.qualenia.shuila.view.dialog.ViewClickListener;

public class AccountSettingActivity extends BaseActivity implements SettingsView {

    @Bind(R.id.account_setting_tv_clear_cache)
    TextView accountSettingTvClearCache;
    @Bind(R.id.account_setting_rl_clear_cache)
    RelativeLayout accountSettingRlClearCache;
    @Bind(R.id.account_setting_rl_feedback)
    RelativeLayout accountSettingRlFeedback;
    @Bind(R.id.account_setting_ll_root)
    LinearLayout accountSettingLlRoot;
    @Bind(R.id.account_setting_rl_reset_password)
    RelativeLayout account_setting_rl_reset_password;
    @Bind(R.id.account_setting_rl_about_us)
    RelativeLayout account_setting_rl_about_us;
    @Bind(R.id.account_setting_btn_logout)
    Button account_setting_btn_logout;

    /**
     * Null until initData2 runs; refreshData, the dialog actions and onDestroy all dereference it,
     * so they rely on initData2 having run first.
     */
    private SettingsPresenter presenter;

    @Override
    public void initParams() {
        setContentView(R.layout.activity_account_setting);
        ButterKnife.bind(this);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void refreshData() {
        // Asks the presenter for the cache size on each refresh; the label is only set when the
        // presenter calls showCacheSize.
        presenter.calculateCacheSize();
    }

    @Override
    public void initData2() {
        titleView.setText(getResString(R.string.account_setting_title));

        presenter = new SettingsPresenter(this);
        // Paired with detachView in onDestroy, so attach and detach happen once each per activity
        // instance.
        presenter.attachView(this);
    }

    @Override
    public void showAvatar(String url, String s) {

    }

    @Override
    public void showLoading2() {

    }

    @Override
    public void startLoading() {

    }

    @Override
    public void showResult(SMSBean result) {
        // Presenter results are passed unchanged to the base class's handleResponse.
        handleResponse(result);
    }

    @Override
    public void stopLoading() {

    }

    @OnClick({R.id.account_setting_rl_reset_password, R.id.account_setting_rl_clear_cache, R.id.account_setting_rl_feedback, R.id.account_setting_rl_about_us, R.id.account_setting_btn_logout})
    public void onViewClicked(View view) {
        // When the base class reports a repeated click the tap is dropped, in addition to the
        // binder's own debounce.
        if(checkDoubleClick())
        {
            return;
        }
        // Reset password, feedback and about open their screens directly; clear cache and logout
        // only open a confirmation dialog, so nothing changes until its positive button is
        // pressed.
        switch (view.getId()) {
            case R.id.account_setting_rl_reset_password:
                startActivityWithBundle(ResetPasswordActivity.class, null);
                break;
            case R.id.account_setting_rl_clear_cache:
                showClearCacheDialog();
                break;
            case R.id.account_setting_rl_feedback:
                startActivityWithBundle(FeedBackActivity.class, null);
                break;
            case R.id.account_setting_rl_about_us:
                startActivityWithBundle(AboutUsNewActivity.class, null);
                break;
            case R.id.account_setting_btn_logout:
                showLogoutDialog();
                break;
        }
    }

    private void showClearCacheDialog()
    {
        // Cancelable dialog whose width is 70 percent of the screen width, truncated to an int: on
        // a 1080-pixel-wide screen, (int)(1080 * .7) gives 756.
        new DialogBuilder(this)
                .setCancelable(true)
                .setLayout(R.layout.dialog_general_new)
                .setText(R.id.dialog_general_new_tv_title, getResString(R.string.account_setting_clear_cache_content))
                .setText(R.id.dialog_general_new_btn_positive, getResString(R.string.account_setting_clear_cache_btn))
                .setText(R.id.dialog_general_new_btn_negative, getResString(R.string.account_setting_cancel))
                .setOnClickListener(R.id.dialog_general_new_btn_positive, new ViewClickListener() {
                    @Override
                    public void onClick(View view) {
                        clearCache();
                    }
                })
                .setOnClickListener(R.id.dialog_general_new_btn_negative, new ViewClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                })
                .setWidth((int)(ScreenUtils.getScreenWidth((Context) this) * .7))
                .setFragmentManager(getSupportFragmentManager()).build().show();
    }

    private void showLogoutDialog(){
        // Uses the same layout and sizing as the clear-cache dialog; only the positive button
        // leads anywhere, calling logout, which hands logTag to the presenter.
        new DialogBuilder(this)
                .setCancelable(true)
                .setLayout(R.layout.dialog_general_new)
                .setText(R.id.dialog_general_new_tv_title, getResString(R.string.account_setting_logout_content))
                .setText(R.id.dialog_general_new_btn_positive, getResString(R.string.account_setting_sure))
                .setText(R.id.dialog_general_new_btn_negative, getResString(R.string.account_setting_cancel))
                .setOnClickListener(R.id.dialog_general_new_btn_positive, new ViewClickListener() {
                    @Override
                    public void onClick(View view) {
                        logout();
                    }
                })
                .setOnClickListener(R.id.dialog_general_new_btn_negative, new ViewClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                })
                .setWidth((int)(ScreenUtils.getScreenWidth((Context) this) * .7))
                .setFragmentManager(getSupportFragmentManager()).build().show();
    }

    private void logout() {
        presenter.logout(logTag);
    }

    private void clearCache() {
        presenter.clearCache();
    }

    private void showPopupWindow(PopupWindow popupWindow, View view) {
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.Animations_GrowFromBottom);
        popupWindow.showAtLocation(accountSettingLlRoot, Gravity.TOP, 0, 5000); // 设置layout在PopupWindow中显示的位置
    }

    @Override
    public void showCacheSize(final String cacheSize) {
        // Views may only be changed on the main thread, so the text update goes through
        // UiThreadHelper like the other presenter callbacks.
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                accountSettingTvClearCache.setText(cacheSize);
            }
        });
    }

    @Override
    public void onLogoutSuccess() {
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                // The stored token and device id are set to empty strings before this screen is
                // left.
                UserPrefs prefsHolder = PrefsHolder.getInstance().getUserPrefs();
                prefsHolder.setToken("");
                prefsHolder.setDeviceId("");
                // Removes the JPush alias, passing 666 as the sequence argument that JPush returns
                // in its alias callback.
                JPushInterface.deleteAlias(AccountSettingActivity.this, 666);
                Intent p = new Intent(AccountSettingActivity.this, LoginActivity.class);
                // NEW_TASK together with CLEAR_TASK clears the existing task before LoginActivity
                // starts, so Back from the login screen does not return to this settings page.
                p.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(p);
                // The application's music service is unbound last, after the login activity has
                // been launched.
                MyApplication.instance.unbindMusicService();
            }
        });
    }

    @Override
    public void showError(final String message) {
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                showToast(message);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView(this);
    }





}
