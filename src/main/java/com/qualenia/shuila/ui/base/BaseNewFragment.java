/*
 * Base fragment mirroring BaseNewActivity's helpers. onCreateView records the host activity, then
 * calls the abstract createContentView, initViews and initData4 in that order. Server errors
 * follow the activity's branching, but the one-popup guard is the static
 * BaseActivity.isShowTokenInvalidPopupWindow flag. Logout from the popup also clears the stored
 * device id and deletes the push alias. onAttach keeps the host as an IDynamicNewView when it
 * implements one, and dynamicAddView forwards skin registrations to it. The loading dialog and its
 * Back listener work as in the activity.
 */
package com.qualenia.shuila.ui.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.qualenia.shuila.MyApplication;
import com.qualenia.shuila.R;
import com.qualenia.shuila.base.ResultView;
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
import com.qualenia.shuila.util.a.SystemUtils;
import com.qualenia.shuila.view.CustomDialog;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseNewFragment extends Fragment implements cn.feng.skin.manager.listener.IDynamicNewView, ResultView {
    /**
     * Uses the runtime subclass's simple name, so each fragment logs under its own tag.
     */
    public final String logTag = this.getClass().getSimpleName();
    /**
     * Set in onAttach. It stays null when the host activity does not implement IDynamicNewView.
     */
    private cn.feng.skin.manager.listener.IDynamicNewView dynamicViewHost;
    /**
     * Assigned in onCreateView, so it is null before the first view is created.
     */
    public FragmentActivity activity;
    private LayoutInflater layoutInflater;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Captured before the subclass hooks run, so createContentView and initViews can already
        // use it.
        activity = getActivity();
        // The subclass inflates the root, which initViews then receives and the framework finally
        // gets back.
        View rootView = createContentView(inflater, container);  //实例化布局文件

        initViews(rootView);

        initData4();
        return rootView;   // return View
    }

    public abstract View createContentView(LayoutInflater inflater, ViewGroup container);


    public abstract void initViews(View rootView);

    public abstract void initData4();


    /**
     * 跳转页面并携带数据
     *
     * @param clazz
     * @param bundle
     */
    public void startActivityWithBundleThenFinish(Class<?> clazz,
                                                  Bundle bundle, boolean finishCurrent) {
        // Uses getActivity(), so the fragment must be attached when this is called.
        Intent intent = new Intent(getActivity(), clazz);
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        if (finishCurrent) {
            // Finishes the host activity, not only this fragment.
            getActivity().finish();
        }
    }

    /**
     * 启动以一个新的Activity,第三个参数(finishCurrent标识是否需要销毁当前的Activity)
     * 如果finishCurrent等于true: 销毁当前界面;
     * false : 不销毁当前界面
     */
    public void startNewTaskActivityOptionallyFinish(Class<?> clazz,
                                                     boolean addFlags, boolean finishCurrent) {
        Intent intent = new Intent(getActivity(), clazz);
        // NEW_TASK together with CLEAR_TASK leaves the target as the only activity in its task.
        if (addFlags) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        startActivity(intent);
        if (finishCurrent) {
            getActivity().finish();
        }
    }

    /***
     * 改变Visibility
     * Visibility {@link View#VISIBLE} visible ,{@link View#GONE} gone
     *
     * @param view
     * @param isVisible
     */
    public void setViewVisibleOrGone(View view, boolean isVisible) {
        if (isVisible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }

    }

    /***
     * 改变Visibility
     * Visibility {@link View#VISIBLE} visible ,{@link View#INVISIBLE} invisible
     *
     * @param view
     * @param isVisible
     */
    public void setViewVisibleOrInvisible(View view, boolean isVisible) {
        if (isVisible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 判断View可见性
     *
     * @param view
     * @return {@code true}: view是可见的
     * {@code false}: view是不可见的
     */
    public boolean isViewVisible(View view) {
        // Checks only this view's own flag, so both INVISIBLE and GONE give false. A VISIBLE view
        // inside a hidden parent still gives true.
        return view.getVisibility() == View.VISIBLE;
    }

    /**
     * 此方法必须重写
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }


    /**
     * Same 1000 interval as BaseNewActivity.isFastClickDefault.
     */
    public boolean isFastClickDefault() {
        return ClickThrottle.isFastClick(1000);

    }

    /**
     * 显示错误信息
     *
     * @param commonzz
     */
    public void showErrorMessage(final String commonzz) {
        // Logs the message, then toasts it through UiThreadHelper. Both steps use getActivity(),
        // so the fragment must still be attached.
        MyLog.print(logTag, "onBaseFailure," + commonzz);
        UiThreadHelper.runOnUiThread(getActivity(), new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                ToastUtils.showToastSafely(getActivity(), commonzz);
            }
        });
    }

    /**
     * A null entity is ignored. Code 153 shows the token popup at most once while the flag is set,
     * and any other code toasts a non-empty server message.
     */
    public void handleServerError(final SMSBean entity) {
        UiThreadHelper.runOnUiThread(getActivity(), new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                if (null != entity) {
                    int code = entity.getCode();
                    MyLog.print(logTag, "code:" + code + " isShowTokenInvalidPopupWindow:" + BaseActivity.isShowTokenInvalidPopupWindow);
                    // 153：登录凭证失效
                    if (code == 153) {
                        // The guard flag is static on BaseActivity, not BaseNewActivity's
                        // tokenPopupShowing. It is set before the popup is shown, so a second 153
                        // is ignored until the popup is dismissed.
                        if (!BaseActivity.isShowTokenInvalidPopupWindow) {
                            BaseActivity.isShowTokenInvalidPopupWindow = true;
                            showLoading2();
                        }
                    } else {
                        String message = entity.getMessage();
                        if (!StringUtils.isEmpty(message)) {
                            MyLog.print(logTag, "message:" + message);
                            ToastUtils.showToastSafely(getActivity(), message);
                        }
                    }
                }
            }
        });
    }

    PopupWindow tokenInvalidPopup;

    private void showLoading2() {
        MyLog.print(logTag, "show_popup_window_token_invalid");
        // The popup is built only when this fragment has none; otherwise the call does nothing.
        if (null == tokenInvalidPopup) {


            LayoutInflater mLayoutInflater = LayoutInflater.from(getContext());
            View userInfoUnbindView = mLayoutInflater.inflate(R.layout.pop_window_general, null);
            TextView user_info_unbind_device_tv_title = (TextView) userInfoUnbindView.findViewById(R.id.user_info_unbind_device_tv_title);
            Button user_info_unbind_device_sure = (Button) userInfoUnbindView.findViewById(R.id.user_info_unbind_device_sure);
            Button user_info_unbind_device_cancel = (Button) userInfoUnbindView.findViewById(R.id.user_info_unbind_device_cancel);
            user_info_unbind_device_tv_title.setText(this.getString(R.string.server_token_invalid_title));
            user_info_unbind_device_sure.setText(this.getString(R.string.server_token_sure));
            user_info_unbind_device_cancel.setText(this.getString(R.string.server_token_invalid_cancel));
            user_info_unbind_device_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tokenInvalidPopup.dismiss();
                }
            });
            // Confirm closes the popup and logs out through showAddAllowed.
            user_info_unbind_device_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tokenInvalidPopup.dismiss();
                    showAddAllowed();
                }
            });

            // 获取屏幕分辨率
            DisplayMetrics outMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

            // The popup is sized to the full display in pixels taken from the host activity.
            tokenInvalidPopup = new PopupWindow(userInfoUnbindView,
                    outMetrics.widthPixels, outMetrics.heightPixels);
            tokenInvalidPopup.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        tokenInvalidPopup.dismiss();
                        return true;
                    }
                    return false;
                }
            });

            PopupUtils.show(tokenInvalidPopup, userInfoUnbindView);

            // 修改弹出框关闭状态
            tokenInvalidPopup
                    .setOnDismissListener(new PopupWindow.OnDismissListener() {

                        @Override
                        public void onDismiss() {
                            MyLog.print(logTag, "onDismiss");
                            // Clearing the shared flag and the field lets the next code 153 build
                            // a new popup.
                            BaseActivity.isShowTokenInvalidPopupWindow = false;
                            tokenInvalidPopup = null;
                        }
                    });

        }

    }

    /**
     * Logs out: unbinds the music service and overwrites the stored token and device id with empty
     * strings. It then deletes the push alias and starts LoginActivity in a cleared task,
     * finishing the host activity.
     */
    private void showAddAllowed() {
        MyApplication.instance.unbindMusicService();

        // 修改登录的状态
        PrefsManager prefsManager = (PrefsManager) BridgeRegistry.getBridge("com.focustech.electronicbrand.SHARED_PREFERENCE");
        UserPrefs userPrefs = prefsManager.getUserPrefs();

        userPrefs.setToken("");
        userPrefs.setDeviceId("");

        //注销登录设备
        JPushInterface.deleteAlias(getContext(), 666);

        Intent intent = new Intent(getActivity(), LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Holds the most recently created loading dialog.
     */
    private CustomDialog loadingDialog;

    public void showLoadingDialog(final String msg) {
        UiThreadHelper.runOnUiThread(getActivity(), new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                // Each call closes and replaces the previous dialog.
                if (loadingDialog != null) {
                    loadingDialog.dismissDialog();
                }
                loadingDialog = new CustomDialog(getActivity(), msg, backKeyListener);
            }
        });


    }

    public void dismissLoadingDialog() {
        UiThreadHelper.runOnUiThread(getActivity(), new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                // Dismisses the dialog but keeps the reference. A later showLoadingDialog
                // dismisses that same reference again before replacing it.
                if (loadingDialog != null) {
                    loadingDialog.dismissDialog();
                }
            }
        });
    }

    @Override
    public void stopLoading() {
        // Same as dismissLoadingDialog.
        dismissLoadingDialog();
    }

    DialogInterface.OnKeyListener backKeyListener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Reacts only to the first Back event and not to the auto-repeats. It returns false so
            // the dialog still applies its own Back handling.
            if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
                //按返回键被取消了对话框
                onDialogCancelled();
                // The listener is attached only to dialogs created in showLoadingDialog, which
                // assigns loadingDialog at construction.
                loadingDialog.dismissDialog();
            }
            return false;
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not an IDynamicNewView leaves dynamicViewHost null instead of failing
        // here. The error surfaces only in dynamicAddView.
        try {
            dynamicViewHost = (cn.feng.skin.manager.listener.IDynamicNewView) context;
        } catch (ClassCastException e) {
            dynamicViewHost = null;
        }
    }

    /**
     * backKeyListener calls this when Back closes the loading dialog.
     */
    public abstract void onDialogCancelled();

    public abstract void cancelPendingRequests();


    /**
     * 检查是否开启网络
     * true：连接成功。
     * false：连接失败
     *
     * @param context
     * @return
     */
    public boolean checkNetworkAvailable(Context context) {
        // When there is no network, the caller's context gets the timeout toast and the method
        // returns false.
        if (!SystemUtils.isNetworkAvailable(context)) {
            ToastUtils.showToastSafely(context, getString(R.string.global_net_timeout_err));
            return false;
        }
        return true;
    }


    @Override
    public void dynamicAddView(View view, List<cn.feng.skin.manager.entity.DynamicAttr> viewAttrs) {
        // Skin registration needs a host that implements IDynamicNewView, as BaseNewActivity does;
        // any other host gets this exception.
        if (dynamicViewHost == null) {
            throw new RuntimeException("IDynamicNewView should be implements !");
        }
        dynamicViewHost.dynamicAddView(view, viewAttrs);
    }

    @Override
    public LayoutInflater getLayoutInflater(Bundle savedInstanceState) {
        // Returns the host activity's own inflater, which is the one handed to onCreateView. So
        // when the host is BaseNewActivity, its skin inflater factory also sees the fragment's
        // views.
        return getActivity().getLayoutInflater();
    }


}
