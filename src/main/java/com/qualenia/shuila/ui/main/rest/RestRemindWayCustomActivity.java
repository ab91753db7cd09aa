/*
 * Edits the text of a custom rest reminder. The field is prefilled from the passed RemindWayInfo
 * when it is already a custom (type 2) reminder, and input is then capped at 100 characters. On
 * confirm, empty text is rejected with a toast. Otherwise the text is returned under the key
 * "RestRemindWayActivity" with result code REQUEST_CUSTOM, and the activity finishes.
 */
package com.qualenia.shuila.ui.main.rest;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualenia.shuila.R;
import com.qualenia.shuila.restschedule.RemindWayCustomView;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.bean.rest.RemindWayInfo;
import com.qualenia.shuila.ui.base.BaseActivity;
import com.qualenia.shuila.util.MaxLengthFilter;
import com.qualenia.shuila.util.StringUtils;
import com.qualenia.shuila.util.a.SystemUtils;

public class RestRemindWayCustomActivity extends BaseActivity implements RemindWayCustomView {

    @Bind(R.id.rest_remind_way_custom_et_content)
    EditText restRemindWayCustomEtContent;
    @Bind(R.id.rest_remind_way_custom_btn_sure)
    Button restRemindWayCustomBtnSure;

    /**
     * Read only in initData2 to decide the prefill; the confirmed text is returned through the
     * result intent, not through this object.
     */
    private RemindWayInfo remindWayInfo;

    @Override
    public void showAvatar(String userName, String userAvatarUrl) {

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
    public void showResult(SMSBean result) {
        handleResponse(result);

    }

    @Override
    public void initParams() {
        setContentView(R.layout.activity_rest_remind_way_custom);
        ButterKnife.bind(this);

    }

    @Override
    public void initListener() {

    }

    @Override
    public void refreshData() {
        titleView.setText(getResString(R.string.rest_remind_way_custom_title));

    }

    @Override
    public void initData2() {
        Bundle bun = getIntent().getExtras();
        remindWayInfo = (RemindWayInfo) bun.getSerializable("RestRemindWayCustomActivity");
        // Null when the caller had no earlier choice; a type 1 content is a music name, so it is
        // not copied into the text field.
        if (remindWayInfo!=null) {
            if (remindWayInfo.getRemindType() == 2) {
                restRemindWayCustomEtContent.setText(remindWayInfo.getRemindContent());
                // Puts the cursor after the existing text, e.g. index 11 for an 11-character
                // content.
                restRemindWayCustomEtContent.setSelection(remindWayInfo.getRemindContent().length());
            }
        }

        MaxLengthFilter maxLengthFilter = new MaxLengthFilter();
        maxLengthFilter.setMaxLength(100);
        // The filter is set after the prefill, so the earlier text is not run through it; later
        // edits are limited to 100.
        restRemindWayCustomEtContent.setFilters(new InputFilter[]{
                maxLengthFilter});
    }

    @OnClick({R.id.rest_remind_way_custom_btn_sure})
    public void onViewClicked(View view) {
        if (checkDoubleClick()) {
            return;
        }
        // The keyboard is hidden before the empty check, so it closes even when the toast is
        // shown.
        SystemUtils.hideKeyboard(this, view);

        switch (view.getId()) {
            case R.id.rest_remind_way_custom_btn_sure:
                if (StringUtils.isEmpty(restRemindWayCustomEtContent)) {
                    showToast(getResString(R.string.rest_remind_way_custom_text_is_null));
                    return;
                }
                String content = StringUtils.getText(restRemindWayCustomEtContent);
                Intent i = new Intent();
                i.putExtra("RestRemindWayActivity", content);
                // The caller switches on this result code, so it must stay REQUEST_CUSTOM rather
                // than RESULT_OK.
                setResult(RestRemindWayActivity.REQUEST_CUSTOM, i);
                finish();
                break;

        }
    }
}
