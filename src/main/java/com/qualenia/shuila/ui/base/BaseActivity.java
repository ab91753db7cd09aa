/*
 * Base for the app's activities. onCreate runs the subclass hooks initParams, initView,
 * initListener and initData2 in that order, adds the activity to the application's list and
 * registers it with EventBus; onDestroy undoes both and cancels network requests tagged with the
 * class's simple name. Toast, loading, keyboard and visibility calls go to a DefaultUiActions
 * helper, and the EditView callbacks map onto them. Server replies pass through handleResponse,
 * which either toasts the message or, for code 153, builds one token-expired popup whose confirm
 * button logs out to LoginActivity. A static flag shared with BaseFragment keeps that popup from
 * being built twice at once.
 */
package com.qualenia.shuila.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.qualenia.shuila.MyApplication;
import com.qualenia.shuila.R;
import com.qualenia.shuila.base.BasePresenter;
import com.qualenia.shuila.base.EditView;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.bridge.BridgeRegistry;
import com.qualenia.shuila.request.NetworkClient;
import com.qualenia.shuila.prefs.PrefsManager;
import com.qualenia.shuila.prefs.UserPrefs;
import com.qualenia.shuila.capabilities.permission.UiThreadHelper;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.c.ImageLoadState;
import com.qualenia.shuila.ui.login.LoginActivity;
import com.qualenia.shuila.util.ClickThrottle;
import com.qualenia.shuila.util.PopupUtils;
import com.qualenia.shuila.util.StringUtils;
import com.qualenia.shuila.util.ToastUtils;
import com.qualenia.shuila.util.a.StatusBarUtil;
import com.qualenia.shuila.util.a.SystemUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses supply initParams, initListener, initData2 and refreshData; the navigation and
 * UI-action interfaces are met here so subclasses only override what differs.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener,
        EditView, BaseInitializable, BaseUiActions, ActivityNavigator {

    /**
     * Title-bar views are looked up by fixed ids in initView and stay null when the subclass
     * layout lacks them.
     */
    protected LinearLayout backLayout;
    protected TextView titleView, rightView;
    protected TextView cancelView;
    protected LinearLayout titleLayout;
    /**
     * Simple class name, used both as the log tag and as the tag for cancelling this screen's
     * network requests in onDestroy.
     */
    public final String logTag = getClass().getSimpleName();

    /**
     * Created first in onCreate, so every UI-action delegate below relies on onCreate having run.
     */
    private DefaultUiActions helper;
    /**
     * Set by subclasses; onDestroy detaches this view from it only when it is non-null.
     */
    public BasePresenter requestHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before the hooks below run, because they may already toast or show loading.
        helper = new DefaultUiActions(this);

        this.initParams();
        // initView looks views up right after initParams, so the layout has to be in place by then
        // or the lookups return null.
        this.initView();
        MyApplication.instance.addActivity(this);
        // EventBus rejects a register call on a class with no @Subscribe method, so the empty
        // onEvent below keeps registration working for subclasses that subscribe to nothing.
        EventBus.getDefault().register(this);
        initListener();
        initData2();
    }


    /**
     * Empty main-thread subscriber for String events; subclasses override it to react.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String msg) {

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void initView() {
        backLayout = (LinearLayout) findViewById(R.id.ll_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        rightView = (TextView) findViewById(R.id.tv_right);
        cancelView = (TextView) findViewById(R.id.general_title_tv_cancel);
        titleLayout = (LinearLayout) findViewById(R.id.ll_general_title);
        // Passed to StatusBarUtil even when titleLayout was not found, unlike the two null-checked
        // listeners below.
        StatusBarUtil.fitTitleLayout(this, titleLayout);
        if (backLayout != null) {
            backLayout.setOnClickListener(this);
        }
        if (cancelView != null) {
            cancelView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // A tap on the back layout hides the soft keyboard before the activity finishes; the
        // cancel text just finishes.
        switch (v.getId()) {
            case R.id.ll_back:
                hideSoftKeyboard();
                this.finish();
            case R.id.general_title_tv_cancel:
                this.finish();
                break;
            default:
                break;
        }
    }

    /**
     * 由子类按需实现
     *
     * @param imageLoadState
     */
    public void onEventMainThread(ImageLoadState imageLoadState) {
    }

    @Override
    protected void onResume() {

        // Records the fully qualified name of the resumed activity in a static application field
        // before the framework resume runs.
        MyApplication.defaultText = getClass().getName();

        super.onResume();
        // Called after super.onResume, so subclasses reload data each time the screen comes back
        // to the foreground.
        refreshData();
    }

    @Override
    public void startActivityWithBundle(Class<?> targetActivity, Bundle bundle) {
        Intent intent = new Intent(this, targetActivity);
        // A null bundle just starts the target with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * @param targetActivity 目标界面
     * @param bundle         数据
     * @param isFinish       当前界面是否需要销毁
     */
    public void openActivityAndFinish(Class<?> targetActivity, Bundle bundle, boolean isFinish) {
        Intent intent = new Intent(this, targetActivity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        if (isFinish) {
            this.finish();
        }
    }

    /**
     * @param targetActivity
     * @param isFinish       当前界面是否需要销毁
     */
    public void openActivityWithFinish(Class<?> targetActivity, boolean isFinish) {
        Intent intent = new Intent(this, targetActivity);
        startActivity(intent);
        if (isFinish) {
            this.finish();
        }
    }
    /**
     * @param targetActivity
     * @param isFinish       当前界面是否需要销毁
     */
    public void openActivityClearTop(Class<?> targetActivity, boolean isClearTop, boolean isFinish) {
        Intent intent = new Intent(this, targetActivity);
        if(isClearTop){
            // CLEAR_TASK with NEW_TASK removes every activity in the current task and starts the
            // target as the only one in a new task; isFinish is still applied afterwards.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(intent);
        if (isFinish) {
            this.finish();
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResultWithBundle(Class<?> targetActivity, int requestCode, Bundle bundle) {
        Intent intent = new Intent(this, targetActivity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void finishWithResult(Bundle bundle) {
        Intent intent = new Intent();
        // Unlike the other helpers there is no null check, so the caller has to pass a bundle.
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * @param resultCode     返回码
     * @param targetActivity 目标界面
     * @param bundle         数据
     */
    public void setResultAndFinish(int resultCode, Class<?> targetActivity, Bundle bundle) {
        // The result intent also names targetActivity as its component; setResult only hands it
        // back to the caller with resultCode.
        Intent intent = new Intent(this, targetActivity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        setResult(resultCode, intent);
        finish();
    }

    @Override
    public void showToast(String message) {
        helper.showToast(message);
    }

    @Override
    public void showLoading() {
        helper.showLoading();
    }

    @Override
    public void hideLoading() {
        helper.hideLoading();
    }

    /**
     * EditView 的默认处理：请求开始显示加载框，结束时隐藏；服务器消息交给 handleResponse，
     * 失败信息吐司提示。成功由子类按需覆盖。
     */
    @Override
    public void startLoading() {
        // EditView hooks map request start and end onto the helper's loading dialog.
        showLoading();
    }

    @Override
    public void stopLoading() {
        hideLoading();
    }

    @Override
    public void showResult(SMSBean result) {
        handleResponse(result);
    }

    @Override
    public void showAvatar(String msg, String url) {
        // Only the message is shown; the url argument is not used here.
        showToast(msg);
    }

    @Override
    public void showLoading2() {
    }

    @Override
    public void showSoftKeyboard(View view) {
        helper.showSoftKeyboard(view);
    }

    @Override
    public void showSoftKeyboardDelayed(EditText editText, long millis) {
        helper.showSoftKeyboardDelayed(editText, millis);
    }

    @Override
    public String getResString(int resId) {
        return helper.getResString(resId);
    }

    @Override
    public void hideSoftKeyboard() {
        helper.hideSoftKeyboard();
    }

    /**
     * 页面暂停时的钩子，子类按需覆盖
     */
    protected void onPagePause() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyLog.c(logTag, "onPause()");
        onPagePause();


        // Leaving the screen drops any token popup and reopens the shared flag so a later screen
        // can build its own.
        if (tokenInvalidPopup != null) {
            tokenInvalidPopup.dismiss();
            tokenInvalidPopup = null;
            isShowTokenInvalidPopupWindow = false;
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown runs before super.onDestroy: leave the activity list, stop EventBus delivery,
        // detach from the presenter, then cancel requests under this screen's tag.
        MyApplication.instance.removeActivity(this);
        EventBus.getDefault().unregister(this);
        if (requestHandler != null) {
            requestHandler.detachView(this);
        }
        // The network client comes from a string-keyed bridge registry and is used without a null
        // check.
        NetworkClient client = (NetworkClient) BridgeRegistry.getBridge("com.focustech.electronicbrand.HTTP");
        client.cancelByTag(logTag);
        super.onDestroy();

    }

    @Override
    public void setViewVisibleOrGone(View view, boolean visible) {
        helper.setViewVisibleOrGone(view, visible);
    }


    @Override
    public void setViewVisibleOrInvisible(View view, boolean visible) {
        helper.setViewVisibleOrInvisible(view, visible);
    }


    /**
     * Plain flag for subclasses; nothing in this class reads it besides this accessor.
     */
    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    private boolean busy = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back finishes the activity here, and the key event is still passed to the
                // framework afterwards.
                this.finish();
                break;

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 校验网络是否可用
     */
    public boolean checkNetworkConnected(View hideSoftView) {
        // The keyboard is hidden before the check, whatever the result.
        SystemUtils.hideSoftInput(this, hideSoftView);
        boolean isNetSuccess = SystemUtils.isNetworkAvailable(this);
        if (!isNetSuccess) {
            // With no network the user sees the timeout message and the caller gets false, so it
            // should skip the request.
            showToast(getString(R.string.global_net_timeout_err));
            return false;
        }
        return true;
    }


    public void showToast2(final String msg) {
        // Posted through UiThreadHelper so it can be called from a worker thread; the toast goes
        // through ToastUtils instead of the helper.
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                ToastUtils.showToastSafely(BaseActivity.this, msg);
            }
        });
    }

    /**
     * Static, so it is shared by every activity and by BaseFragment; it is set before the popup is
     * built and cleared when the popup is dismissed or the activity pauses.
     */
    public static boolean isShowTokenInvalidPopupWindow = false; //这个字段是用来防止多次弹出token过期的弹窗
    /**
     * Kept until dismissal, when the dismiss listener clears it so the next expiry builds a fresh
     * popup.
     */
    PopupWindow tokenInvalidPopup;

    public void handleResponse(final SMSBean response) {
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                // A null response is ignored: no toast and no popup.
                if (response != null) {
                    int code = response.getCode();
                    MyLog.c(logTag, "code:" + code + " isShowTokenInvalidPopupWindow:" + isShowTokenInvalidPopupWindow);
                    // Two 153 replies in a row: the first sets the flag and builds the popup, the
                    // second finds the flag set and does nothing.
                    if (code == 153) {
                        // "token过期"
                        if (!isShowTokenInvalidPopupWindow) {
                            isShowTokenInvalidPopupWindow = true;
                            showTokenInvalidPopup();
                        }

                    } else {
                        String message = response.getMessage();
                        // Other codes toast the server message only when it is non-empty, so
                        // replies with no message pass silently.
                        if (!StringUtils.isEmpty(message)) {
                            MyLog.c(logTag, "message:" + message);
                            showToast(message);
                        }
                    }
                }
            }
        });

    }

    private void showTokenInvalidPopup() {
        MyLog.c(logTag, "show_popup_window_token_invalid");
        // An existing popup is reused as is; only a null reference leads to a new build.
        if (tokenInvalidPopup == null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View extend_lose_popup_window = inflater.inflate(R.layout.pop_window_general, null);

            TextView titileTv = (TextView) extend_lose_popup_window.findViewById(R.id.user_info_unbind_device_tv_title);
            Button sureButton = (Button) extend_lose_popup_window.findViewById(R.id.user_info_unbind_device_sure);
            Button cancelButton = (Button) extend_lose_popup_window.findViewById(R.id.user_info_unbind_device_cancel);

            titileTv.setText(getString(R.string.server_token_invalid_title));
            sureButton.setText(getString(R.string.server_token_sure));
            cancelButton.setText(getString(R.string.server_token_invalid_cancel));

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel only closes the popup; the dismiss listener then clears the flag and
                    // the reference.
                    tokenInvalidPopup.dismiss();
                }
            });
            sureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirm closes the popup first, then logs out.
                    tokenInvalidPopup.dismiss();
                    logout();
                }
            });

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Sized to the full display width and height taken from the window's default display.
            tokenInvalidPopup = new PopupWindow(extend_lose_popup_window, dm.widthPixels, dm.heightPixels);
            tokenInvalidPopup.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // A touch outside the popup closes it and is consumed; other touches pass on.
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        tokenInvalidPopup.dismiss();
                        return true;
                    }
                    return false;
                }
            });
            PopupUtils.setup(tokenInvalidPopup, extend_lose_popup_window);
            tokenInvalidPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    MyLog.c(logTag, "onDismiss");
                    // Reopens the shared flag and drops the reference so a later expiry starts
                    // over.
                    isShowTokenInvalidPopupWindow = false;
                    tokenInvalidPopup = null;
                }
            });

        }
    }

    private void logout() {
        UserPrefs userPrefs = ((PrefsManager) BridgeRegistry.getBridge("com.focustech.electronicbrand.SHARED_PREFERENCE"))
                .getUserPrefs();
        // Token and device id are overwritten with empty strings in the user prefs before leaving
        // the screen.
        userPrefs.setToken("");
        userPrefs.setDeviceId("");

        JPushInterface.deleteAlias(this, 666);

        Intent intent = new Intent(this, LoginActivity.class);
        // Clear-task flags leave LoginActivity as the only activity, so Back cannot return to
        // logged-in screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * 检测用户是否快速多次点击屏幕
     *
     * @return true 重复事件
     */
    public boolean checkDoubleClick() {
        // Returns true when ClickThrottle counts this call as a repeat within the window set by
        // 1000; callers then ignore the click.
        return ClickThrottle.isFastClick(1000);
    }
}
