/*
 * Lets the user edit a nickname that arrives in the "user_nick" extra and save it through
 * NicknamePresenter. The save control checks that the field is not empty, then calls
 * updateNickname tagged with logTag. On success, onNicknameUpdated returns the current field text
 * in a bundle with result code 200 and finishes. The presenter is created and attached in
 * initParams and detached in onDestroy. Presenter callbacks reach the UI through UiThreadHelper.
 */
package com.qualenia.shuila.ui.account;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualenia.shuila.R;
import com.qualenia.shuila.mvp.profile.NicknamePresenter;
import com.qualenia.shuila.mvp.profile.NicknameView;
import com.qualenia.shuila.capabilities.permission.UiThreadHelper;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.ui.base.BaseActivity;
import com.qualenia.shuila.util.StringUtils;
import com.qualenia.shuila.view.ClearEditText;
import com.qualenia.shuila.view.CustomDialog;

public class UserNickActivity extends BaseActivity implements NicknameView {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.user_nick_et_nick)
    ClearEditText userNickEtNick;
    /**
     * Created in initParams, so it is null before that runs.
     */
    private NicknamePresenter userNickPresenter;

    /**
     * Left empty; this screen does nothing for these two callbacks.
     */
    @Override
    public void showAvatar(String s, String s2) {
    }

    @Override
    public void showLoading2() {
    }

    @Override
    public void startLoading() {
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                // The dialog is shown with the saving text and the back-key listener below.
                loadingDialog = new CustomDialog(UserNickActivity.this,
                        getResString(R.string.user_info_saving), dialogKeyListener);
            }
        });
    }

    @Override
    public void stopLoading() {
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void showResult(SMSBean smsBean) {
        // The inherited handleResponse processes the result.
        handleResponse(smsBean);
    }

    /**
     * This is set only by startLoading, so it stays null until that runs.
     */
    private CustomDialog loadingDialog;

    /**
     * On the first Back press it calls logMessage with logTag and dismisses the dialog; returning
     * false leaves the key unconsumed.
     */
    DialogInterface.OnKeyListener dialogKeyListener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
                userNickPresenter.logMessage(logTag);
                loadingDialog.dismiss();
            }
            return false;
        }
    };



    @Override
    public void initParams() {
        setContentView(R.layout.activity_user_nick);
        ButterKnife.bind(this);

        userNickPresenter = new NicknamePresenter();
        // Attached right after binding, so the presenter's view is set before any click can
        // trigger a save.
        userNickPresenter.attachView(this);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void refreshData() {
        titleView.setText(getResString(R.string.user_info_title));
        tvRight.setText(getResString(R.string.user_info_save));
        // Opens the keyboard on the nickname field after 500 milliseconds.
        showSoftKeyboardDelayed(userNickEtNick, 500L);
    }

    @Override
    public void initData2() {
        // The intent must carry extras, because populateNick reads from the bundle without
        // checking it for null.
        Bundle bundle = getIntent().getExtras();
        populateNick(bundle);
    }

    private void populateNick(Bundle bundle) {
        String user_nick = bundle.getString("user_nick");
        // A missing "user_nick" key leaves the field empty; otherwise the caret is placed after
        // the last character.
        if (user_nick != null) {
            userNickEtNick.setText(user_nick);
            userNickEtNick.setSelection(user_nick.length());
        }
    }

    @OnClick({R.id.tv_right, R.id.user_nick_et_nick})
    public void onViewClicked(View view) {
        if (checkDoubleClick()) return;
        switch (view.getId()) {
            case R.id.tv_right:
                hideSoftKeyboard();
                // Empty input only shows a toast and sends no request.
                if (StringUtils.isEmpty(userNickEtNick)) {
                    showToast(getResString(R.string.user_info_empty_error));
                } else {
                    // The field's text is sent as the new nickname, tagged with logTag.
                    userNickPresenter.updateNickname(logTag, StringUtils.getText(userNickEtNick));
                }
                break;
            case R.id.user_nick_et_nick:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches after the base class's teardown.
        userNickPresenter.detachView(this);
    }

    @Override
    public void onNicknameUpdated() {
        MyLog.log(logTag, "onSaveNickSuccessful");
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                Bundle bundle = new Bundle();
                // The returned nickname is read from the field when success arrives, not when save
                // was pressed.
                bundle.putString("user_nick", StringUtils.getText(userNickEtNick));
                // Result code 200 and the "user_nick" key are what the receiving screen gets back.
                setResultAndFinish(200, UserInfoActivity.class, bundle);
            }
        });
    }

    /**
     * This overload toasts the given message, unlike stopLoading, which only
     * dismisses the dialog.
     */
    @Override
    public void showError(final String message) {
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                showToast(message);
            }
        });
    }
}
