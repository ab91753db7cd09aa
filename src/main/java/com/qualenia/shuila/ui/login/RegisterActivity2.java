/*
 * Second step of the flow: it sends an SMS code to the number from step 1, runs a resend countdown
 * on the button, and checks the code the user types before opening RegisterActivity3. SmsPresenter
 * does the work and answers through the SmsView callbacks, each of which posts to the UI thread.
 * The static countdownSeconds keeps the countdown across instances, and onCodeSentFinished turns
 * on RegisterActivity1's picture-code step.
 */
package com.qualenia.shuila.ui.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualenia.shuila.R;
import com.qualenia.shuila.account.auth.SmsPresenter;
import com.qualenia.shuila.account.auth.SmsView;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.c.RestScheduleConstants;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.capabilities.permission.UiThreadHelper;
import com.qualenia.shuila.ui.base.BaseActivity;
import com.qualenia.shuila.util.StringUtils;

public class RegisterActivity2 extends BaseActivity implements SmsView {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_hint_haven_send_verify_code)
    TextView tvHintHavenSendVerifyCode;
    @Bind(R.id.et_verify_code)
    EditText etVerifyCode;
    @Bind(R.id.btn_get_verify_code)
    TextView btnGetVerifyCode;
    @Bind(R.id.register_btn_next)
    Button register_btn_next;

    private String phoneNumber;
    private int pageMode;
    // Seconds left on the resend countdown; 60 means no countdown is running.
    public static int countdownSeconds = 60;
    SmsPresenter codePresenter;

    @Override
    public void showAvatar(String jpgFileName, String avatarId) {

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
    public void initParams() {
        setContentView(R.layout.activity_register2);
        ButterKnife.bind(this);
    }

    @Override
    public void refreshData() {
        titleView.setText(getResString(R.string.register2_title));
    }

    @Override
    public void initData2() {
        Bundle bundle = getIntent().getExtras();
        pageMode = (int) bundle.get(RestScheduleConstants.REGISTER_FLOW);
        phoneNumber = (String) bundle.get(RestScheduleConstants.REGISTER_PHONE_FLOW);
        codePresenter = new SmsPresenter();
        codePresenter.attachView(this);
        // The stored countdown goes to requestCode first, and a code is sent only when no
        // countdown is running. Reopening the screen mid-countdown, say at 45, resumes the
        // countdown without sending again.
        codePresenter.requestCode(countdownSeconds);
        if (countdownSeconds == 60) {
            codePresenter.sendCode(phoneNumber,pageMode);
        }
    }

    @Override
    public void initListener() {
        backLayout.setOnClickListener(this);
    }

    @Override
    public void onError(final String message) {
        UiThreadHelper.runOnUiThread(RegisterActivity2.this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                // Drops the last character of the message and parses the rest, so "45s" gives 45.
                // A message whose remainder is not an integer throws NumberFormatException. The
                // button stays unclickable while it shows the message.
                countdownSeconds = Integer.parseInt(message.substring(0,message.length()-1));
                btnGetVerifyCode.setClickable(false);
                btnGetVerifyCode.setText(message);
            }
        });
    }

    @Override
    public void onCountdownFinished() {
        UiThreadHelper.runOnUiThread(RegisterActivity2.this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                // Resets to 60, the value initData2 treats as no running countdown, and makes
                // resend clickable again.
                countdownSeconds = 60;
                btnGetVerifyCode.setClickable(true);
                btnGetVerifyCode.setText(getResString(R.string.register2_resend_verify_code));
            }
        });
    }

    @Override
    public void onCodeSent(String message) {
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                showToast("短信发送成功");
            }
        });
    }

    @Override
    public void onCodeSentFinished() {
        MyLog.info(logTag, "onRegisterCountMax");
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                // Turns on the picture-code step that RegisterActivity1.refreshData reads.
                RegisterActivity1.verifyRequired = true;
            }
        });
    }

    @Override
    public void onCodeExpired(final String errorMsg) {
        MyLog.info(logTag, "onSMSFail errorMsg:" + errorMsg);
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                showToast(errorMsg);
            }
        });
    }

    @Override
    public void showResult(SMSBean smsBean) {
        handleResponse(smsBean);
    }

    @Override
    public void onVerified() {
        MyLog.info(logTag, "onCheckVerifyCodeSuccessful");
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                // Hands the same two keys on to step 3, with the phone number taken from the
                // intent rather than from any input here.
                Bundle bundle = new Bundle();
                bundle.putInt(RestScheduleConstants.REGISTER_FLOW, pageMode);
                bundle.putString(RestScheduleConstants.REGISTER_PHONE_FLOW, phoneNumber);
                startActivityWithBundle(RegisterActivity3.class, bundle);
            }
        });
    }

    @Override
    public void onVerifyFailure(final String errorMsg) {
        MyLog.info(logTag, "onCheckVerifyCodeFail");
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                showToast(errorMsg);
            }
        });
    }

    @OnClick({R.id.btn_get_verify_code, R.id.register_btn_next})
    public void onViewClicked(View view) {
        if (!checkDoubleClick()) {
            switch (view.getId()) {
                case R.id.btn_get_verify_code:
                    // Resend passes the current countdown and sends a new code. onError makes the
                    // button unclickable while a countdown message shows.
                    codePresenter.requestCode(countdownSeconds);
                    codePresenter.sendCode(phoneNumber,pageMode);
                    break;
                case R.id.register_btn_next:
                    // An empty code stops here with a toast. Otherwise the code and phoneNumber go
                    // to verifyCode, whose outcome arrives through onVerified or onVerifyFailure.
                    if (StringUtils.isEmpty(etVerifyCode)) {
                        showToast(getResString(R.string.register2_input_verify_code));
                    } else {
                        codePresenter.verifyCode(phoneNumber,StringUtils.getText(etVerifyCode));
                    }
                    break;
            }
        }

    }

    @Override
    protected void onDestroy() {
        // countdownSeconds is not reset here, so it carries over to the next instance.
        super.onDestroy();
    }
}
