/*
 * Shows a web feedback page in a WebView and links the page's events back to the screen. initData2
 * loads the page with the stored token, uid and mac as query parameters, configures the WebView
 * and installs pageClient and chromeClient. pageClient shows the progress bar when a page starts
 * and hides it when it finishes. chromeClient feeds load progress into the bar and reacts to two
 * messages matched against resource strings: one alert text closes the screen and one console
 * message opens the soft keyboard. initData2 dereferences the web view directly, so the views must
 * already be bound, which initParams does.
 */
package com.qualenia.shuila.ui.main.square;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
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

public class SquareFeedBackActivity extends BaseNewActivity {
    /**
     * Both views are assigned when initParams calls ButterKnife.bind, and the binder's unbind can
     * null them, which is why the callbacks check the progress bar for null.
     */
    @Bind(R.id.qn_feedback_wv)
    WebView tabMainXiaocuiWv;
    @Bind(R.id.tab_main_xiaocui_pb)
    ZzHorizontalProgressBar tab_main_xiaocui_pb;


    /**
     * Page-level callbacks that show and hide the progress bar around each load and cancel loads
     * whose certificate check fails.
     */
    private WebViewClient pageClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            MyLog.log(logTag, "onPageStarted");

            // The null check lets the callback run safely while the bar is not bound.
            if (tab_main_xiaocui_pb != null)
                tab_main_xiaocui_pb.setVisibility(View.VISIBLE);
            super.onPageStarted(webView, s, bitmap);
        }

        // String.valueOf turns a null url into the text "null" instead of throwing, and split
        // keeps only what precedes the first question mark: "a/b.html?token=x" logs as "a/b.html".
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            // 不记录查询参数，其中带有token
            MyLog.log(logTag, "shouldOverrideUrlLoading:" + String.valueOf(s).split("\\?")[0]);
            // The superclass result leaves the navigation to this WebView instead of handing it to
            // another app.
            return super.shouldOverrideUrlLoading(webView, s);
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            // 不记录查询参数，其中带有token
            MyLog.log(logTag, "onPageFinished," + String.valueOf(s).split("\\?")[0]);
            if (tab_main_xiaocui_pb != null)
                tab_main_xiaocui_pb.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            MyLog.log(logTag, "onReceivedSslError");
            handler.cancel();//证书校验失败时不继续加载

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                tabMainXiaocuiWv.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
        }
    };


    /**
     * Browser-level callbacks; the page signals the native screen through alert texts and console
     * messages that equal resource strings.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
            // 不记录查询参数，其中带有token
            MyLog.log(logTag, "url:" + String.valueOf(s).split("\\?")[0] + ",message:" + s1);
            // The page must send exactly the resource text; any other alert is only logged and
            // confirmed.
            if (!StringUtils.isEmpty(s1) && getString(R.string.qn_feedback_alert_key_back).equals(s1)) {
                finish();
            }

            // Confirming and returning true marks the alert as handled, so no native dialog
            // appears and the page's script continues.
            jsResult.confirm();
            return true;
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            String msg = consoleMessage.message();
            MyLog.log(logTag, "message," + msg);


            // The resource string is never null, so a null message simply fails the equals check.
            if (getString(R.string.sleep_square_alert_show_soft_keyboard).equals(msg)) {
                //显示键盘
                StringUtils.showKeyboard(tabMainXiaocuiWv);
            }
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            MyLog.log(logTag, "onProgressChanged," + newProgress);
            // newProgress runs from 0 to 100 and goes to the bar unchanged.
            if (tab_main_xiaocui_pb != null)
                tab_main_xiaocui_pb.setProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {//获得网页的标题
            super.onReceivedTitle(view, title);
            MyLog.log("onReceivedTitle", "网页标题:" + title);
        }
    };


    @Override
    public void initParams() {
        setContentView(R.layout.activity_qn_feedback);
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
        // The session values placed in the page URL come from the prefs holder; mac is looked up
        // by the stored phone number.
        UserPrefs userPrefs = PrefsHolder.getInstance().getUserPrefs();
        String uid = PrefsHolder.getInstance().getUid();
        String token = PrefsHolder.getInstance().getToken();
        String mac = userPrefs.getBindMac(userPrefs.getPhone());
        MyLog.log(logTag, "mac:" + mac);

        // Java string concatenation writes any null value into the query as the text "null".
        tabMainXiaocuiWv.loadUrl("https://feedback.example/feedback/index.html?token=" + token + "&id=" + uid + "&mac=" + mac);

        WebSettings webSettings = tabMainXiaocuiWv.getSettings();

        //如果访问的页面中有JavaScript，则webview必须设置支持Javascript。
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        // The application cache lives in the app's private cache directory and is capped at 1024 *
        // 1024 * 8 = 8,388,608 bytes.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);//设置缓冲大小，我设的是8M
        String appCachePath = getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAppCacheEnabled(true);
        // File access is allowed, but on API 16 and up, pages loaded from file URLs may not read
        // other files or cross-origin content.
        webSettings.setAllowFileAccess(true);//设置可以访问文件
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        webSettings.setBuiltInZoomControls(true);//设置支持缩放
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.supportMultipleWindows();
        webSettings.setAllowContentAccess(true);

        tabMainXiaocuiWv.setWebViewClient(pageClient);//代理WebViewClient实现网页各种请求的回调监测
        tabMainXiaocuiWv.setWebChromeClient(chromeClient);
        // Focus from touch lets the page's input fields take the keyboard.
        tabMainXiaocuiWv.requestFocusFromTouch();

        // Compatibility mode lets an HTTPS page load some insecure content on API 21 and up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tabMainXiaocuiWv.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        tabMainXiaocuiWv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Press and release both request focus when the view lacks it; returning false
                // leaves the event to the WebView, so taps and scrolling still reach the page.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_DOWN:
                        if (!view.hasFocus()) {
                            view.requestFocus();
                        }
                        break;
                }
                return false;
            }
        });

    }

    /**
     * The remaining overrides have empty bodies, so loading, results, dialog cancellation and
     * pending-request cancellation have no effect on this screen.
     */
    @Override
    public void startLoading() {

    }

    @Override
    public void showResult(SMSBean smsBean) {

    }

    @Override
    public void onDialogCancelled() {

    }

    @Override
    public void cancelPendingRequests() {

    }


}
