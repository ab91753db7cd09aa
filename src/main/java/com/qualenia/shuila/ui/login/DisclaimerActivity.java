/*
 * Shows the disclaimer text in a WebView: initParams sets the layout and binds the web view, and
 * refreshData sets the title and loads a fixed remote page into it.
 */
package com.qualenia.shuila.ui.login;

import android.webkit.WebView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qualenia.shuila.R;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.ui.base.BaseActivity;

/**
 * 描述：免责声明界面
 */
public class DisclaimerActivity extends BaseActivity {
    @Bind(R.id.activity_disclaimer_wv)
    WebView activityDisclaimerWv;

    @Override
    public void initParams() {
        setContentView(R.layout.activity_disclaimer);
        // Must follow setContentView, since binding looks the WebView up in the content view;
        // refreshData relies on it, as activityDisclaimerWv stays null until then.
        ButterKnife.bind(this);
    }

    @Override
    public void initData2() {

    }

    @Override
    public void refreshData() {
        titleView.setText(getResString(R.string.register1_disclaimer2));
        activityDisclaimerWv.loadUrl("http://content.example/disclaimerAndIntroduce/exemption.html");
    }

    @Override
    public void initListener() {

    }

    @Override
    public void showAvatar(String message, String errCode) {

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
    public void showResult(SMSBean data) {
        handleResponse(data);
    }
}
