/*
 * Collects a new password and, depending on a mode value from the launching intent, sends it
 * either as a password update or as a registration for the given phone number. initData2 reads the
 * mode and phone and creates a LoginPresenter attached to this activity as its view; the Next
 * button checks the text and hands it to the presenter. The presenter answers through the
 * LoginView2 callbacks: startLoading shows a dialog whose back key cancels the request by logTag,
 * onError and showAvatar toast a message, and onSuccess or showLoading2 move on to
 * MainActivityNew. The eye icon switches the field between masked and plain text.
 */
package com.qualenia.shuila.ui.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualenia.shuila.R;
import com.qualenia.shuila.account.auth.LoginPresenter;
import com.qualenia.shuila.account.auth.LoginView2;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.c.RestScheduleConstants;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.capabilities.permission.UiThreadHelper;
import com.qualenia.shuila.prefs.PrefsHolder;
import com.qualenia.shuila.prefs.UserPrefs;
import com.qualenia.shuila.ui.base.BaseActivity;
import com.qualenia.shuila.ui.main.MainActivityNew;
import com.qualenia.shuila.util.StringUtils;
import com.qualenia.shuila.util.a.SystemUtils;
import com.qualenia.shuila.view.CustomDialog;

/**
 * 设置新密码页面
 */

public class RegisterActivity3 extends BaseActivity implements LoginView2 {
    //跳转到注册页面或者忘记密码界面的标识
    private int registerType;
    //电话号码
    private String phone;
    //显示密码按钮控制，为true时密码处于隐藏状态
    private boolean passwordHidden = true;
    //添加返回键事件
    DialogInterface.OnKeyListener backKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Only the first back event (repeat count 0) acts, so holding the key does not call
            // cancelRequest again and again.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                // This listener is attached only to the dialog created in startLoading, so
                // loadingDialog is set whenever it fires.
                presenter.cancelRequest(logTag);
                loadingDialog.dismiss();
            }
            // Returning false leaves the key event unconsumed, so the dialog's own back handling
            // still runs after this.
            return false;
        }
    };
    /**
     * Replaced by a new dialog on each startLoading; stopLoading and the back key dismiss
     * whichever one is current.
     */
    private CustomDialog loadingDialog;
    @Bind(R.id.login_iv_eye)
    ImageView login_iv_eye;
    @Bind(R.id.et_set_password)
    EditText etSetPassword;
    @Bind(R.id.register_btn_next)
    Button register_btn_next;
    /**
     * Null until initData2 runs; the click handler and the callbacks use it without a null check.
     */
    private LoginPresenter presenter;


    @Override
    public void initParams() {

        setContentView(R.layout.activity_register3);
        // Must follow setContentView, because the @Bind fields are looked up in the layout just
        // set.
        ButterKnife.bind(this);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void refreshData() {
        // backLayout, cancelView and titleView come from BaseActivity; this screen swaps the back
        // control for a cancel control and sets its own title.
        setViewVisibleOrGone(backLayout, false);
        setViewVisibleOrGone(cancelView, true);
        int titleText = R.string.register3_title;
        String titleText2 = getResString(titleText);
        titleView.setText(titleText2);
    }

    @Override
    public void initData2() {
        Bundle bundle = this.getIntent().getExtras();
        // Unboxing cast: if the extras or this key are missing, this throws NullPointerException.
        // The value picks the request in onViewClicked: 600 updates the password, 601 registers.
        registerType = (int) bundle.get(RestScheduleConstants.REGISTER_FLOW);
        phone = (String) bundle.get(RestScheduleConstants.REGISTER_PHONE_FLOW);

        presenter = new LoginPresenter();
        presenter.attachView(this);
    }


    @Override
    public void startLoading() {
        // The dialog is built inside UiThreadHelper.runOnUiThread, as the other presenter
        // callbacks do with their UI work.
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                loadingDialog = new CustomDialog(RegisterActivity3.this, getResString(R.string.register3_loading), backKeyListener);
            }
        });
    }

    @Override
    public void stopLoading() {
        // Covers a stopLoading that arrives before any startLoading has created a dialog.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showResult(SMSBean smsBean) {
        // Response handling is left to BaseActivity.handleResponse.
        handleResponse(smsBean);
    }


    /**
     * Ignored when a double click is detected or there is no network. An empty field shows a
     * prompt. Otherwise the text goes to the password check, and a failure shows the
     * illegal-password toast.
     */
    @OnClick({R.id.register_btn_next})
    public void onViewClicked(View view) {
        if (checkDoubleClick()) return;
        if (checkNetworkConnected(view)) {

            switch (view.getId()) {
                case R.id.register_btn_next:
                    if (StringUtils.isEmpty(etSetPassword)) {
                        showToast(getResString(R.string.register3_input_password));
                    } else if (StringUtils.isValidPassword(StringUtils.getText(etSetPassword))) {
                        // Any registerType other than 600 or 601 sends nothing and shows no
                        // message. For example, with registerType 600 the phone and the field text
                        // go to presenter.updatePassword, tagged with logTag so the back key on
                        // the loading dialog can cancel it.
                        switch (registerType) {
                            case 600:
                                presenter.updatePassword(logTag, phone, StringUtils.getText(etSetPassword));
                                break;
                            case 601:
                                //发送注册请求
                                presenter.register(logTag, phone, StringUtils.getText(etSetPassword), SystemUtils.getVersionName(RegisterActivity3.this));
                                break;
                        }
                    } else {
                        showToast(getResString(R.string.register3_password_illegal));
                    }
                    break;
            }
        }
    }


    /**
     * 是否显示用户输入的密码的切换按钮------------点击事件的处理
     */
    @OnClick(R.id.login_iv_eye)
    public void onViewClicked() {
        if (checkDoubleClick())
            return;
        if (passwordHidden) {//现在是不可见，点击后要显示密码

            login_iv_eye.setBackgroundResource(R.drawable.login_eye_visible);
            HideReturnsTransformationMethod method1 = HideReturnsTransformationMethod.getInstance();
            etSetPassword.setTransformationMethod(method1);
            passwordHidden = false;
        } else {//现在是可见的状态,应该设置为不可见
            login_iv_eye.setBackgroundResource(R.drawable.login_eye_invisible);
            PasswordTransformationMethod method = PasswordTransformationMethod.getInstance();
            etSetPassword.setTransformationMethod(method);
            passwordHidden = true;
        }
        //将光标移动到最后
        int index = etSetPassword.getText().toString().length();
        etSetPassword.setSelection(index);

    }


    /**
     * Shows the message as a toast on the UI thread; flag is not used here.
     */
    @Override
    public void showAvatar(final String message, String flag) {
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                showToast(message);
            }
        });
    }

    /**
     * Logs app start-up through the presenter, then opens MainActivityNew through
     * openActivityClearTop.
     */
    @Override
    public void showLoading2() {
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                MyLog.log(logTag, "iRegister3Presenter.appStartUpAddLog-4");
                presenter.logAppStartUp(logTag);
                openActivityClearTop(MainActivityNew.class, true, true);
            }
        });
    }

    /**
     * Shows the success toast and logs start-up, then reads the device id and network name from
     * UserPrefs to tell a new user from a returning one. Both branches start MainActivityNew with
     * NEW_TASK | CLEAR_TASK, which empties the task so back cannot return to this flow, and then
     * finish this activity.
     */
    @Override
    public void onSuccess() {
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                showToast(getResString(R.string.register3_set_new_password_success));
                MyLog.log(logTag, "iRegister3Presenter.appStartUpAddLog-3");
                presenter.logAppStartUp(logTag);
                UserPrefs prefs = PrefsHolder.getInstance().getUserPrefs();
                String deviceAddress = prefs.getDeviceId();
                String netName = prefs.getMacNet();

                if (StringUtils.isBlank(deviceAddress) || StringUtils.isBlank(netName)) {//新用户
                    Intent intent = new Intent(RegisterActivity3.this, MainActivityNew.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else {//老用户
                    Intent intent = new Intent(RegisterActivity3.this, MainActivityNew.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    /**
     * Shows the presenter's error text as a toast on the UI thread.
     */
    @Override
    public void onError(final String message) {
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                showToast(message);
            }
        });
    }


}
