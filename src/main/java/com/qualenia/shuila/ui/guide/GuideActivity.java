/*
 * Hosts the first-run guide full screen: onCreate inflates activity_guide, hides the status bar
 * through the window flag, and hands five page layouts to the PageFrameLayout, which builds the
 * swipeable pages and later opens the login screen itself. The BaseActivity hooks are left empty,
 * and showResult just forwards to handleResponse.
 */
package com.qualenia.shuila.ui.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.qualenia.shuila.R;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.ui.base.BaseActivity;
import com.qualenia.shuila.ui.login.LoginActivity;

public class GuideActivity extends BaseActivity {

    private PageFrameLayout guideLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        guideLayout = (PageFrameLayout) findViewById(R.id.guide_layout);
        // Array order is page order; the last entry is the page that PageFragment gives the finish
        // button, so page_tab5 must contain a view with id guide_btn_ok.
        int[] layoutIds = new int[]{R.layout.page_tab1, R.layout.page_tab2, R.layout.page_tab3, R.layout.page_tab4, R.layout.page_tab5};
        guideLayout.setupPages(layoutIds, R.drawable.banner_on, R.drawable.banner_off);
    }

    @Override
    public void initParams() {

    }

    @Override
    public void initData2() {

    }

    @Override
    public void refreshData() {

    }

    @Override
    public void initListener() {

    }

    /**
     * 跳转：登录界面
     */
    private void openLogin() {
        Intent intent = new Intent(GuideActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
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
