/*
 * Screen shown after communication with the wristband fails, letting the user retry or give up.
 * initParams inflates the layout, binds the views and attaches a DeviceInfoPresenter. initData2
 * colours the inherited title bar and chooses a title from an int extra. The resolve button closes
 * the screen and posts an event. The disconnect button closes the BLE manager and opens the
 * pairing screen. The callbacks from showLoading through onDialogCancelled have empty bodies.
 */
package com.qualenia.shuila.ui.device;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualenia.shuila.R;
import com.qualenia.shuila.ble.XyyBleManager;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.device.DeviceInfoPresenter;
import com.qualenia.shuila.device.DeviceView;
import com.qualenia.shuila.ui.base.BaseNewActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 与手环通信失败界面
 */

public class DeviceConnectFailActivity extends BaseNewActivity implements DeviceView {


    /**
     * Assigned by the companion $$ViewBinder, which writes these fields by name, so renaming one
     * means changing it there too.
     */
    @Bind(R.id.device_communication_fail_btn_resolve)
    Button deviceCommunicationFailBtnResolve;
    @Bind(R.id.device_communication_fail_btn_disconnect)
    Button deviceCommunicationFailBtnDisconnect;
    @Bind(R.id.device_communication_fail_ll_content)
    LinearLayout deviceCommunicationFailLlContent;
    @Bind(R.id.general_title_tv_cancel)
    TextView generalTitleTvCancel;
    @Bind(R.id.ll_back)
    LinearLayout llBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.rest_iv_add_rest)
    ImageView restIvAddRest;
    @Bind(R.id.ll_general_title)
    LinearLayout llGeneralTitle;

    private DeviceInfoPresenter connectFailPresenter;

    @Override
    public void initParams() {
        // The layout must be set before ButterKnife.bind, which looks up every required id in it
        // and fails on any that is missing.
        setContentView(R.layout.activity_device_connect_fail);
        ButterKnife.bind(this);
        connectFailPresenter = new DeviceInfoPresenter();
        connectFailPresenter.attachView(this);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void refreshData() {

    }

    @Override
    public void initData2() {
        titleBarLayout.setBackgroundColor(getResources().getColor(R.color.device_business_title_bg));
        // getExtras returns null when the intent carries no extras; the title is then left
        // untouched.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getInt yields 0 when the key is absent, so 0 or any value other than 1 or 2 leaves
            // the title unchanged. For example, 2, sent by the company option in
            // DeviceTypeActivity, selects the accompany title.
            int pairType = bundle.getInt(DeviceBlePairActivity.TAG);
            if (pairType == 2) {
                titleView.setText(getResString(R.string.device_ble_pair_title_accompany));
            } else if (pairType == 1) {
                titleView.setText(getResString(R.string.device_ble_pair_title_business));
            }
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showResult(SMSBean smsBean) {

    }

    @Override
    public void startLoading() {

    }

    @Override
    public void cancelPendingRequests() {

    }

    @Override
    public void onDialogCancelled() {

    }


    /**
     * RequiresApi is a lint annotation only; it marks the handler as needing API 18 and adds no
     * runtime check.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @OnClick({R.id.device_communication_fail_btn_resolve, R.id.device_communication_fail_btn_disconnect})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.device_communication_fail_btn_resolve:
                //继续连接，返回到请求连接界面
                finish();
                // The constant EXTRA_DEVICE_MAC itself is the event object, delivered to whichever
                // subscribers are registered for its type.
                EventBus.getDefault().post(DeviceCenterAccompanyActivity.EXTRA_DEVICE_MAC);
                break;
            case R.id.device_communication_fail_btn_disconnect:
                //停止连接
                XyyBleManager.getInstance(this).close();
                startActivityOptionallyFinish(DeviceBlePairActivity.class, true);
                break;
        }
    }

}
