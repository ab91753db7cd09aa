/*
 * Screen for scanning a device. initParams sets the layout and then binds the annotated view
 * fields. refreshData sets the title text, and showResult passes the SMSBean result to the
 * inherited handleResponse. Clicks on the scanning and light image views reach onViewClicked
 * through the generated binder.
 */
package com.qualenia.shuila.ui.device;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualenia.shuila.R;
import com.qualenia.shuila.device.ScanDeviceView;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.ui.base.BaseActivity;

public class ScanDeviceActivity extends BaseActivity implements ScanDeviceView {


    @Bind(R.id.ll_back)
    LinearLayout llBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.iv_scanning)
    ImageView ivScanning;
    @Bind(R.id.iv_open_light)
    ImageView ivOpenLight;

    

    @Override
    public void refreshData() {
        // titleView is not one of the fields bound in this class.
        titleView.setText(getResString(R.string.scan_device_title));


    }

    @Override
    public void initData2() {


    }



    @Override
    public void showAvatar(String url, String name) {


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
    public void showResult(SMSBean info) {
        handleResponse(info);


    }

    @Override
    public void initParams() {
        setContentView(R.layout.activity_scan_device);
        // This must follow setContentView, because binding looks the annotated ids up in the
        // layout that was just inflated.
        ButterKnife.bind(this);

    }

    @Override
    public void initListener() {




    }

    @OnClick({R.id.iv_scanning, R.id.iv_open_light})
    public void onViewClicked(View view) {
        // The click body runs only when checkDoubleClick returns false.
        if (!checkDoubleClick()) {
            switch (view.getId()) {
                default:
                    break;
            }
        }
    }
}
