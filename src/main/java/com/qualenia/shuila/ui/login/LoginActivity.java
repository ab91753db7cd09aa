/*
 * Runs the phone-and-password login screen as the LoginView of an AuthPresenter. initParams lays
 * out and binds the views, initData2 creates the presenter once and fills in the saved phone and
 * password, and btn_login checks the input before calling presenter.login. Presenter callbacks
 * come back through the LoginView methods, most of which post their work to the UI thread;
 * onLoginSuccess switches on picture verification, after which showPicVerify and showVerifyBitmap
 * fill in the image and later login calls send the typed code with it. showLoading2 records app
 * startup and opens MainActivityNew.
 */
package com.qualenia.shuila.ui.login;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualenia.shuila.R;
import com.qualenia.shuila.account.auth.AuthPresenter;
import com.qualenia.shuila.account.auth.LoginView;
import com.qualenia.shuila.bean.account.PicVerifyBean;
import com.qualenia.shuila.bean.net.LoginUserInfoBean;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.c.RestScheduleConstants;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.capabilities.permission.UiThreadHelper;
import com.qualenia.shuila.prefs.PrefsHolder;
import com.qualenia.shuila.prefs.UserPrefs;
import com.qualenia.shuila.ui.base.BaseActivity;
import com.qualenia.shuila.ui.main.MainActivityNew;
import com.qualenia.shuila.util.StringUtils;
import com.qualenia.shuila.view.ClearEditText;
import com.qualenia.shuila.view.CustomDialog;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements LoginView {

    /**
     * Created and attached lazily in initData2; login, picture loading and the back-key handler
     * call it, so they assume initData2 has run.
     */
    AuthPresenter presenter;

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.et_phone)
    ClearEditText etPhone;
    @Bind(R.id.et_password)
    EditText etPassword;
    @Bind(R.id.et_verify_code)
    EditText etVerifyCode;
    @Bind(R.id.iv_verify_code)
    ImageView ivVerifyCode;
    @Bind(R.id.ll_verify_code)
    LinearLayout llVerifyCode;
    @Bind(R.id.tv_forgot_password)
    TextView tvForgotPassword;
    @Bind(R.id.btn_login)
    Button btnLogin;

    @Bind(R.id.ll_back)
    LinearLayout llBack;
    @Bind(R.id.ll_password)
    LinearLayout llPassword;

    @Bind(R.id.login_iv_eye)
    ImageView login_iv_eye;
    @Bind(R.id.login_ll_register)
    LinearLayout login_ll_register;

    /**
     * Latest picture-verification data from showPicVerify; null until the first one arrives, which
     * is why the login path falls back to id 0.
     */
    private PicVerifyBean picVerify;
    /**
     * Tracks which transformation etPassword currently has, flipped by the eye click.
     */
    private boolean passwordHidden = true;
    /**
     * Only ever set to true, by onLoginSuccess; from then on login requires a code and error or
     * result callbacks request a new picture.
     */
    private boolean needVerifyCode = false;

    @Override
    public void initParams() {

        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // INVISIBLE hides the back control but keeps its space in the layout, unlike GONE.
        llBack.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initData2() {
        // Guards against a second presenter if initData2 runs again on this activity.
        if (presenter == null) {
            presenter = new AuthPresenter();
            presenter.attachView(this);
        }
        UserPrefs userPrefs = PrefsHolder.getInstance().getUserPrefs();
        String phone = userPrefs.getPhone();
        // The saved password is looked up by the saved phone; empty values leave the fields as
        // they are.
        String password = userPrefs.getPassword(phone);
        if (!StringUtils.isEmpty(password)) {
            etPassword.setText(password);
        }
        if (!StringUtils.isEmpty(phone)) {
            etPhone.setText(phone);
        }
        etPhone.setFocusable(true);//获取输入焦点
        etPhone.setFocusableInTouchMode(true);
        etPhone.requestFocus();
        // Runs after the text is set so the cursor lands after the restored number; with no saved
        // phone it is at 0.
        etPhone.setSelection(etPhone.getText().length());//设置光标移动到末尾(最后一位)
        etPhone.setClearListener(new ClearEditText.OnClearListener() {
            @Override
            public void onClear() {
                // Clearing the phone also empties the password field, so the password restored for
                // that phone goes with it.
                etPassword.setText("");
            }
        });
    }

    @Override
    public void refreshData() {
        titleView.setText(getResString(R.string.login_title));
    }

    @Override
    public void initListener() {

    }

    @Override
    public void startLoading() {
        // Each call creates a new dialog and replaces loadingDialog; stopLoading dismisses only
        // the latest one.
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                loadingDialog = new CustomDialog(LoginActivity.this, getResString(R.string.login_logging), keyListener);
            }
        });
    }

    @Override
    public void stopLoading() {
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                // stopLoading can be called before any startLoading, when no dialog exists yet.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    private CustomDialog loadingDialog;
    DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Only the first BACK event counts; repeats from holding the key have a nonzero repeat
            // count and are ignored. Pending requests tagged logTag are cancelled before the
            // dialog closes, and returning false lets the dialog handle the key as well.
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
                presenter.cancel(logTag);
                loadingDialog.dismiss();
            }
            return false;
        }
    };

    @OnClick({R.id.iv_verify_code, R.id.login_ll_register, R.id.btn_login, R.id.tv_forgot_password, R.id.tv_title, R.id.ll_verify_code})
    public void onViewClicked(View view) {
        // Returns with no action when BaseActivity's checkDoubleClick reports true.
        if (checkDoubleClick()) {
            return;
        }
        MyLog.c(logTag, "onViewClicked");
        // Every branch waits on checkNetworkConnected; when it returns false the click does
        // nothing here.
        if (checkNetworkConnected(view)) {
            switch (view.getId()) {
                case R.id.iv_verify_code://点击验证码
                    MyLog.c(logTag, "iv_verify_code");
                    loadPicVerifyIfNeeded();
                    break;
                case R.id.login_ll_register://登录界面点击注册
                    Bundle bundle = new Bundle();
                    // Register and forgot-password open the same RegisterActivity1 and differ only
                    // in the REGISTER_FLOW value, 601 here and 600 below.
                    bundle.putInt(RestScheduleConstants.REGISTER_FLOW, 601);
                    startActivityWithBundle(RegisterActivity1.class, bundle);
                    break;
                case R.id.btn_login:
                    String phone = StringUtils.getText(etPhone);//手机号
                    String password = StringUtils.getText(etPassword);//密码
                    // Checks run in order and the first failure wins: for input 12345 the length
                    // test fires, so the user sees login_phone_null, not login_phone_error;
                    // presenter.checkPhone only sees numbers of 11 or more characters.
                    if (StringUtils.isEmpty(etPhone) || (StringUtils.getLength(etPhone) < 11)) {
                        showToast(getResString(R.string.login_phone_null));
                    } else if (StringUtils.isEmpty(etPassword)) {
                        showToast(getResString(R.string.login_password_null));
                    } else if (!presenter.checkPhone(etPhone)) {
                        showToast(getResString(R.string.login_phone_error));
                    } else if (needVerifyCode && StringUtils.isEmpty(etVerifyCode)) {
                        showToast(getResString(R.string.login_input_verify));
                    } else {
                        //login 登录
                        if (!needVerifyCode) {
                            // Without verification an empty code and image id 0 are sent.
                            presenter.login(logTag, phone, password, "", 0);
                        } else {
                            String verifyCode = StringUtils.getText(etVerifyCode);//验证码
                            // If verification is on but no picture data has arrived yet, id 0 is
                            // sent with the typed code.
                            int verifyImageUrlId = picVerify == null ? 0 : picVerify.getInfo().getImgVerCodeId();
                            presenter.login(logTag, phone, password, verifyCode, verifyImageUrlId);
                        }
                    }
                    break;
                case R.id.tv_forgot_password://忘记密码
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt(RestScheduleConstants.REGISTER_FLOW, 600);
                    startActivityWithBundle(RegisterActivity1.class, bundle1);
                    break;
            }
        }
    }

    /**
     * 点击密码可见或者不可见
     */
    @OnClick(R.id.login_iv_eye)
    public void onViewClicked() {
        if (checkDoubleClick()) {
            return;
        }

        //判断是否可见
        if (passwordHidden) {
            //设置EditText文本为可见的
            login_iv_eye.setBackgroundResource(R.drawable.login_eye_visible);
            // HideReturnsTransformationMethod shows the text in plain form;
            // PasswordTransformationMethod below masks it again.
            HideReturnsTransformationMethod visibleMethod = HideReturnsTransformationMethod.getInstance();
            etPassword.setTransformationMethod(visibleMethod);
            passwordHidden = false;
        } else {
            //设置EditText文本为隐藏的
            login_iv_eye.setBackgroundResource(R.drawable.login_eye_invisible);
            PasswordTransformationMethod hiddenMethod = PasswordTransformationMethod.getInstance();
            etPassword.setTransformationMethod(hiddenMethod);
            passwordHidden = true;
        }
        // 切换后将EditText光标置于末尾
        int charSequence = etPassword.getText().toString().length();
        etPassword.setSelection(charSequence);
    }

    private void loadPicVerifyIfNeeded() {
        if (needVerifyCode) {
            // Requests a new picture for whatever phone is typed now; does nothing before
            // verification is turned on.
            presenter.loadPicVerify(logTag, StringUtils.getText(etPhone));
        }
    }

    private void loadVerifyBitmap() {
        if (needVerifyCode) {
            // picVerify must be set here; this is reached only from showPicVerify after the field
            // is assigned.
            presenter.loadVerifyBitmap(logTag, picVerify.getInfo().getImgVerCodeUrl());
        }

    }

    @Override
    public void showLoading2() {
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                MyLog.c(logTag, "onSuccess");
                UserPrefs userPrefs = PrefsHolder.getInstance().getUserPrefs();
                String deviceId = userPrefs.getDeviceId();
                String macNet = userPrefs.getMacNet();
                MyLog.c(logTag, "iAdPresenter.appStartUpAddLog-2");
                // Startup is logged through the presenter before MainActivityNew is opened.
                presenter.appStartUpLog(logTag);
                if (StringUtils.isEmpty(deviceId) || StringUtils.isEmpty(macNet)) {
                    openActivityWithFinish(MainActivityNew.class, true);
                } else {
                    openActivityWithFinish(MainActivityNew.class, true);
                }

            }
        });
    }

    @Override
    public void showAvatar(final String message, String errCode) {

        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                showToast(message);
                MyLog.c(logTag, "errorMsg:" + message);
                // A failed request also fetches a fresh picture while verification is on.
                loadPicVerifyIfNeeded();
            }
        });
    }

    @Override
    public void showResult(SMSBean data) {
        // Unlike most callbacks this one is not posted to the UI thread; the picture request and
        // handleResponse run on the calling thread.
        loadPicVerifyIfNeeded();
        handleResponse(data);
    }


    @Override
    public void onLoginSuccess(LoginUserInfoBean info) {
        MyLog.c(logTag, "onOnLoginFailCountMax");
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                // Runs on the UI thread; after this the verification row is visible and the next
                // btn_login click sends the typed code with picVerify's image id.
                needVerifyCode = true;
                setViewVisibleOrGone(llVerifyCode, true);
                loadPicVerifyIfNeeded();
            }
        });
    }

    @Override
    public void showPicVerify(PicVerifyBean picVerify) {
        MyLog.c(logTag, "onGetPicVerifyURLSuccessful");
        // Assigned before posting to the UI thread, so loadVerifyBitmap() reads the new value.
        this.picVerify = picVerify;
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                loadVerifyBitmap();
            }
        });
    }

    @Override
    public void showError(String message) {
        MyLog.c(logTag, "onGetPicVerifyURLFailure");
        // Shown directly with showToast2, without posting to the UI thread.
        showToast2(message);
    }

    @Override
    public void showVerifyBitmap(final Bitmap bitmap) {
        MyLog.c(logTag, "onDownPicVerifySuccessful");
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                // ImageView changes must happen on the UI thread, hence the post.
                ivVerifyCode.setImageBitmap(bitmap);
            }
        });
    }

    @Override
    public void showVerifyError(final String message) {
        MyLog.c(logTag, "onDownPicVerifyFailure");
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                showToast(message);
            }
        });
    }


}
