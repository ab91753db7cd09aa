/*
 * Shows the Bluetooth connection-failure screen, which offers to return to the add-device screen
 * or to go back and try again. Layout and binding happen in initParams and the title is set in
 * refreshData. Most BleConnectFailView callbacks are left empty, and server results go to
 * BaseActivity.handleResponse.
 */
package com.qualenia.shuila.ui.device;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualenia.shuila.R;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.mvp.device.BleConnectFailView;
import com.qualenia.shuila.ui.base.BaseActivity;

public class BleConnectFailActivity extends BaseActivity implements BleConnectFailView{


    @Bind(R.id.btn_complete)
    Button btnComplete;
    @Bind(R.id.activity_ble_connect_fail_tv_reconnect)
    TextView activityBleConnectFailTvReconnect;
    @Override
    public void initParams() {
        setContentView(R.layout.activity_ble_connect_fail);
        ButterKnife.bind(this);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void refreshData() {
        titleView.setText(getResString(R.string.ble_connect_fail_title));
    }

    @Override
    public void initData2() {

    }

    @Override
    public void showAvatar(String status, String path) {

    }

    @Override
    public void showLoading2() {

    }

    @Override
    public void showProgressDialog() {

    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void showResult(SMSBean sms) {
        handleResponse(sms);
    }

    @OnClick({R.id.btn_complete, R.id.activity_ble_connect_fail_tv_reconnect})
    public void onViewClicked(View view) {
        // A tap that checkDoubleClick flags as a repeat is ignored.
        if(checkDoubleClick()){
            return;
        }
        switch (view.getId()) {
            case R.id.btn_complete:
                // Complete reopens AddDeviceActivity through openActivityClearTop, while reconnect
                // only finishes this screen and returns to whatever screen started it.
                openActivityClearTop(AddDeviceActivity.class,true,true);
                break;
            case R.id.activity_ble_connect_fail_tv_reconnect:
                finish();
                break;
        }
    }
}
