/*
 * Base for the app's fragments. onCreateView stores the host activity, asks the subclass for its
 * view through createView and hands that view to initView. It also offers navigation helpers that
 * can finish the host activity, visibility helpers, a UI-thread toast and a handleResponse that
 * mirrors BaseActivity. For code 153 that method builds a token-expired popup whose confirm button
 * logs out. It uses BaseActivity's static flag, so activities and fragments never build two popups
 * at once.
 */
package com.qualenia.shuila.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qualenia.shuila.R;
import com.qualenia.shuila.base.EditView;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.bridge.BridgeRegistry;
import com.qualenia.shuila.prefs.PrefsManager;
import com.qualenia.shuila.prefs.UserPrefs;
import com.qualenia.shuila.capabilities.permission.UiThreadHelper;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.ui.login.LoginActivity;
import com.qualenia.shuila.util.ClickThrottle;
import com.qualenia.shuila.util.PopupUtils;
import com.qualenia.shuila.util.StringUtils;
import com.qualenia.shuila.util.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses must implement createView, initView and initData3; the EditView methods are left to
 * them.
 */
public abstract class BaseFragment extends Fragment implements EditView {

    /**
     * Host activity captured in onCreateView; it stays null until the view has been created.
     */
    public FragmentActivity activity;
    public final String logTag = getClass().getSimpleName();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 初始化View
     *
     * @param view
     */
    public abstract void initView(View view);

    /**
     * 创建view
     *
     * @param inflater
     * @param container
     * @return
     */
    public abstract View createView(LayoutInflater inflater, ViewGroup container);


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Stored first so createView and initView can already use the activity field.
        activity = getActivity();
        View view = createView(inflater, container);
        initView(view);
        return view;
    }

    /**
     * @param targetActivity
     * @param bundle
     * @param isFinish       当前界面是否需要销毁
     */
    public void openActivityAndFinish(Class<?> targetActivity, Bundle bundle, boolean isFinish) {
        // Needs an attached fragment: getActivity() supplies the intent context and is also the
        // activity finished when isFinish is true.
        Intent intent = new Intent(getActivity(), targetActivity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        if (isFinish) {
            getActivity().finish();
        }
    }

    /**
     * @param targetActivity
     * @param isFinish       当前界面是否需要销毁
     */
    public void openActivityClearTop(Class<?> targetActivity, boolean isClearTop, boolean isFinish) {
        Intent intent = new Intent(getActivity(), targetActivity);
        if(isClearTop){
            // Clears the whole task and starts the target in a new one, as in
            // BaseActivity.openActivityClearTop.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(intent);
        if (isFinish) {
            getActivity().finish();
        }
    }

    public void setViewVisibility(View view, boolean visibility) {
        // false uses GONE, so the view also gives up its layout space.
        if (visibility) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public boolean isViewVisible(View view) {
        // Both INVISIBLE and GONE count as not visible.
        return view.getVisibility() == View.VISIBLE;
    }

    /**
     * Empty main-thread String subscriber that subclasses can override.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String msg) {

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void showToastOnUiThread(final String msg) {
        // getActivity() is read once when posting and again when the toast runs.
        UiThreadHelper.runOnUiThread(getActivity(), new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                ToastUtils.showToastSafely(getActivity(), msg);
            }
        });
    }

    /**
     * Same dispatch as BaseActivity.handleResponse: code 153 sets the shared flag and shows the
     * token popup. Other codes toast the message when non-empty.
     */
    public void handleResponse(final SMSBean response) {
        UiThreadHelper.runOnUiThread(getActivity(), new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                if (response != null) {
                    int code = response.getCode();
                    // Uses the static flag in BaseActivity, so a popup pending on any activity or
                    // fragment blocks a new one here.
                    MyLog.c(logTag, "code:" + code + " isShowTokenInvalidPopupWindow:" + BaseActivity.isShowTokenInvalidPopupWindow);
                    if (code == 153) {
                        // "token过期"
                        if (!BaseActivity.isShowTokenInvalidPopupWindow) {
                            BaseActivity.isShowTokenInvalidPopupWindow = true;
                            showTokenInvalidPopup();
                        }

                    } else {
                        String message = response.getMessage();
                        if (!StringUtils.isEmpty(message)) {
                            MyLog.c(logTag, "message:" + message);
                            // Toasts through ToastUtils with the host activity rather than through
                            // a UI-action helper.
                            ToastUtils.showToastSafely(getActivity(), message);
                        }
                    }
                }
            }
        });

    }

    /**
     * Held until the dismiss listener clears it; while it is non-null, showTokenInvalidPopup
     * builds nothing.
     */
    PopupWindow tokenInvalidPopup;

    private void showTokenInvalidPopup() {
        MyLog.c(logTag, "show_popup_window_token_invalid");
        // Built with the fragment's context but sized from the host activity's display, so the
        // fragment has to be attached.
        if (tokenInvalidPopup == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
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
                    tokenInvalidPopup.dismiss();
                }
            });
            sureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tokenInvalidPopup.dismiss();
                    logout();
                }
            });

            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            tokenInvalidPopup = new PopupWindow(extend_lose_popup_window, dm.widthPixels, dm.heightPixels);
            tokenInvalidPopup.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        // A touch outside closes the popup and is consumed.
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
                    // Clearing BaseActivity's flag lets any screen react to the next 153 reply.
                    BaseActivity.isShowTokenInvalidPopupWindow = false;
                    tokenInvalidPopup = null;
                }
            });

        }
    }

    private void logout() {
        PrefsManager prefsManager = (PrefsManager) BridgeRegistry.getBridge("com.focustech.electronicbrand.SHARED_PREFERENCE");
        UserPrefs userPrefs = prefsManager.getUserPrefs();
        // Unlike BaseActivity.logout, only the token is overwritten here; the device id and push
        // alias are not touched.
        userPrefs.setToken("");


        Intent intent = new Intent(getActivity(), LoginActivity.class);
        // Clear-task flags make LoginActivity the only activity left, and the host activity is
        // then finished.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        getActivity().finish();


    }

    /**
     * 检测用户是否快速多次点击屏幕
     *
     * @return true 重复事件
     */
    public boolean checkDoubleClick() {
        // Same throttle call and window as BaseActivity.checkDoubleClick; true means treat the
        // click as a repeat.
        return ClickThrottle.isFastClick(1000);
    }

    /**
     * Abstract hook every subclass must implement; nothing in this class calls it.
     */
    public abstract void initData3();

}
