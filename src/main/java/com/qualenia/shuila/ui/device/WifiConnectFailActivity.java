/*
 * Screen whose single button closes it. initParams inflates the layout and binds views, and
 * refreshData sets the title. onViewClicked finishes the activity unless checkDoubleClick reports
 * a repeated tap. Every loading and avatar callback is left empty.
 */
package com.qualenia.shuila.ui.device;

import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualenia.shuila.R;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.ui.base.BaseActivity;

/**
 * 手机wifi与设备联网 连接失败界面
 */

public class WifiConnectFailActivity extends BaseActivity {

    @Bind(R.id.wifi_config_connect_fail_tv_reconnect)
    TextView wifiConfigConnectFailTvReconnect;

    @Override
    public void showAvatar(String photoUrl, String imId) {

    }

    @Override
    public void showLoading2() {

    }

    @Override
    public void startLoading() {

    }

    @Override
    public void showResult(SMSBean sms) {
        // The response is passed straight to the base class's handleResponse; no loading state is
        // shown or cleared around it.
        handleResponse(sms);
    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void initParams() {
        setContentView(R.layout.activity_wifi_connect_fail);
        // Binding must follow setContentView, because the view lookup searches the layout that was
        // just inflated.
        ButterKnife.bind(this);

    }

    @Override
    public void initListener() {

    }

    @Override
    public void refreshData() {
        titleView.setText(getResString(R.string.wifi_connect_fail_title));
    }

    @Override
    public void initData2() {

    }

    @OnClick(R.id.wifi_config_connect_fail_tv_reconnect)
    public void onViewClicked() {
        if (!checkDoubleClick()) {
            finish();
        }
    }
}
