/*
 * Lets the user enter a phone number and submit it to add a family member. initParams binds the
 * views and creates the presenter with this activity attached as its view. onViewClicked checks
 * the input and calls the presenter, which reports back through onBindError or onBindSuccess.
 * showResult sends a result code of 473 to a one-button dialog and any other code to
 * handleServerError.
 */
package com.qualenia.shuila.ui.family;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualenia.shuila.R;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.capabilities.permission.UiThreadHelper;
import com.qualenia.shuila.family.remind.FamilyBindPresenter;
import com.qualenia.shuila.family.remind.FamilyBindView;
import com.qualenia.shuila.ui.base.BaseNewActivity;
import com.qualenia.shuila.util.ScreenUtils;
import com.qualenia.shuila.util.StringUtils;
import com.qualenia.shuila.view.dialog.DialogBuilder;
import com.qualenia.shuila.view.dialog.ViewClickListener;

/**
 * @description: 家人界面- 守护家(儿童守护) - 添加手机号码
 */
public class FamilyRemindAddPhoneActivity extends BaseNewActivity implements FamilyBindView {
    @Bind(R.id.family_remind2_et_phone)
    EditText familyRemind2EtPhone;
    @Bind(R.id.family_remind2_btn_add)
    Button familyRemind2BtnAdd;

    /**
     * Created and attached in initParams; it must exist before the first click, since
     * onViewClicked calls it.
     */
    private FamilyBindPresenter presenter9;

    @Override
    public void initParams() {
        setContentView(R.layout.activity_family_remind2);
        ButterKnife.bind(this);

        presenter9 = new FamilyBindPresenter();
        presenter9.attachView(this);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void refreshData() {

    }

    @Override
    public void initData2() {
        titleView.setText(getResString(R.string.family_remind2_title));
    }

    @Override
    public void startLoading() {

    }

    @Override
    public void showResult(SMSBean sms) {
        // 473 is the only code handled specially here.
        if (sms.getCode() == 473) {
            showTokenInvalidPopup();
        } else {//其他的
            handleServerError(sms);
        }
    }

    /**
     * A cancelable dialog built from the general one-button layout, with the
     * family_remind2_add_family_max text as its title; its button listener does nothing itself.
     * The width is 70% of the screen width, so 1080 px gives 756.
     */
    private void showTokenInvalidPopup() {

        new DialogBuilder(FamilyRemindAddPhoneActivity.this)
                .setCancelable(true)
                .setLayout(R.layout.dialog_general_one_btn)
                .setViewVisible(R.id.dialog_general_new_tv_prompt, true)
                .setText(R.id.dialog_general_new_tv_title, getResString(R.string.family_remind2_add_family_max))
                .setText(R.id.dialog_general_new_btn_positive, getString(R.string.family_remind2_sure))
                .setOnClickListener(R.id.dialog_general_new_btn_positive, new ViewClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                })
                .setWidth((int) (ScreenUtils.getScreenWidth((Context) this) * 0.7))
                .setFragmentManager(getSupportFragmentManager())
                .build().show();
    }

    @Override
    public void cancelPendingRequests() {

    }

    @Override
    public void onDialogCancelled() {

    }

    @OnClick(R.id.family_remind2_btn_add)
    public void onViewClicked() {
        if (!isFastClickDefault()) {// 防止重复点击
            MyLog.debug(logTag, "onViewClicked family_remind2_btn_add");
            //隐藏输入框
            hideSoftKeyboard();

            // The keyboard is hidden first, whatever the outcome. The checks then run in order:
            // empty input, then the presenter's validateInput, and only then the request. The
            // first check that fails shows its toast and stops.
            if (StringUtils.isInputEmpty(familyRemind2EtPhone)) {//输入为空
                showToast(getResString(R.string.family_remind2_et_hint));
            } else if (!presenter9.validateInput(familyRemind2EtPhone)) {//不满足条件
                showToast(getResString(R.string.login_phone_error));
            } else {//开始绑定
                // The number is sent trimmed of surrounding whitespace, together with logTag.
                presenter9.bindFamily(logTag, familyRemind2EtPhone.getText().toString().trim());
            }
        }
    }

    @Override
    public void onBindError(String message) {
        // The message is shown through showMessage2 directly, without the UI-thread step that
        // onBindSuccess uses.
        showMessage2(message);
    }

    @Override
    public void onBindSuccess() {
        // Because this touches views, it runs through UiThreadHelper; it clears the field so the
        // next number starts empty, then shows a success toast.
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                familyRemind2EtPhone.setText("");
                showToast(getResString(R.string.family_remind2_add_success));
            }
        });
    }
}
