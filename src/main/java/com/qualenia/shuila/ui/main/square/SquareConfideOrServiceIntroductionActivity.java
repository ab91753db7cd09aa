/*
 * Shows one of two web pages in a WebView. The page is chosen by an int extra in the launching
 * Intent, and the stored token, user id and a MAC read from user prefs are added to its URL as
 * query parameters. initParams inflates the layout and binds the WebView and progress bar, so it
 * must run before initData2, which uses the WebView. The WebViewClient shows the progress bar when
 * a page starts and hides it when the page finishes. The WebChromeClient moves the bar with load
 * progress and reacts to two fixed page messages: an alert that closes the screen and a console
 * message that opens the soft keyboard.
 */
package com.qualenia.shuila.ui.main.square;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qualenia.shuila.R;
import com.qualenia.shuila.prefs.PrefsHolder;
import com.qualenia.shuila.prefs.UserPrefs;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.ui.base.BaseNewActivity;
import com.qualenia.shuila.util.StringUtils;
import com.qualenia.shuila.view.ZzHorizontalProgressBar;

/**
 * 文件描述：展示延伸详情或祈求指南网页
 */

public class SquareConfideOrServiceIntroductionActivity extends BaseNewActivity {

    /**
     * Intent extra key read in initData2; callers put TYPE_DETAILS or TYPE_GUIDE under it.
     */
    public static String bundleKey = "bundle_key";

    /**
     * Values matched by the switch in initData2; any other value loads no URL.
     */
    public static final int TYPE_DETAILS = 1;//延伸详情
    public static final int TYPE_GUIDE = 2;//祈求指南

    //网页
    @Bind(R.id.qn_service_introduction_wv)
    WebView tabMainXiaocuiWv;
    @Bind(R.id.tab_main_xiaocui_pb)
    ZzHorizontalProgressBar tab_main_xiaocui_pb;


    /**
     * Stays 0 when the Intent has no extras, and 0 matches neither type, so the WebView is set up
     * but no page is loaded.
     */
    private int pageType;

    @Override
    public void initParams() {
        // ButterKnife.bind must follow setContentView, because the binder looks up both views by
        // id in the inflated layout and fails if either is missing.
        setContentView(R.layout.activity_qn_service_introduction);
        ButterKnife.bind(this);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void refreshData() {

    }


    @Override
    public void initData2() {

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getInt returns 0 when the key is absent, which also leaves the page blank.
            pageType = bundle.getInt(bundleKey);

            MyLog.log(logTag, "keyValue," + pageType);
        }


        UserPrefs prefs = PrefsHolder.getInstance().getUserPrefs();

        String uid = PrefsHolder.getInstance().getUid();
        String token = PrefsHolder.getInstance().getToken();

        // The MAC is looked up by the stored phone number, so it depends on the phone already
        // saved in prefs.
        String mId = prefs.getBindMac(prefs.getPhone());

        MyLog.log(logTag, "mac:" + mId);

        // Values are appended as they are. For example, pageType 2 with token "t", uid "5" and mac
        // "m" loads the guide page with "?token=t&id=5&mac=m".
        switch (pageType) {
            case TYPE_DETAILS:
                tabMainXiaocuiWv.loadUrl("http://pages.example/details/index.html?token=" + token + "&id=" + uid + "&mac=" + mId);
                break;
            case TYPE_GUIDE:
                tabMainXiaocuiWv.loadUrl("http://pages.example/guide/index.html?token=" + token + "&id=" + uid + "&mac=" + mId);
                break;
        }

        WebSettings webSettings = tabMainXiaocuiWv.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);  //支持js
        webSettings.setDomStorageEnabled(true);
        // 1024 * 1024 * 8 = 8,388,608 bytes, the 8 MB cap for the application cache kept under the
        // app's cache directory.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);  //设置缓冲大小，我设的是8M
        String appCacheDir = this.getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCacheDir);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccess(true);

        // These two file-URL settings exist only from API 16, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(true);
            webSettings.setAllowUniversalAccessFromFileURLs(true);
        }
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.supportMultipleWindows();
        webSettings.setAllowContentAccess(true);

        tabMainXiaocuiWv.setWebViewClient(webViewClient);
        tabMainXiaocuiWv.setWebChromeClient(webChromeClient);

        tabMainXiaocuiWv.requestFocusFromTouch();


        // setMixedContentMode exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0以上允许使用混合模式
            tabMainXiaocuiWv.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // 按下或抬起时让网页获取焦点
        tabMainXiaocuiWv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        if (!v.hasFocus()) {
                            v.requestFocus();
                        }
                        break;
                }
                // Returning false lets the WebView still handle every touch, so scrolling and link
                // taps keep working after focus is requested.
                return false;
            }
        });

    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            // Only the part before '?' is logged, which keeps the token and id out of the log.
            // String.valueOf turns a null url into "null", so split never gets null.
            MyLog.log(logTag, "onPageFinished," + String.valueOf(url).split("\\?")[0]);
            // The field is null before binding and after the binder's unbind, so a late callback
            // skips the bar.
            if (tab_main_xiaocui_pb != null) {
                tab_main_xiaocui_pb.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            MyLog.log(logTag, "onReceivedSslError");

            // Cancelling stops the load of the page whose certificate failed.
            handler.cancel();//证书无效时不继续加载

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //5.0以上允许使用混合模式
                tabMainXiaocuiWv.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            MyLog.log(logTag, "onPageStarted");
            if (tab_main_xiaocui_pb != null) {
                tab_main_xiaocui_pb.setVisibility(View.VISIBLE);
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            MyLog.log(logTag, "shouldOverrideUrlLoading:" + String.valueOf(url).split("\\?")[0]);
            // The default returns false, so the WebView loads the link itself rather than handing
            // it to another app.
            return super.shouldOverrideUrlLoading(view, url);
        }

    };

    private WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

            MyLog.log(logTag, "url:" + String.valueOf(url).split("\\?")[0] + ",message:" + message);

            if (!StringUtils.isEmpty(message)) {
                // Only an exact match with this string resource closes the screen; any other text
                // is only logged.
                if (getString(R.string.square_consultation_alert_key_back).equals(message)) {//网页弹出返回指令时关闭页面
                    finish();
                }
            }

            // The alert is confirmed in every case so the page's alert call returns. Returning
            // true means WebView shows no dialog of its own.
            result.confirm();
            return true;
        }

        /**
         * 网页通过控制台消息请求打开软键盘
         */
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            String msg = consoleMessage.message();
            MyLog.log(logTag, "message," + msg);
            // Exact match with a string resource; the message still goes to super either way.
            if (getString(R.string.sleep_square_alert_show_soft_keyboard).equals(msg)) {
                StringUtils.showSoftKeyboard(tabMainXiaocuiWv);
            }
            return super.onConsoleMessage(consoleMessage);
        }


        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            MyLog.log("onReceivedTitle", "网页标题:" + title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            MyLog.log(logTag, "onProgressChanged," + newProgress);
            if (tab_main_xiaocui_pb != null) {
                // WebView reports progress from 0 to 100, which the bar shows directly.
                tab_main_xiaocui_pb.setProgress(newProgress);
            }

        }


    };

    /**
     * This and the hooks below do nothing on this screen; they exist only to satisfy the base
     * class.
     */
    @Override
    public void startLoading() {

    }


    @Override
    public void showResult(SMSBean bean) {

    }

    @Override
    public void cancelPendingRequests() {

    }

    @Override
    public void onDialogCancelled() {

    }


}
