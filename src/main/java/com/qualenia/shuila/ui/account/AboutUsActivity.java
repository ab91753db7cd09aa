/*
 * Shows one fixed web page in a WebView with JavaScript enabled, under a title taken from a string
 * resource; presenter results are passed to the base class's handleResponse.
 */
package com.qualenia.shuila.ui.account;

import android.webkit.WebView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qualenia.shuila.R;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.mvp.profile.ProfileView;
import com.qualenia.shuila.ui.base.BaseActivity;

public class AboutUsActivity extends BaseActivity implements ProfileView {

    @Bind(R.id.activity_about_us_wv)
    WebView activityAboutUsWv;

    @Override
    public void initParams() {
        setContentView(R.layout.activity_about_us);
        // Must follow setContentView, because the generated binder looks the WebView up by id and
        // fails if the layout has not been inflated yet.
        ButterKnife.bind(this);
        activityAboutUsWv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        activityAboutUsWv.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void refreshData() {
        // Nothing else happens on refresh, so each refreshData call starts a new load of the same
        // address.
        activityAboutUsWv.loadUrl("http://assets.example/disclaimerAndIntroduce/guanY.html");
    }

    @Override
    public void initData2() {
        titleView.setText(getResString(R.string.about_us_title));


    }

    @Override
    public void showAvatar(String url, String s) {

    }

    @Override
    public void showLoading2() {

    }

    @Override
    public void startLoading() {

    }

    @Override
    public void showResult(SMSBean result) {
        handleResponse(result);
    }

    @Override
    public void stopLoading() {

    }
}
