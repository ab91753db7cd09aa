/*
 * Shows a WebView tab that loads a radio station page, passing the user's token, id, bound device
 * MAC and phone as query parameters, and lets that page drive native actions. The page sends
 * commands as alert() text, which onJsAlert matches against string resources to share, start
 * device binding, dial, toggle a loading dialog, enter a live room, pause music or open
 * consultation. A console message can also open the soft keyboard. Page-start events show or hide
 * the back button, the title bar and the main navigation according to the URL. createContentView
 * binds views, registers with EventBus and the music service, then calls initMyData, and
 * onDestroyView undoes these steps; the back key and the back button both go to handleBackPress.
 */
package com.qualenia.shuila.ui.main.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.qualenia.shuila.MusicPlayer;
import com.qualenia.shuila.MusicPlayerListener;
import com.qualenia.shuila.MyApplication;
import com.qualenia.shuila.R;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.bean.square.StopFmPlayBean;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.prefs.PrefsHolder;
import com.qualenia.shuila.prefs.UserPrefs;
import com.qualenia.shuila.ui.base.BaseNewFragment;
import com.qualenia.shuila.ui.device.DeviceTypeActivity;
import com.qualenia.shuila.ui.main.MainActivityNew;
import com.qualenia.shuila.ui.main.square.QNActivity;
import com.qualenia.shuila.ui.main.square.SquareConsultationActivity;
import com.qualenia.shuila.util.StringUtils;
import com.qualenia.shuila.util.a.SystemUtils;
import com.qualenia.shuila.view.ZzHorizontalProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Suppresses the lint warning for enabling JavaScript in initMyData.
 */
@SuppressLint("SetJavaScriptEnabled")
public class TabMainXiaoCuiFragment extends BaseNewFragment implements MainActivityNew.BackKeyListener{
    @Bind(R.id.tab_main_xiaocui_wv)
    WebView tabMainXiaocuiWv;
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
    @Bind(R.id.tab_main_xiaocui_pb)
    ZzHorizontalProgressBar tab_main_xiaocui_pb;
    @Bind(R.id.tab_main_xiaocui_ll_root)
    LinearLayout tab_main_xiaocui_ll_root;

    private boolean loaded = false;
    /**
     * Set to true in createContentView once views are bound, and back to false in onDestroyView.
     * lazyLoad returns early while it is false.
     */
    private boolean viewCreated = false;
    /**
     * Set when the page asks to bind a device, so that coming back to this fragment reloads the
     * page with the new bind MAC. onResume clears it after the reload.
     */
    private boolean needReloadOnResume = false;



    /**
     * 接收来自内部的刷新消息
     */
    private final int refreshWhat = 1;

    /**
     * A no-argument Handler uses the looper of the thread that creates the fragment.
     * requestRefresh therefore always registers the back key listener on that thread, whichever
     * thread calls it.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case refreshWhat:
                    if (mainActivity != null){
                        mainActivity.setBackKeyListener(TabMainXiaoCuiFragment.this);
                    }
                    break;
            }
        }
    };

    protected boolean userVisible;

    /**
     * Each call with a visible hint posts the plain string event "nature_fragment_gone" to
     * EventBus. A hidden hint only calls onInvisible, which is empty here.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            MyLog.c(logTag, "Fragment可见");
            userVisible = true;
            //发通知判断隐藏自然静默
            EventBus.getDefault().post("nature_fragment_gone");
        } else {
            MyLog.c(logTag, "Fragment不可见");
            userVisible = false;
            onInvisible();
        }
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            // Splitting on "?" logs only the part of the URL before its query, which keeps the
            // token and phone out of the log. String.valueOf turns a null URL into "null", so
            // split cannot fail.
            MyLog.c(logTag, "onPageFinished," + String.valueOf(url).split("\\?")[0]);
            // The callback can fire after unbind has nulled the bound views, so the view is
            // checked first.
            if (tab_main_xiaocui_pb != null){
                tab_main_xiaocui_pb.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            MyLog.c(logTag, "onReceivedSslError");
            //证书有误时不继续加载
            handler.cancel();
            //允许混合内容
            if (Build.VERSION.SDK_INT >= 21) {
                tabMainXiaocuiWv.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            MyLog.c(logTag, "onPageStarted");
            if (tab_main_xiaocui_pb != null){
                tab_main_xiaocui_pb.setVisibility(View.VISIBLE);
            }
            // The back button is shown only when the URL exactly matches one of the two store home
            // addresses, query string included. Every other page hides it.
            if (url.equals("http://wq.jd.com/mshop/gethomepage?venderid=1000101261") || url.equals("https://store-shop.example/?ajson=1&parentCatId=0&spm=a222c.7731663.normal.android-other")) {
                if (llBack != null){
                    setViewVisibleOrGone(llBack, true);
                }
            } else {
                if (llBack != null){
                    setViewVisibleOrGone(llBack, false);
                }
            }
            // Both helpers call setNavigationVisible, so the second call decides the result. On
            // the radio page the title bar shows and the navigation ends up shown. On any other
            // page both end up hidden.
            if (url.contains("http://radio-bucket.example/radioStationcheshiAdd/index.html")) {
                setMainActivityVisible(false);
                setTitleBarVisible(true);
            } else {
                setMainActivityVisible(true);
                setTitleBarVisible(false);
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            MyLog.c(logTag, "shouldOverrideUrlLoading:" + String.valueOf(url).split("\\?")[0]);
            // Returning true, which happens only for URLs containing "javascript:void(0)", stops
            // the WebView from navigating to them. The store addresses also show the back button
            // but load normally.
            if (url.equals("http://wq.jd.com/mshop/gethomepage?venderid=1000101261") || url.equals("https://store-shop.example/?ajson=1&parentCatId=0&spm=a222c.7731663.normal.android-other")) {
                if (llBack != null){
                    setViewVisibleOrGone(llBack, true);
                }
                return super.shouldOverrideUrlLoading(view, url);
            } else if (url.contains("javascript:void(0)")) {
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            MyLog.c(logTag, "url:" + String.valueOf(url).split("\\?")[0] + ",message:" + message);
            if (!StringUtils.isEmpty(message)) {
                if (getString(R.string.sleep_square_alert_share).equals(message)) {
                    shareWebPage();
                } else if (getString(R.string.sleep_square_alert_bind_device).equals(message)) {
                    //绑定设备
                    needReloadOnResume = true;
                    // The flag is set before leaving so that onResume reloads the page once
                    // binding is done.
                    startActivityWithBundleThenFinish(DeviceTypeActivity.class, null, false);
                } else if (message.contains(getString(R.string.sleep_square_alert_call_phone))) {
                    // The number is the text after the marker's length. For example, a message
                    // made of the marker followed by "010-1234" dials "0101234" once hyphens are
                    // removed.
                    String tempPhone = message.substring(getString(R.string.sleep_square_alert_call_phone).length(), message.length());
                    String phone = tempPhone.replace("-", "");
                    MyLog.c(logTag, "tempPhone:" + tempPhone + "," + phone);
                    SystemUtils.dialPhone(getContext(), phone);
                } else if (message.contains(getString(R.string.sleep_square_alert_start_judge_qn_permission))) {
                    startLoading();
                } else if (message.contains(getString(R.string.sleep_square_alert_play_no_qn_permission))) {
                    stopLoading();
                } else if (message.contains(getString(R.string.sleep_square_alert_room_token))) {
                    stopLoading();
                    // As with the phone number, the token is everything after the marker's length.
                    // It is passed to QNActivity under roomTokenKey.
                    String roomToken = message.substring(getString(R.string.sleep_square_alert_room_token).length(), message.length());
                    Bundle bundle = new Bundle();
                    bundle.putString(QNActivity.roomTokenKey, roomToken);
                    startActivityWithBundleThenFinish(QNActivity.class, bundle, false);
                } else if (message.contains(getString(R.string.sleep_square_alert_play_music))) {
                    // getMusicState returns -1 when the service is missing or dead. That value
                    // takes the else branch, which only logs.
                    int state = getMusicState();
                    // 255: 正在播放，259: 暂停
                    if (state == 255) {
                        sendMusicAction(259, "");
                        MyLog.c(logTag,"暂停播放歌曲");
                    } else {
                        MyLog.c(logTag,"当前没有播放歌曲");
                    }
                } else if (message.contains(getString(R.string.sleep_square_alert_into_qn))) {
                    startActivityWithBundleThenFinish(QNActivity.class, null, false);
                } else if (message.contains(getString(R.string.sleep_square_alert_into_consultation))) {
                    startActivityWithBundleThenFinish(SquareConsultationActivity.class, null, false);
                }
            }
            result.confirm();
            return true;
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            String message = consoleMessage.message();
            MyLog.c(logTag, "message," + message);
            // Only an exact match of the keyboard marker opens the soft keyboard for the WebView.
            // The result of the superclass method is still returned.
            if (getString(R.string.sleep_square_alert_show_soft_keyboard).equals(message)) {
                StringUtils.showSoftKeyboard(tabMainXiaocuiWv);
            }
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            MyLog.c("onReceivedTitle", "网页标题:" + title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar is made visible in onPageStarted and hidden in onPageFinished, so this
            // updates it only while a page is loading.
            MyLog.c(logTag, "onProgressChanged," + newProgress);
            if (tab_main_xiaocui_pb != null){
                tab_main_xiaocui_pb.setProgress(newProgress);
            }
        }
    };

    private WebResourceResponse cachedResponse;

    protected void showAddAllowed() {
        MyLog.c(logTag, "父类onVisible");
        // Delegates to lazyLoad, which does nothing but log until the view exists.
        lazyLoad();
    }

    protected void onInvisible() {
    }

    protected void lazyLoad() {
        MyLog.c(logTag, "lazyLoad");
        // Before createContentView has run, or after onDestroyView, this returns without logging
        // the load step. No loading happens here either way.
        if (!viewCreated)
            return;
        MyLog.c(logTag, "lazyLoad-加载数据");
    }

    @Override
    public void startLoading() {
        showLoadingDialog(getString(R.string.general_dialog_loading));
    }

    @Override
    public void showResult(SMSBean result) {

    }

    @Override
    public void onDialogCancelled() {

    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // The layout is inflated without attaching it, and the host adds the returned view.
        // ButterKnife.bind must run before tvTitle is used. viewCreated is set before lazyLoad so
        // that its check passes. initMyData runs last because it uses the bound WebView.
        View view = layoutInflater.inflate(R.layout.fragment_tab_main_xiao_cui, viewGroup, false);
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        // 标志位 标志已经初始化完成。
        viewCreated = true;
        tvTitle.setText(getString(R.string.tab_xiaocui));
        setViewVisibleOrGone(llBack, false);
        bindMusicService();
        //延迟加载
        lazyLoad();
        initMyData();
        return view;
    }

    public void cancelPendingRequests() {
    }

    @Override
    public void initViews(View view) {
    }

    public void initData() {

    }

    @Override
    public void onAttach(Context context) {
        MyLog.c(logTag, "onAttach");
        super.onAttach(context);
        // mainActivity is kept only when the host is MainActivityNew. With any other host it stays
        // null, and the null-checked navigation and back key calls do nothing.
        if (context instanceof MainActivityNew) {
            this.mainActivity = (MainActivityNew) context;

        }
    }

    private MainActivityNew mainActivity;

    @Override
    public void onResume() {
        super.onResume();
        MyLog.c(logTag, "onResume()," + needReloadOnResume);
        // Reloads the page once, then clears the flag so later resumes do not reload.
        if (needReloadOnResume) {
            loadCheshiPage();
            needReloadOnResume = false;
        }
    }

    private void loadCheshiPage() {
        // The bind MAC is looked up by the stored phone number. The token, uid, MAC and phone are
        // appended to the query as they are.
        UserPrefs userPrefs = PrefsHolder.getInstance().getUserPrefs();
        String uid = PrefsHolder.getInstance().getUid();
        String token = PrefsHolder.getInstance().getToken();
        String mac = userPrefs.getBindMac(userPrefs.getPhone());
        String mobile = PrefsHolder.getInstance().getUserPrefs().getPhone();
        MyLog.c(logTag, "mac:" + mac);
        tabMainXiaocuiWv.loadUrl("http://radio-bucket.example/radioStationcheshiAdd/index.html?token=" + token + "&id=" + uid
                + "&mac=" + mac + "&mobile=" + mobile);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes any loading dialog that startLoading opened, so it does not stay up while the
        // fragment is paused.
        dismissLoadingDialog();
    }

    public void initData4() {

    }

    /**
     * 加载数据
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void initMyData() {
        MyLog.c(logTag, "initMyData");
        loadCheshiPage();
        WebSettings settings = tabMainXiaocuiWv.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        settings.setJavaScriptEnabled(true);//支持Js
        settings.setDomStorageEnabled(true);
        // Caps the app cache at 1024 × 1024 × 8 = 8,388,608 bytes, stored in the app's cache
        // directory.
        settings.setAppCacheMaxSize(1024 * 1024 * 8);
        settings.setAppCachePath(getContext().getCacheDir().getAbsolutePath());
        settings.setAppCacheEnabled(true);
        //允许webView对文件的操作
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setAllowUniversalAccessFromFileURLs(true);
        settings.setBuiltInZoomControls(true);//表示支持缩放
        settings.setUseWideViewPort(true);//调整到适合webview大小
        settings.setLoadWithOverviewMode(true);//缩放至屏幕大小
        settings.supportMultipleWindows();//多窗口
        settings.setAllowContentAccess(true);//允许访问Content Provider内容

        tabMainXiaocuiWv.setWebViewClient(webViewClient);
        tabMainXiaocuiWv.setWebChromeClient(webChromeClient);
        tabMainXiaocuiWv.requestFocusFromTouch();

        //在安卓5.0以上允许混合内容
        if (Build.VERSION.SDK_INT >= 21) {
            tabMainXiaocuiWv.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // On press and on release the WebView asks for focus if it lacks it, so it can take key
        // input. Returning false lets the WebView still handle the touch itself.
        tabMainXiaocuiWv.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        if (!view.hasFocus()) {
                            view.requestFocus();
                        }
                        break;
                }
                return false;
            }
        });
    }

    public void requestRefresh() {
        // Message.obtain reuses a pooled message. The handler reacts only to refreshWhat.
        Message message = Message.obtain();
        message.what = refreshWhat;
        refreshHandler.sendMessage(message);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are unbound and EventBus unregistered, matching createContentView. The music
        // listener is removed only when a service is held, and the service reference is cleared so
        // the next bindMusicService starts fresh.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
        if (musicPlayerService != null) {
            try {
                musicPlayerService.unregisterListener(playerCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            musicPlayerService = null;
        }
        loaded = false;
        viewCreated = false;
    }

    @OnClick({R.id.ll_back})
    public void onViewClicked(View view) {
        // Rapid repeat clicks are dropped before the id is checked.
        if (isFastClickDefault())
            return;
        switch (view.getId()) {
            case R.id.ll_back:
                handleBackPress();
                break;
        }
    }

    /**
     * 返回按钮
     */
    private void handleBackPress() {
        // While the WebView has history, the current load is stopped and the WebView goes back one
        // page. At the first page, the main navigation is hidden instead.
        if (tabMainXiaocuiWv.canGoBack()) {
            stopLoading();
            tabMainXiaocuiWv.goBack();
        } else {
            setMainActivityVisible(false);
        }
    }

    /**
     * Every callback only logs; the share result changes no state.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            MyLog.c(logTag, "开始分享onStart");
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            MyLog.c(logTag, "分享成功");
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            MyLog.c(logTag, "分享失败");
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            MyLog.c(logTag, "取消分享");
        }
    };

    private void shareWebPage() {
        // The share is a web link with the launcher icon as thumbnail, a title from resources, and
        // a description that starts with the user's phone. The share panel offers six targets.
        String phone = PrefsHolder.getInstance().getUserPrefs().getPhone();
        //本地资源
        Bitmap resource = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        UMImage localImage = new UMImage(getContext(), StringUtils.encodeBitmap(resource));

        UMWeb web = new UMWeb("http://sj.qq.com/myapp/detail.htm?apkName=com.qualenia.shuila");
        web.setTitle(getString(R.string.sleep_square_alert_share_title));//标题
        web.setThumb(localImage);  //缩略图
        web.setDescription(phone + getString(R.string.sleep_square_alert_share_content));//描述
        new ShareAction(getActivity()).withMedia(web)
                .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE
                )
                .setCallback(shareListener)
                .open();
    }

    /**
     * @descrption 调用网页的stopPlay方法停止电台播放
     */
    private void stopRadioPlay() {
        MyLog.c(logTag, "stopPlay()");
        // From API 19 the script runs through evaluateJavascript and its return value is logged.
        // Older versions load a javascript: URL, which runs the script without returning a value.
        if (Build.VERSION.SDK_INT >= 19) {
            tabMainXiaocuiWv.evaluateJavascript("javascript:stopPlay()", new ValueCallback() {
                @Override
                public void onReceiveValue(Object value) {
                    handleValue((String) value);
                }

                public void handleValue(String value) {
                    MyLog.c(logTag, "value," + value);
                }
            });
        } else {
            tabMainXiaocuiWv.loadUrl("javascript:stopPlay()");
        }
    }

    /**
     * 事件响应
     *
     * @param stopFmPlayBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopFmPlay(StopFmPlayBean stopFmPlayBean) {
        MyLog.c(logTag, "onStopFmPlay");
        stopRadioPlay();
    }

    // 由MainActivityNew转发的返回键事件
    @Override
    public void handleBackIntercept() {
        // The back key forwarded by MainActivityNew takes the same path as the on-screen back
        // button.
        MyLog.c(logTag, "onBackForward()");
        handleBackPress();
    }

    /**
     * @param visible
     * @descrption 控制MainActivityNew主Activity是否可见
     */
    public void setMainActivityVisible(boolean visible) {
        // With no MainActivityNew host this does nothing.
        if (mainActivity != null) {
            mainActivity.setNavigationVisible(visible);
        }
    }

    private MusicPlayer musicPlayerService;
    /**
     * Registered in bindMusicService and unregistered in onDestroyView. notifyMessage ignores
     * every message.
     */
    MusicPlayerListener playerCallback = new MusicPlayerListener.Stub() {
        @Override
        public void notifyMessage(int action, Message msg) throws RemoteException {
        }
    };

    private void bindMusicService() {
        // Any earlier registration is removed first, so the same callback is not registered twice
        // when the view is recreated.
        if (musicPlayerService != null) {
            try {
                musicPlayerService.unregisterListener(playerCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
                MyLog.c(logTag, "initMusicPlayerService:" + e.toString());
            }
            musicPlayerService = null;
        }
        // The service comes from the application object. If it is null, no listener is registered,
        // and the music methods below only log.
        musicPlayerService = MyApplication.instance.getMusicPlayer();
        try {
            if (musicPlayerService != null) {
                musicPlayerService.registerListener(playerCallback);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    public int getMusicState() {
        MyLog.c(logTag, "music_service_get_action_state");
        int state = -1;
        // Returns the service's getPosition value when the binder is alive. It returns -1 when
        // there is no service, the binder is dead, or the call throws RemoteException.
        if ((musicPlayerService != null) && (musicPlayerService.asBinder().isBinderAlive())) {
            try {
                state = musicPlayerService.getPosition();
            } catch (RemoteException e) {
                e.printStackTrace();
                MyLog.e(logTag, "异常信息：" + e.toString());
            }
        } else {
            MyLog.c(logTag, "musicPlayerService已经死亡,,," + musicPlayerService);
        }
        return state;
    }

    public void sendMusicAction(int action, String datum) {
        MyLog.c(logTag, "music_service_action");
        // Forwards the action and datum to setSource only when the binder is alive. Otherwise, or
        // when the call throws, it only logs and nothing is sent.
        if ((musicPlayerService != null) && (musicPlayerService.asBinder().isBinderAlive())) {
            try {
                musicPlayerService.setSource(action, datum);
            } catch (RemoteException e) {
                e.printStackTrace();
                MyLog.c(logTag, "music_service_action,action:" + action + ",datum:" + datum);
                MyLog.e(logTag, "异常信息：" + e.toString());
            }
        } else {
            MyLog.c(logTag, "musicPlayerService已经死亡,,," + musicPlayerService);
        }

    }

    public void setTitleBarVisible(boolean visible) {
        // Shows or hides the title bar together with the main navigation, with both set to the
        // same visibility.
        if (visible) {
            setViewVisibleOrGone(llGeneralTitle, true);
            mainActivity.setNavigationVisible(true);
        } else {
            setViewVisibleOrGone(llGeneralTitle, false);
            mainActivity.setNavigationVisible(false);
        }
    }
}
