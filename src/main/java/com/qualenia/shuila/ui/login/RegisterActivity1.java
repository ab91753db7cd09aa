/*
 * First step of a phone-number flow: the user enters a number, ticks the disclaimer and, when
 * required, types a picture code, and the screen then moves on to RegisterActivity2. Clicks go
 * through onViewClicked, which validates the input and calls RegisterPresenter, and the presenter
 * answers through the RegisterView callbacks, which post UI work with UiThreadHelper. The next
 * button runs verifyImageCode, then onVerifySuccess, sendSmsCode, checkUsername, and finally
 * onUsernameAvailable or showError. pageMode picks the title and what a free username leads to,
 * and the static verifyRequired, set from RegisterActivity2, switches the picture-code step on.
 */
package com.qualenia.shuila.ui.login;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualenia.shuila.R;
import com.qualenia.shuila.account.auth.RegisterPresenter;
import com.qualenia.shuila.account.auth.RegisterView;
import com.qualenia.shuila.bean.account.PicVerifyBean;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.c.RestScheduleConstants;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.capabilities.permission.UiThreadHelper;
import com.qualenia.shuila.ui.base.BaseActivity;
import com.qualenia.shuila.util.StringUtils;
import com.qualenia.shuila.view.CustomDialog;

public class RegisterActivity1 extends BaseActivity implements RegisterView {
    @Bind(R.id.et_phone)
    EditText etPhone;
    @Bind(R.id.et_verify_code)
    EditText etVerifyCode;
    @Bind(R.id.iv_verify_code)
    ImageView ivVerifyCode;
    @Bind(R.id.register_btn_next)
    Button register_btn_next;
    @Bind(R.id.register1_ck_state)
    CheckBox register1_ck_state;
    @Bind(R.id.register1_tv_disclaimer)
    TextView register1TvDisclaimer;
    @Bind(R.id.register1_ll_disclaimer)
    LinearLayout register1LlDisclaimer;
    @Bind(R.id.ll_verify_code)
    LinearLayout llVerifyCode;

    /**
     * Flow mode from the REGISTER_FLOW extra. Only 600 and 601 are handled by the switches, and
     * any other value leaves the title unset and makes sendSmsCode and onUsernameAvailable do
     * nothing.
     */
    private int pageMode;
    private RegisterPresenter phonePresenter;
    private CustomDialog loadingDialog;
    /**
     * Latest picture-code info from showPicVerify. It is null until the first load, and in that
     * case the next button sends image id 0.
     */
    private PicVerifyBean picVerifyBean;
    // Set once the SMS limit is reached; the picture code is then required.
    public static boolean verifyRequired = false;

    @Override
    public void showAvatar(String jpgFileName, String avatarId) {

    }

    @Override
    public void showLoading2() {
    }

    /**
     * Builds the loading dialog on the UI thread with backKeyListener attached, so a back press
     * while it shows cancels the pending presenter request.
     */
    @Override
    public void startLoading() {
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                loadingDialog = new CustomDialog(RegisterActivity1.this, getResString(R.string.register1_verify_ing),backKeyListener);
            }
        });
    }

    @Override
    public void stopLoading() {
        // The dialog exists only after startLoading has run, so it may still be null here.
        if (loadingDialog!=null){
            loadingDialog.dismiss();
        }
    }

    @Override
    public void initParams() {
        setContentView(R.layout.activity_register1);
        ButterKnife.bind(this);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void refreshData() {
        // Swaps the checkbox background drawable each time its checked state flips.
        register1_ck_state.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    register1_ck_state.setBackgroundResource(R.drawable.register1_checkbox_checked);
                } else {
                    register1_ck_state.setBackgroundResource(R.drawable.register1_checkbox_no_check);
                }
            }
        });

        MyLog.info(logTag, "initData2:" + verifyRequired);
        // Shows the picture-code row and starts loading a picture only while the flag is set. This
        // uses phonePresenter, so initData2 must have created it first.
        if (verifyRequired) {
            setViewVisibleOrGone(llVerifyCode, true);
            phonePresenter.loadPicVerify(logTag, StringUtils.getText(etPhone));
        }else {
            setViewVisibleOrGone(llVerifyCode, false);
        }
        StringUtils.setTextMargins(register1TvDisclaimer,4,4,4,4);
    }

    @Override
    public void initData2() {
        // The extras bundle and its REGISTER_FLOW entry must be present: a missing bundle or a
        // missing value (unboxed by the int cast) throws NullPointerException.
        Bundle bundle = getIntent().getExtras();
        pageMode = (int) bundle.get(RestScheduleConstants.REGISTER_FLOW);
        // The presenter is created and attached once per instance, so a repeated initData2 keeps
        // the same one.
        if (phonePresenter == null) {
            phonePresenter = new RegisterPresenter();
            phonePresenter.attachView(this);
        }
        switch (pageMode) {
            case 600:
                titleView.setText(getResString(R.string.forgot_password_title));
                break;
            case 601:
                titleView.setText(getResString(R.string.register1_title));
                break;
        }
    }

    @OnClick({R.id.et_phone, R.id.register_btn_next, R.id.iv_verify_code, R.id.register1_tv_disclaimer})
    public void onViewClicked(View view) {
        // When checkDoubleClick returns true the click is dropped entirely.
        if (!checkDoubleClick()) {
            switch (view.getId()) {
                case R.id.iv_verify_code:
                    MyLog.info(logTag, "iv_verify_code");
                    loadPicVerifyIfNeeded();
                    break;
                case R.id.register1_tv_disclaimer:
                    openActivityWithFinish(DisclaimerActivity.class, false);
                    break;
                case R.id.register_btn_next:
                    // Checks run in this order, and each failure shows its own toast and stops the
                    // rest: at least 11 characters, checkPhone, disclaimer ticked, and picture
                    // code filled in when required. For example, a 10-digit number shows
                    // login_phone_null even though the field is not empty.
                    if (!StringUtils.isEmpty(etPhone) && StringUtils.getLength(etPhone) >= 11) {
                        if (!phonePresenter.checkPhone(etPhone)) {
                            showToast(getResString(R.string.login_phone_error));
                        } else {
                            if (!register1_ck_state.isChecked()) {
                                showToast(getResString(R.string.register1_disclaimer_agree));
                            } else {
                                int imgVerifyCodeId = 0;
                                if (verifyRequired && StringUtils.isEmpty(etVerifyCode)) {
                                    showToast(getResString(R.string.register1_input_verify));
                                } else {
                                    // With the picture step on, the SMS step waits for
                                    // onVerifySuccess. Without it, sendSmsCode runs at once.
                                    if (verifyRequired) {
                                        if (picVerifyBean != null) {
                                            imgVerifyCodeId = picVerifyBean.getInfo().getImgVerCodeId();
                                        }
                                        phonePresenter.verifyImageCode(logTag, StringUtils.getText(etVerifyCode), imgVerifyCodeId);
                                    } else {
                                        sendSmsCode();
                                    }
                                }
                            }
                        }
                    } else {
                        showToast(getResString(R.string.login_phone_null));
                    }
                    break;
            }
        }
    }

    /**
     * Requests a new picture only while verifyRequired is set. It is called on image taps and
     * after username and SMS results, so the picture changes after each attempt.
     */
    private void loadPicVerifyIfNeeded() {
        if (verifyRequired) {
            phonePresenter.loadPicVerify(logTag, StringUtils.getText(etPhone));
        }
    }

    /**
     * Needs picVerifyBean to be set; its only caller, showPicVerify, stores it first.
     */
    private void loadVerifyBitmap() {
        if (verifyRequired) {
            phonePresenter.loadVerifyBitmap(logTag, picVerifyBean.getInfo().getImgVerCodeUrl());
        }
    }

    /**
     * Both handled modes make the same checkUsername call; the modes differ only in
     * onUsernameAvailable and showResult.
     */
    private void sendSmsCode() {
        switch (pageMode) {
            case 600:
                phonePresenter.checkUsername(logTag, StringUtils.getText(etPhone));
                break;
            case 601:
                phonePresenter.checkUsername(logTag, StringUtils.getText(etPhone));
                break;
        }
    }

    /**
     * Runs after the picture code is accepted and continues to the username check on the UI
     * thread.
     */
    @Override
    public void onVerifySuccess() {
        MyLog.info(logTag, "onCheckPicVerifyCodeSuccessful");
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                sendSmsCode();
            }
        });
    }

    @Override
    public void showVerifyError(String errorMsg) {
        showToast2(errorMsg);
    }

    @Override
    public void onVerifyFailure() {
        MyLog.info(logTag, "onPicVerifyCodeError");
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                showToast(getResString(R.string.register1_pic_verify_error));
            }
        });
    }

    @Override
    public void showPicVerify(PicVerifyBean picVerifyBean) {
        MyLog.info(logTag, "onGetPicVerifyURLSuccessful");
        // Stored before the UI post, so loadVerifyBitmap and the next button click see this bean.
        this.picVerifyBean = picVerifyBean;
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                loadVerifyBitmap();
            }
        });
    }

    @Override
    public void showUsernameError(String errorMsg) {
        MyLog.info(logTag, "onGetPicVerifyURLFailure");
        showToast2(errorMsg);
    }

    @Override
    public void showVerifyBitmap(final Bitmap bitmap) {
        MyLog.info(logTag, "onGetPicVerifyURLSuccessful");
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                ivVerifyCode.setImageBitmap(bitmap);
            }
        });
    }

    @Override
    public void showBitmapError(String errorMsg) {
        MyLog.info(logTag, "onGetPicVerifyURLFailure");
        showToast2(errorMsg);
    }

    /**
     * For a free username, mode 600 stops with the register1_phone_not_register toast and mode 601
     * moves on to step 2.
     */
    @Override
    public void onUsernameAvailable() {
        MyLog.info(logTag, "onCheckPhoneSuccess");
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                switch (pageMode) {
                    case 600:
                        showToast(getString(R.string.register1_phone_not_register));
                        break;
                    case 601:
                        goToRegisterStep2();
                        break;
                }
            }
        });
    }

    /**
     * loadPicVerifyIfNeeded runs before the post, on the calling thread; only the toast is shown
     * on the UI thread.
     */
    @Override
    public void showError(final String message) {
        MyLog.info(logTag, "onCheckPhoneFail");
        loadPicVerifyIfNeeded();
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                showToast(message);
            }
        });
    }

    /**
     * A new picture is requested first. Mode 600 goes to step 2 only for response code 101 and
     * sends anything else to handleResponse, while mode 601 always hands the bean to
     * handleResponse.
     */
    @Override
    public void showResult(final SMSBean smsBean) {
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                loadPicVerifyIfNeeded();
                int code = smsBean.getCode();
                switch (pageMode) {
                    case 600:
                        if (101 == code) {
                            goToRegisterStep2();
                        } else {
                            handleResponse(smsBean);
                        }
                        break;
                    case 601:
                        handleResponse(smsBean);
                        break;
                }
            }
        });
    }

    /**
     * Passes the mode and the typed phone text on; RegisterActivity2 reads them back under the
     * same two keys in its initData2.
     */
    private void goToRegisterStep2() {
        Bundle bundle = new Bundle();
        bundle.putInt(RestScheduleConstants.REGISTER_FLOW, pageMode);
        bundle.putString(RestScheduleConstants.REGISTER_PHONE_FLOW, etPhone.getText().toString());
        startActivityWithBundle(RegisterActivity2.class, bundle);
    }


    /**
     * Only attached to the dialog built in startLoading, so loadingDialog is set when this fires.
     */
    DialogInterface.OnKeyListener backKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
            // Acts only on the first back event and ignores key repeats. Returning false leaves
            // the key to the dialog's default handling as well.
            if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
                phonePresenter.cancel(logTag);
                loadingDialog.dismiss();
            }
            return false;
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // verifyRequired is static and outlives this instance. Clearing it here makes the next
        // RegisterActivity1 start without the picture-code step.
        verifyRequired = false;
    }
}
