/*
 * Base screen that wires shared plumbing into every subclass. onCreate installs the skin inflater
 * factory and builds the DefaultUiActions delegate, which the toast, keyboard and visibility
 * methods forward to. It then runs the BaseInitializable hooks and registers with MyApplication
 * and EventBus. onDestroy reverses those registrations and cancels this screen's HTTP requests.
 * handleServerError turns a server SMSBean into a toast, or, for code 153, into a full-screen
 * popup whose confirm button clears the stored token and restarts at LoginActivity; the static
 * tokenPopupShowing flag keeps that popup to one at a time. The loading dialog lives in
 * loadingDialog, and its Back key calls the subclass hooks onDialogCancelled and
 * cancelPendingRequests.
 */
package com.qualenia.shuila.ui.base;

import android.app.Activity;
import android.content.DialogInterface;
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

import cn.feng.skin.manager.listener.ISkinUpdate;

import com.umeng.analytics.MobclickAgent;
import com.qualenia.shuila.MyApplication;
import com.qualenia.shuila.R;
import com.qualenia.shuila.base.ResultView;
import com.qualenia.shuila.base.SimplePresenter;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.bridge.BridgeRegistry;
import com.qualenia.shuila.prefs.PrefsManager;
import com.qualenia.shuila.prefs.UserPrefs;
import com.qualenia.shuila.bridge.http.HTTP;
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
import com.qualenia.shuila.view.CustomDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseNewActivity extends FragmentActivity implements
        View.OnClickListener, cn.feng.skin.manager.listener.IDynamicNewView, ISkinUpdate, ResultView,
        BaseInitializable, BaseUiActions, ActivityNavigator {
    /**
     * Token-invalid popup built by this activity. It is null while none exists and is reset both
     * by its dismiss listener and by onPause.
     */
    PopupWindow tokenInvalidPopup;
    private CustomDialog loadingDialog;
    /**
     * Uses the runtime subclass's simple name, so each screen logs under its own tag. onDestroy
     * also uses this value as the tag when cancelling HTTP requests.
     */
    public final String logTag = this.getClass().getSimpleName();
    /**
     * Static, so it is shared by every BaseNewActivity instance. It is set before the popup is
     * shown and cleared on dismiss or onPause. As a result, a second code 153 arriving while any
     * screen's popup is up is ignored.
     */
    public static boolean tokenPopupShowing = false;
    /**
     * Supplied by subclasses. If it was set, onDestroy detaches this view from it.
     */
    public SimplePresenter presenter;
    /**
     * Filled by initView from the shared title-bar ids. Each of these fields stays null when the
     * subclass layout lacks that view.
     */
    protected LinearLayout backLayout, titleBarLayout;
    protected TextView titleView, rightView, cancelView;

    //皮肤相关。
    private cn.feng.skin.manager.loader.SkinInflaterFactory skinFactory;
    /**
     * Cleared through setSkinEnabled; while false, onThemeUpdate does nothing.
     */
    private boolean skinEnabled = true;

    /**
     * Created in onCreate right after super.onCreate. Every BaseUiActions method on this class
     * forwards to it, so none of them can be used before onCreate.
     */
    private DefaultUiActions uiDelegate;

    /**
     * Returns the current loading dialog. It is null before showLoadingDialog and after
     * dismissLoadingDialog has run.
     */
    public CustomDialog getProgressDialog() {
        return loadingDialog;
    }


    @Override
    protected void onCreate(
            Bundle savedInstanceState) {
        // An inflater accepts only one factory, so this must happen before super.onCreate and
        // before any layout is inflated. That ordering lets the skin factory record every
        // skinnable view this activity creates.
        skinFactory = new cn.feng.skin.manager.loader.SkinInflaterFactory();
        getLayoutInflater().setFactory(skinFactory);
        super.onCreate(savedInstanceState);
        uiDelegate = new DefaultUiActions(this);
        // initView's findViewById calls return null unless the content view is already set when it
        // runs.
        initParams();

        initView();

        // Both this registration and the EventBus one below are undone in onDestroy. EventBus
        // refuses to register a class without a @Subscribe method, and the empty onEvent(String)
        // supplies one.
        MyApplication.instance.addActivity(this);

        //EventBus
        EventBus.getDefault().register(this);

        //监听器
        initListener();

        //初始化数据，只在OnCreate中方法中调用。
        initData2();
    }

    /**
     * 此方法必须重写
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {

    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    public void initView() {
        // Any of these lookups may return null; the listener setup below checks for that.
        backLayout = (LinearLayout) findViewById(R.id.ll_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        rightView = (TextView) findViewById(R.id.tv_right);
        cancelView = (TextView) findViewById(R.id.general_title_tv_cancel);
        titleBarLayout = (LinearLayout) findViewById(R.id.ll_general_title);

        // This runs even when the layout has no general title bar, in which case titleBarLayout is
        // null.
        StatusBarUtil.adjustTitleBar(BaseNewActivity.this, titleBarLayout);


        // The null checks let screens without a back or cancel view still use this base initView.
        if (null != backLayout) {
            backLayout.setOnClickListener(this);
        }

        if (null != cancelView) {
            cancelView.setOnClickListener(this);
        }

    }

    /**
     * 单击返回图标时关闭当前页面
     */
    @Override
    public void onClick(View v) {
        // Both title-bar controls close the screen; the back control hides the soft keyboard
        // first. A subclass that overrides onClick must call super for these ids to keep that
        // behaviour.
        switch (v.getId()) {
            case R.id.ll_back:
                this.hideSoftKeyboard();
                this.finish();
            case R.id.general_title_tv_cancel:
                this.finish();
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(ImageLoadState state) {

    }

    @Override
    protected void onResume() {
        // Stores the fully qualified class name of the screen coming to the foreground in a static
        // field on MyApplication.
        MyApplication.defaultText = this.getClass().getName();

        super.onResume();
        // Attaching lets the skin manager call onThemeUpdate on this screen. The matching detach
        // happens only in onDestroy.
        cn.feng.skin.manager.loader.SkinManager.getInstance().attach((ISkinUpdate) this);

        // refreshData runs on every resume, including the first one, which follows initData2.
        refreshData();

        // This is paired with MobclickAgent.onPause in onPause.
        MobclickAgent.onResume(this);
    }


    /**
     * 跳转页面并携带数据
     *
     * @param clazz
     * @param bundle
     */
    @Override
    public void startActivityWithBundle(Class<?> clazz,
                                        Bundle bundle) {
        // With a null bundle the target activity is started with no extras.
        Intent intent = new Intent(this, clazz);
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }


    /**
     * 跳转页面并携带数据
     *
     * @param clazz
     * @param bundle
     */
    public void startActivityWithBundleThenFinish(
            Class<?> clazz, Bundle bundle, boolean finishCurrent) {
        // Starts the target first and then, only when finishCurrent is true, finishes this screen.
        // For example, a login screen passing true leaves only the target screen on the stack.
        Intent intent = new Intent(this, clazz);
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        if (finishCurrent) {
            finish();
        }

    }

    /**
     * @param clazz
     * @param finish true：销毁当前界面，false：不销毁当前界面
     */
    public void startActivityOptionallyFinish(Class<?> clazz, boolean finish) {
        // Like startActivityWithBundleThenFinish, but the target is started with no extras.
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
        if (finish) {
            finish();
        }
    }

    /**
     * 启动以一个新的Activity,第三个参数(finishCurrent标识是否需要销毁当前的Activity)
     * 如果finishCurrent等于true: 销毁当前界面;
     * false : 不销毁当前界面
     */
    public void startNewTaskActivityOptionallyFinish(Class<?> clazz,
                                                     boolean addFlags, boolean finishCurrent) {
        // NEW_TASK together with CLEAR_TASK removes every activity already in the task, so the
        // target becomes the only screen. In that case Back from the target cannot return here.
        Intent intent = new Intent(this, clazz);
        if (addFlags) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        startActivity(intent);
        if (finishCurrent) {
            finish();
        }
    }


    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    /**
     * @param clazz
     * @param requestCode
     * @param data
     */
    @Override
    public void startActivityForResultWithBundle(Class<?> clazz,
                                                 int requestCode, Bundle data) {
        // The outcome arrives in this activity's onActivityResult under the same requestCode.
        Intent intent = new Intent(this, clazz);
        if (null != data) {
            intent.putExtras(data);
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void finishWithResult(Bundle extras) {
        // Unlike the start helpers, extras are added without a null check. The result code is
        // always RESULT_OK.
        final Intent intent = new Intent();//创建一个新的intent
        intent.putExtras(extras);//对上面创建的intent添加数值
        setResult(Activity.RESULT_OK, intent);//setResult(int,intent)
        finish();//销毁
    }

    /**
     * @param resultCode 是你自己定义的值
     * @param clazz
     * @param data
     */
    public void setResultAndFinish(int resultCode, Class<?> clazz, Bundle data) {
        // The intent targeting clazz is not started; it only carries the extras back as result
        // data. The caller receives it in onActivityResult along with the caller-defined
        // resultCode.
        Intent intent = new Intent(this, clazz);
        if (null != data) {
            intent.putExtras(data);
        }
        setResult(resultCode, intent);
        finish();
    }


    /**
     * @param message 显示视图的内容
     *                交给 uiDelegate 做仅仅是出于复用目的
     */
    @Override
    public void showToast(String message) {
        uiDelegate.showToast(message);
    }


    /**
     * 显示等待dialog
     */
    @Override
    public void showLoading() {
        uiDelegate.showLoading();
    }


    /**
     * 隐藏等待dialog
     */
    @Override
    public void hideLoading() {
        uiDelegate.hideLoading();
    }


    @Override
    public void showSoftKeyboard(View view) {
        uiDelegate.showSoftKeyboard(view);
    }


    @Override
    public void showSoftKeyboardDelayed(EditText editText, long softKeyboardDelay) {
        // The delegate waits softKeyboardDelay milliseconds on a Timer before asking the input
        // method to show.
        uiDelegate.showSoftKeyboardDelayed(editText, softKeyboardDelay);
    }

    @Override
    public String getResString(int resId) {
        return uiDelegate.getResString(resId);
    }

    @Override
    public void hideSoftKeyboard() {
        // The delegate hides the keyboard using this activity's decor-view window token.
        uiDelegate.hideSoftKeyboard();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pausing closes the loading dialog and any token popup. Clearing the shared flag here
        // lets a later code 153 on another screen show its own popup.
        MyLog.print(logTag, "onPause()");
        this.stopLoading();
        if (null != tokenInvalidPopup) {
            tokenInvalidPopup.dismiss();
            tokenInvalidPopup = null;
            tokenPopupShowing = false;
        }

        MobclickAgent.onPause(this);
    }




    @Override
    protected void onDestroy() {

        // Teardown order: leave the app's activity list, stop receiving events, release the
        // presenter and cancel requests, then call super and drop the skin registration.
        MyApplication.instance.removeActivity(this);

        EventBus.getDefault().unregister(this);

        if (presenter != null) {
            presenter.detachView(this);
        }

        // The HTTP bridge is fetched by key from BridgeRegistry and cast. Cancelling by logTag
        // drops requests registered under this screen's tag, so their callbacks do not reach a
        // destroyed activity.
        HTTP httpInterface = (HTTP) BridgeRegistry.getBridge("com.focustech.electronicbrand.HTTP");
        httpInterface.cancelByTag(logTag);

        super.onDestroy();
        cn.feng.skin.manager.loader.SkinManager.getInstance().detach(this);
        // This runs after detach, so no theme update reaches the factory once its records are
        // cleared.
        skinFactory.clean();

    }

    /***
     * 改变Visibility
     * Visibility {@link View#VISIBLE} visible ,{@link View#GONE} gone
     *
     * @param view
     * @param isVisible
     */
    @Override
    public void setViewVisibleOrGone(View view, boolean isVisible) {
        // GONE removes the view from layout, while INVISIBLE in the next method keeps its space.
        uiDelegate.setViewVisibleOrGone(view,isVisible);

    }

    /***
     * 改变Visibility
     * Visibility {@link View#VISIBLE} visible ,{@link View#INVISIBLE} invisible
     *
     * @param view
     * @param isVisible
     */
    @Override
    public void setViewVisibleOrInvisible(View view, boolean isVisible) {
        uiDelegate.setViewVisibleOrInvisible(view,isVisible);
    }

    /**
     * This is a plain flag with a getter and a setter, and it starts out false.
     */
    private boolean interceptBackEnabled = false;

    public boolean getInterceptBackEnabled() {
        return interceptBackEnabled;
    }

    public void setInterceptBackEnabled(boolean enabled) {
        this.interceptBackEnabled = enabled;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes this screen directly. Any other key goes straight to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Description：收起键盘并判断是否有网络
     *
     * @param view
     */
    public boolean checkNetworkAvailable(View view) {
        // 收起键盘
        SystemUtils.hideSoftInput(this,view);

        // 判断网络是否可用
        if (!SystemUtils.isNetworkAvailable(this)) {
            // Keyboard is hidden first. When there is no network, a timeout toast is shown and
            // false is returned so callers can stop before sending a request.
            showToast(this.getString(R.string.global_net_timeout_err));
            return false;
        }
        return true;
    }

    /**
     * Description：在主线程中显示提示信息
     */
    public void showMessage2(final String commonzz) {

        // The toast is handed to UiThreadHelper.runOnUiThread rather than shown inline.
        // showErrorMessage reaches the user through this path as well.
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                ToastUtils.showToastSafely(BaseNewActivity.this, commonzz);
            }
        });

    }

    /**
     * 显示错误信息
     *
     * @param commonzz
     */
    public void showErrorMessage(String commonzz) {
        showMessage2(commonzz);
    }

    /**
     * Steps: log the entity, close the loading dialog whether or not the entity is null, then
     * branch inside the posted action. A null entity produces nothing further, code 153 shows the
     * token popup, and any other code toasts the server message.
     */
    public void handleServerError(final SMSBean entity) {
        if (null != entity) {
            MyLog.print(logTag, "errorEntity," + entity.getMessage() + " code," + entity.getCode());
        }

        this.stopLoading();
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
                    @Override
                    public void invoke() {
                        if (null != entity) {
                            int code = entity.getCode();
                            MyLog.print(logTag, "code:" + code + " isShowTokenInvalidPopupWindow:" + tokenPopupShowing);
                            // 153：登录凭证失效
                            if (code == 153) {
                                // Check-and-set on the static flag. If two requests both fail with
                                // 153, the first sets the flag and shows the popup, and the second
                                // sees true and does nothing.
                                if (!tokenPopupShowing) {
                                    tokenPopupShowing = true;
                                    showTokenInvalidPopup();
                                }
                            } else {
                                // A null or empty message produces no toast and no message log.
                                String message = entity.getMessage();
                                if (!StringUtils.isEmpty(message)) {
                                    MyLog.print(logTag, "message:" + message);
                                    showToast(message);
                                }
                            }
                        }
                    }
                });
    }

    // 登录过期提示框【两个按钮，跳转登录页面】
    private void showTokenInvalidPopup() {
        MyLog.print(logTag, "show_popup_window_token_invalid");
        // The popup is built only when none exists; a call while one is already present does
        // nothing.
        if (null == tokenInvalidPopup) {

            LayoutInflater mLayoutInflater = LayoutInflater.from(this);
            // Inflated with a null parent because the PopupWindow hosts the view.
            View userInfoUnbindView = mLayoutInflater.inflate(R.layout.pop_window_general, null);
            TextView user_info_unbind_device_tv_title = (TextView) userInfoUnbindView.findViewById(R.id.user_info_unbind_device_tv_title);
            Button user_info_unbind_device_sure = (Button) userInfoUnbindView.findViewById(R.id.user_info_unbind_device_sure);
            Button user_info_unbind_device_cancel = (Button) userInfoUnbindView.findViewById(R.id.user_info_unbind_device_cancel);
            user_info_unbind_device_tv_title.setText(this.getString(R.string.server_token_invalid_title));
            user_info_unbind_device_sure.setText(this.getString(R.string.server_token_sure));
            user_info_unbind_device_cancel.setText(this.getString(R.string.server_token_invalid_cancel));
            // Cancel only dismisses the popup. The dismiss listener then clears the flag and the
            // field, and the stored token is left untouched.
            user_info_unbind_device_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tokenInvalidPopup.dismiss();
                }
            });
            // Confirm closes the popup and then logs out through onRefresh2.
            user_info_unbind_device_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tokenInvalidPopup.dismiss();
                    onRefresh2();
                }
            });

            // 获取屏幕分辨率
            DisplayMetrics outMetrics = new DisplayMetrics();
            // The popup is sized to the full display in pixels so it covers the whole screen. For
            // example, a 1080 by 1920 display gives a 1080 by 1920 popup.
            getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

            tokenInvalidPopup = new PopupWindow(userInfoUnbindView,
                    outMetrics.widthPixels, outMetrics.heightPixels);
            // An ACTION_OUTSIDE touch dismisses the popup and is consumed. Every other touch
            // returns false and goes on to the popup's own views.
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
                            // Resetting both the flag and the field means the next code 153 builds
                            // a fresh popup.
                            tokenPopupShowing = false;
                            tokenInvalidPopup = null;
                        }
                    });

        }

    }

    /**
     * Logs out: unbinds the music service, overwrites the stored token with an empty string, then
     * opens LoginActivity.
     */
    private void onRefresh2() {
        MyApplication.instance.unbindMusicService();
        // 修改登录的状态
        PrefsManager prefsManager = (PrefsManager) BridgeRegistry.getBridge("com.focustech.electronicbrand.SHARED_PREFERENCE");
        UserPrefs userPrefs = prefsManager.getUserPrefs();

        userPrefs.setToken("");

        Intent intent = new Intent(this, LoginActivity.class);
        // CLEAR_TASK empties the whole task, so Back from the login screen cannot reach screens
        // that needed the token. finish() also ends this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        this.finish();
    }

    /**
     * 2.判断是否快速点击
     *
     * @return
     */
    public boolean checkDoubleClick() {
        // The double-click rule and its interval live in ClickThrottle.isDoubleClick.
        return ClickThrottle.isDoubleClick();

    }


    public void showLoadingDialog(final String msg) {
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                // Each call dismisses any previous dialog, then creates a new CustomDialog.
                // backKeyListener lets Back cancel the pending work.
                if (loadingDialog != null) {
                    loadingDialog.dismissDialog();
                }
                loadingDialog = new CustomDialog(BaseNewActivity.this, msg, backKeyListener);

            }
        });


    }

    public void dismissLoadingDialog() {
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                // The null check and the reset make repeated calls harmless, including the ones
                // from stopLoading and onPause.
                if (loadingDialog != null) {
                    loadingDialog.dismissDialog();
                    loadingDialog = null;
                }
            }
        });
    }

    @Override
    public void stopLoading() {
        // Same as dismissLoadingDialog. onPause and handleServerError call it to close any open
        // loading dialog.
        dismissLoadingDialog();
    }

    /**
     * Reacts only to the first Back event, because a repeat count of zero skips the auto-repeats
     * sent while the key is held. It calls the subclass hooks and then dismisses the dialog.
     * Returning false lets the dialog still apply its own Back handling.
     */
    DialogInterface.OnKeyListener backKeyListener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
                //按返回键被取消了对话框
                onDialogCancelled();
                cancelPendingRequests();
                if (loadingDialog != null) {
                    loadingDialog.dismissDialog();
                }
            }
            return false;
        }
    };

    /**
     * Called first by backKeyListener when Back closes the loading dialog.
     */
    public abstract void onDialogCancelled();

    /**
     * Called by backKeyListener right after onDialogCancelled, before the dialog is dismissed.
     */
    public abstract void cancelPendingRequests();

    //-------------------------皮肤库相关---------------------

    protected void applySkinAttr(View view, String attrName,
                                 int attrValueResId) {
        // Registers a view built in code so that later skin changes set attrName on it from
        // attrValueResId.
        skinFactory.dynamicAddSkinEnableView(this, view, attrName, attrValueResId);
    }

    protected void applySkinAttrs(View view,
                                  List<cn.feng.skin.manager.entity.DynamicAttr> viewAttrs) {
        skinFactory.dynamicAddSkinEnableView(this, view, viewAttrs);
    }

    protected final void setSkinEnabled(boolean enabled) {
        this.skinEnabled = enabled;
    }

    @Override
    public void onThemeUpdate() {
        if (skinEnabled) {
            skinFactory.applySkin();
        }
    }

    @Override
    public void dynamicAddView(View view, List<cn.feng.skin.manager.entity.DynamicAttr> viewAttrs) {
        // Same registration as applySkinAttrs. BaseNewFragment.dynamicAddView forwards here when
        // its host activity implements IDynamicNewView.
        skinFactory.dynamicAddSkinEnableView(this, view, viewAttrs);
    }

    /**
     * 判断是否快速点击，默认时间间隔为1000
     */
    public boolean isFastClickDefault() {
        // Passes 1000 as the interval to ClickThrottle.isFastClick.
        return isFastClick(1000);
    }

    public boolean isFastClick(int timeInterval) {
        return ClickThrottle.isFastClick(timeInterval);

    }

}
