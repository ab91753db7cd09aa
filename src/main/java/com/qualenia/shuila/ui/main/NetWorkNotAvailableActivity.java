/*
 * Shows a screen for when the network is missing or a connection has failed, and an int extra
 * chooses which of two layouts is visible. ButterKnife binds the views. An SmsPresenter, created
 * in initParams and detached in onDestroy, sends an SMS request that the user starts from a link
 * in the text. The presenter reports back through the SmsView callbacks: startLoading and
 * stopLoading manage a loading dialog on the UI thread, and showSmsError shows a toast. onSmsSent
 * releases the presenter, stops the web socket service and moves on to AddDeviceActivity.
 */
package com.qualenia.shuila.ui.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualenia.shuila.R;
import com.qualenia.shuila.capabilities.permission.UiThreadHelper;
import com.qualenia.shuila.chat.mvp.SmsPresenter;
import com.qualenia.shuila.chat.mvp.SmsView;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.service.WebSocketService;
import com.qualenia.shuila.ui.base.BaseActivity;
import com.qualenia.shuila.ui.device.AddDeviceActivity;
import com.qualenia.shuila.view.AutoLinkStyleTextView;
import com.qualenia.shuila.view.CustomDialog;

//没有网络时候提示用户连接网络界面
public class NetWorkNotAvailableActivity extends BaseActivity implements SmsView {


    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.ll_general_title)
    LinearLayout llGeneralTitle;
    @Bind(R.id.net_not_available_tv_back)
    TextView netConnectFailTvBack;
    @Bind(R.id.net_not_available_tv_click_here)
    AutoLinkStyleTextView netConnectFailTvClickHere;
    @Bind(R.id.ble_connect_fail_tv_feedback)
    TextView bleConnectFailTvFeedback;
    @Bind(R.id.net_connect_fail_ll_net_not_available)
    LinearLayout netConnectFailLlNetNotAvailable;
    @Bind(R.id.general_title_tv_cancel)
    TextView generalTitleTvCancel;
    @Bind(R.id.ll_back)
    LinearLayout llBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.rest_iv_add_rest)
    ImageView restIvAddRest;
    @Bind(R.id.net_connect_fail_rl)
    RelativeLayout netConnectFailRl;
    /**
     * Created in initParams. The key listener, the link callback and onSmsSent all dereference it,
     * so none of them may run before initParams.
     */
    private SmsPresenter presenter;
    /**
     * A value of 1 shows the network-missing layout and 2 shows the connection-failed layout. It
     * is read from the intent in initData2.
     */
    private int mode;
    /**
     * A new instance is built on every startLoading call. It stays null until the first of those
     * calls has run on the UI thread.
     */
    private CustomDialog loadingDialog;


    @Override
    public void showAvatar(String screenImage, String animationImage) {

    }

    @Override
    public void showLoading2() {

    }


    /*****************************************************
      *自定义键盘监听,回退键点击
     *
     ****************************************************/

    DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
            // Acts once per press, because a held back key repeats with a repeat count above 0 and
            // those repeats are ignored. Back during loading asks the presenter to resend and
            // closes the dialog. Returning false leaves the event unconsumed, so the dialog's own
            // back handling still runs.
            if (i == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
                presenter.resendSms(logTag);
                loadingDialog.dismiss();
            }
            return false;
        }

    };

    @Override
    public void startLoading() {
        // Dialog creation goes through UiThreadHelper instead of running directly on the caller's
        // thread. The dialog receives keyListener, so back presses reach the resend logic above.
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                loadingDialog = new CustomDialog(NetWorkNotAvailableActivity.this, getResString(R.string.net_connect_fail_loading), keyListener);
            }
        });

    }


    @Override
    public void stopLoading() {
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                // stopLoading can arrive before startLoading has built the dialog, so the dialog may
                // still be null here.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });

    }

    @Override
    public void showResult(SMSBean result) {
        handleResponse(result);
    }

    @Override
    public void initParams() {
        // The layout must be set before ButterKnife.bind, because bind looks the views up in it.
        setContentView(R.layout.activity_net_not_available);
        ButterKnife.bind(this);
        /**
         * 设置presenter
         */
        presenter = new SmsPresenter();
        // Attaching registers this activity as the presenter's SmsView. detachView in onDestroy is
        // the counterpart.
        presenter.attachView(this);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void refreshData() {

    }

    @Override
    public void initData2() {

        // Reads the int extra under the key "NetWorkNotAvailableActivity". getExtras() must be
        // non-null, so the starting intent has to carry extras. A value other than 1 or 2 matches
        // no case, so both layouts keep their XML visibility and the title is left unchanged.
        mode = getIntent().getExtras().getInt("NetWorkNotAvailableActivity");
        switch (mode) {
            case 1:
                setViewVisibleOrGone(netConnectFailLlNetNotAvailable, true);
                setViewVisibleOrGone(netConnectFailRl, false);
                titleView.setText(getResString(R.string.net_not_available_title));
                break;
            case 2:
                setViewVisibleOrGone(netConnectFailLlNetNotAvailable, false);
                setViewVisibleOrGone(netConnectFailRl, true);
                titleView.setText(getResString(R.string.net_connect_fail_title));
                break;
        }
        netConnectFailTvClickHere.setOnClickCallBack(new AutoLinkStyleTextView.OnLinkClickListener() {
            @Override
            public void onLinkClick(int clickIndex) {
                // Only the first link in the text (index 0) sends the SMS. Other link indices are
                // ignored.
                if (clickIndex == 0) {
                    presenter.sendSms(logTag);
                }
            }
        });

    }

    @OnClick({R.id.ll_general_title, R.id.net_not_available_tv_back, R.id.ble_connect_fail_tv_feedback})
    public void onViewClicked(View view) {
        // Three ids route here through @OnClick, but only the back text has a case, and it closes
        // the screen.
        switch (view.getId()) {
            case R.id.net_not_available_tv_back:
                finish();
                break;
        }
    }

    @Override
    public void onSmsSent() {
        // Success path: on the UI thread, the presenter is released, the web socket service is
        // stopped, and AddDeviceActivity is opened through the base class's clear-top helper.
        UiThreadHelper.runOnUiThread(NetWorkNotAvailableActivity.this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                presenter.release();
                stopWebSocketService();
                openActivityClearTop(AddDeviceActivity.class, true, true);
            }
        });
    }

    private void stopWebSocketService() {
        //关闭socket连接
        Intent webSocketServiceIntent = new Intent(NetWorkNotAvailableActivity.this, WebSocketService.class);
        // stopService with an explicit intent for WebSocketService returns false, rather than
        // failing, if the service is not running. The result is not checked.
        stopService(webSocketServiceIntent);
    }

    @Override
    public void showSmsError(String msg) {
        showToast2(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching after super.onDestroy drops the presenter's reference to this view. It runs
        // even if onSmsSent has already released the presenter.
        presenter.detachView(this);
    }
}
