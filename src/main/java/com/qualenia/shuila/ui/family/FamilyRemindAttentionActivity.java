/*
 * Shows a static screen: initParams sets the layout and initData2 sets the title, while every
 * other override is empty. No views are bound, so nothing else on the screen is filled in from
 * code.
 */
package com.qualenia.shuila.ui.family;

import com.qualenia.shuila.R;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.ui.base.BaseNewActivity;

/**
 * @description: 家人界面- 守护家(儿童守护) - 关注(We are taking care of you)
 */
public class FamilyRemindAttentionActivity extends BaseNewActivity {

    @Override
    public void initParams() {
        setContentView(R.layout.activity_family_remind_attention);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void refreshData() {

    }

    @Override
    public void initData2() {
        titleView.setText(getResString(R.string.family_remind_attention_title));
    }

    @Override
    public void startLoading() {

    }

    @Override
    public void showResult(SMSBean sms) {

    }

    @Override
    public void cancelPendingRequests() {

    }

    @Override
    public void onDialogCancelled() {

    }
}
