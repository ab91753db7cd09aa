/*
 * Lets the user change the password by typing the original and the new one, with eye icons that
 * switch each field between masked and plain text. The confirm button validates the input and asks
 * ResetPasswordPresenter to reset the password, tagged with logTag. The presenter reports back
 * through startLoading, stopLoading, showResult, showAvatar and showLoading2. Each of these,
 * except showResult, posts its work to the UI thread through UiThreadHelper. Two boolean flags
 * record whether each field is masked; the click handlers and the touch-based toggles both read
 * and flip them. The presenter exists only after initData2, and the dialog back key and the
 * confirm button both need it.
 */
package com.qualenia.shuila.ui.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualenia.shuila.MyApplication;
import com.qualenia.shuila.R;
import com.qualenia.shuila.mvp.profile.ResetPasswordPresenter;
import com.qualenia.shuila.mvp.profile.ResetPasswordView;
import com.qualenia.shuila.capabilities.permission.UiThreadHelper;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.ui.base.BaseActivity;
import com.qualenia.shuila.ui.login.LoginActivity;
import com.qualenia.shuila.util.StringUtils;
import com.qualenia.shuila.view.CustomDialog;

/**
 * Acts as the ResetPasswordView that the presenter drives.
 */
public class ResetPasswordActivity extends BaseActivity implements ResetPasswordView {

    /**
     * These bound fields are filled by the generated ViewBinder when ButterKnife.bind runs.
     */
    @Bind(R.id.reset_password_et_original_password)
    EditText resetPasswordEtOriginalPassword;
    @Bind(R.id.reset_password_et_new_password)
    EditText resetPasswordEtNewPassword;
    @Bind(R.id.reset_password_btn_sure)
    Button resetPasswordBtnSure;
    @Bind(R.id.login_iv_eye)
    ImageView login_iv_eye;
    @Bind(R.id.login_iv_eye_new)
    ImageView login_iv_eye_new;

    /**
     * Both start true, meaning masked; each toggle path flips them and picks the icon and
     * transformation from the new value.
     */
    private boolean isOriginalPasswordHidden = true, isNewPasswordHidden = true;
    private CustomDialog loadingDialog;
    /**
     * Created and attached in initData2; it is null until then.
     */
    private ResetPasswordPresenter resetPasswordPresenter;

    /**
     * Only the first argument is shown, as a toast; the second is ignored here.
     */
    @Override
    public void showAvatar(String s, String s2) {
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                showToast(s);

            }
        });
    }

    @Override
    public void showLoading2() {

        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                // Finishes this screen before starting login, so it is not left behind.
                finish();
                // Unbinds the application's music service before handing over to the login screen.
                MyApplication.instance.unbindMusicService();
                Intent intent = new Intent(ResetPasswordActivity.this, LoginActivity.class);
                // NEW_TASK with CLEAR_TASK starts LoginActivity in a fresh task and removes the
                // existing activities, so Back cannot return to them.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
    }

    /**
     * Creates the "resetting" dialog with dialogKeyListener attached. It is stored in
     * loadingDialog so that stopLoading and the back key can dismiss it.
     */
    @Override
    public void startLoading() {
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                loadingDialog = new CustomDialog(ResetPasswordActivity.this,
                        getResString(R.string.reset_password_resetting), dialogKeyListener);
            }
        });
    }

    /**
     * loadingDialog is null until startLoading has run, hence the check.
     */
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
        // The inherited handleResponse does the work, and the call happens on whatever thread the
        // presenter uses.
        handleResponse(smsBean);
    }

    /**
     * Reacts only to the first Back press (repeat count 0), so holding the key does not cancel
     * twice. Returning false leaves the key unconsumed for default dialog handling.
     */
    DialogInterface.OnKeyListener dialogKeyListener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
                // Cancels the requests tagged with this screen's logTag; this needs the presenter
                // from initData2.
                resetPasswordPresenter.cancelRequests(logTag);
                // This assumes startLoading has already set loadingDialog, which holds whenever
                // this listener's dialog is showing.
                loadingDialog.dismiss();
            }
            return false;
        }
    };


    @Override
    public void initParams() {
        // Inflates the layout and binds views here; onCreate binds again after super.onCreate.
        setContentView(R.layout.activity_reset_password);
        ButterKnife.bind(this);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void refreshData() {

    }

    @Override
    public void initData2() {
        // titleView is inherited from BaseActivity.
        titleView.setText(getResString(R.string.reset_password_title));

        resetPasswordPresenter = new ResetPasswordPresenter();
        // Attaching this activity lets the presenter call back into the view methods above.
        resetPasswordPresenter.attachView(this);
    }

    /**
     * Toggles the original password's visibility when its right drawable is tapped.
     */
    private void setupOriginalPasswordToggle() {
        // Index 2 of getCompoundDrawables is the right drawable; the layout must supply one, since
        // its bounds are read at once.
        Drawable drawableR = resetPasswordEtOriginalPassword
                .getCompoundDrawables()[2];
        int drawableRWidth = drawableR.getBounds().width();

        final Drawable visibleDrawable = getResources().getDrawable(
                R.drawable.login_eye_visible);
        // Copying the bounds is needed because setCompoundDrawables draws with each drawable's own
        // bounds, and a fresh drawable has empty ones.
        visibleDrawable.setBounds(drawableR.getBounds());
        resetPasswordEtOriginalPassword.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only the finger-up event counts, so a single tap toggles once.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    float x = motionEvent.getX();
                    float y = motionEvent.getY();
                    // The hit area is the right strip covering the icon and the right padding. For
                    // example, with width 600, icon width 48 and padding 20, leftX is 532, so taps
                    // with x between 532 and 600 toggle.
                    float leftX = view.getWidth() - drawableRWidth
                            - resetPasswordEtOriginalPassword.getPaddingRight();
                    float rightX = view.getWidth();
                    float topY = 0;
                    float bottomY = view.getHeight();

                    if (x < rightX && x > leftX && y > topY && y < bottomY) {
                        isOriginalPasswordHidden = !isOriginalPasswordHidden;
                        // After the flip, true means masked again, so the original eye drawable
                        // and password masking are restored.
                        if (isOriginalPasswordHidden) {
                            resetPasswordEtOriginalPassword
                                    .setCompoundDrawables(null, null,
                                            drawableR, null);
                            resetPasswordEtOriginalPassword
                                    .setTransformationMethod(PasswordTransformationMethod
                                            .getInstance());
                        } else {
                            resetPasswordEtOriginalPassword
                                    .setCompoundDrawables(null, null,
                                            visibleDrawable, null);
                            resetPasswordEtOriginalPassword
                                    .setTransformationMethod(HideReturnsTransformationMethod
                                            .getInstance());
                        }

                    }
                }
                // Returning false lets the EditText still handle the touch for focus and cursor
                // placement.
                return false;
            }
        });
    }

    /**
     * Toggles the new password's visibility when its right drawable is tapped.
     */
    private void setupNewPasswordToggle() {
        // The same index-2 right drawable is used as for the original field, and the same hit-area
        // rule applies to the new password.
        Drawable drawableL = resetPasswordEtNewPassword
                .getCompoundDrawables()[2];
        int drawableLWidth = drawableL.getBounds().width();

        final Drawable visibleDrawable = getResources().getDrawable(
                R.drawable.login_eye_visible);
        visibleDrawable.setBounds(drawableL.getBounds());
        resetPasswordEtNewPassword.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    float x = motionEvent.getX();
                    float y = motionEvent.getY();
                    float leftX = view.getWidth() - drawableLWidth
                            - resetPasswordEtNewPassword.getPaddingRight();
                    float rightX = view.getWidth();
                    float topY = 0;
                    float bottomY = view.getHeight();

                    if (x < rightX && x > leftX && y > topY && y < bottomY) {
                        isNewPasswordHidden = !isNewPasswordHidden;
                        if (isNewPasswordHidden) {
                            resetPasswordEtNewPassword
                                    .setCompoundDrawables(null, null,
                                            drawableL, null);
                            resetPasswordEtNewPassword
                                    .setTransformationMethod(PasswordTransformationMethod
                                            .getInstance());
                        } else {
                            resetPasswordEtNewPassword
                                    .setCompoundDrawables(null, null,
                                            visibleDrawable, null);
                            resetPasswordEtNewPassword
                                    .setTransformationMethod(HideReturnsTransformationMethod
                                            .getInstance());
                        }

                    }
                }
                // The touch is left unconsumed, as in the original-password toggle.
                return false;
            }
        });
    }

    /**
     * Handles the new-password eye, the confirm button and the new-password field; the
     * original-password eye has its own overload.
     */
    @OnClick({R.id.login_iv_eye_new, R.id.reset_password_btn_sure, R.id.reset_password_et_new_password})
    public void onViewClicked(View view) {
        // checkDoubleClick is inherited; when it reports a repeat, the click is ignored.
        if (checkDoubleClick()) return;
        switch (view.getId()) {
            case R.id.login_iv_eye_new:
                // A masked field becomes plain text with the visible icon and the flag set to
                // false; otherwise it is masked again.
                if (isNewPasswordHidden) {
                    login_iv_eye_new.setBackgroundResource(R.drawable.login_eye_visible);
                    HideReturnsTransformationMethod hideReturnsTransformationMethod = HideReturnsTransformationMethod.getInstance();
                    resetPasswordEtNewPassword.setTransformationMethod(hideReturnsTransformationMethod);
                    isNewPasswordHidden = false;
                } else {
                    login_iv_eye_new.setBackgroundResource(R.drawable.login_eye_invisible);
                    PasswordTransformationMethod passwordTransformationMethod = PasswordTransformationMethod.getInstance();
                    resetPasswordEtNewPassword.setTransformationMethod(passwordTransformationMethod);
                    isNewPasswordHidden = true;
                }
                // Moves the caret back to the end of the text after the transformation is swapped.
                int index = resetPasswordEtNewPassword.getText().toString().length();
                resetPasswordEtNewPassword.setSelection(index);
                break;
            case R.id.reset_password_btn_sure:
                // Hides the keyboard before any toast or request.
                hideSoftKeyboard();
                // The new password is checked first, but the result only matters once the original
                // field is non-empty.
                boolean isPasswordLegal = resetPasswordPresenter.checkPassword(StringUtils.getText(resetPasswordEtNewPassword));
                // An empty original password wins over an illegal new one. For example, an empty
                // original with a new password of "1" shows the original-password hint, not the
                // illegal-password message.
                if (StringUtils.isEmpty(resetPasswordEtOriginalPassword)) {
                    showToast(getResString(R.string.reset_password_original_password_hint));
                } else if (isPasswordLegal) {
                    String oldPassword = StringUtils.getText(resetPasswordEtOriginalPassword);
                    String newPassword = StringUtils.getText(resetPasswordEtNewPassword);
                    // Passing logTag lets the dialog's Back key cancel this request through
                    // cancelRequests.
                    resetPasswordPresenter.resetPassword(logTag, oldPassword, newPassword);
                } else {
                    showToast(getResString(R.string.reset_password_password_illegal));
                }
                break;
            // Clicks on the new-password field do nothing beyond the double-click check.
            case R.id.reset_password_et_new_password:
                break;
        }
    }

    /**
     * Mirrors the eye branch above for the original password and its own flag.
     */
    @OnClick(R.id.login_iv_eye)
    public void onViewClicked() {
        if (checkDoubleClick()) return;
        if (isOriginalPasswordHidden) {
            login_iv_eye.setBackgroundResource(R.drawable.login_eye_visible);
            HideReturnsTransformationMethod hideReturnsTransformationMethod = HideReturnsTransformationMethod.getInstance();
            resetPasswordEtOriginalPassword.setTransformationMethod(hideReturnsTransformationMethod);
            isOriginalPasswordHidden = false;
        } else {
            login_iv_eye.setBackgroundResource(R.drawable.login_eye_invisible);
            PasswordTransformationMethod passwordTransformationMethod = PasswordTransformationMethod.getInstance();
            resetPasswordEtOriginalPassword.setTransformationMethod(passwordTransformationMethod);
            isOriginalPasswordHidden = true;
        }
        // Keeps the caret at the end after the transformation is swapped.
        int index = resetPasswordEtOriginalPassword.getText().toString().length();
        resetPasswordEtOriginalPassword.setSelection(index);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Binding after super.onCreate makes the bound fields available from this point on.
        ButterKnife.bind(this);
    }
}
