/*
 * Runs the consultation screen: a playing GIF, a back icon, an overflow menu with share,
 * service-introduction and feedback entries, and a button that starts a phone consultation. The
 * start button asks the attached RegisterPresenter to verify the user. A verified user is sent to
 * the dialer with a fixed number, while a not-registered code opens an instruction dialog whose
 * close icon leads to a name-and-phone form. A valid form opens a disclaimer web page in a dialog,
 * and the page reports the user's choice through a JavaScript alert whose text is matched against
 * string resources. The read signal sends the saved name and phone to the presenter for
 * registration; showResult, onVerified, onRegistered and onRegisterFailed post their view work
 * through UiThreadHelper.
 */
package com.qualenia.shuila.ui.main.square;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.qualenia.shuila.R;
import com.qualenia.shuila.account.RegisterPresenter;
import com.qualenia.shuila.account.RegisterView;
import com.qualenia.shuila.prefs.PrefsHolder;
import com.qualenia.shuila.capabilities.permission.UiThreadHelper;
import com.qualenia.shuila.bean.net.BaseResponseBean;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.c.MiscIntConstants;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.ui.base.BaseNewActivity;
import com.qualenia.shuila.util.a.SystemUtils;
import com.qualenia.shuila.util.a.StatusBarUtil;
import com.qualenia.shuila.util.StringUtils;
import com.qualenia.shuila.util.ScreenUtils;
import com.qualenia.shuila.view.dialog.BaseDialog;
import com.qualenia.shuila.view.dialog.DialogBuilder;
import com.qualenia.shuila.view.dialog.ViewClickListener;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

    /**
     * Implements RegisterView so the presenter can report verify and register outcomes here; the
     * presenter is attached in initParams and driven from the start button and the disclaimer
     * page's alert.
     */
    public class SquareConsultationActivity extends BaseNewActivity implements RegisterView {

        @Bind(R.id.square_qn_voice_gif)
        GifImageView squareQnVoiceGif;
        @Bind(R.id.qn_voice_iv_back)
        ImageView qnVoiceIvBack;
        @Bind(R.id.qn_voice_iv_point)
        ImageView qnVoiceIvPoint;
        @Bind(R.id.square_consultation_tv_consultation)
        TextView squareConsultationTvConsultation;
        @Bind(R.id.square_consultation_btn_start_consultation)
        Button square_consultation_btn_start_consultation;
        @Bind(R.id.square_consultation_rv_title)
        RelativeLayout square_consultation_rv_title;

        /**
         * Held so the submit handler can read the form's fields and so the register callbacks can
         * close it; it stays null until onRefresh2 first runs, which dismissRegisterDialog checks
         * for.
         */
        private BaseDialog registerDialog;
        /**
         * Written by the form's submit handler and read later when the disclaimer page reports it
         * was read; they hold the trimmed text from the most recent submit.
         */
        private String userName;
        private String userPhone;

        /**
         * Created and attached in initParams; verify, register and cancelVerify all go through it,
         * so they depend on initParams having run first.
         */
        private RegisterPresenter presenter13;
        /**
         * Replaced on each showDisclaimerDialog call; the alert handler dismisses whichever
         * instance is current.
         */
        private BaseDialog disclaimerDialog;
        /**
         * The disclaimer dialog's WebView, also reached by the console handler to raise the
         * keyboard and by the SSL handler to change its settings.
         */
        private WebView webView;

        @Override
        public void initParams() {
            // The layout has to be set and bound before any line below touches the bound fields.
            setContentView(R.layout.activity_square_consultation);
            ButterKnife.bind(this);
            this.presenter13 = new RegisterPresenter();
            this.presenter13.attachView(this);
            ((GifDrawable) this.squareQnVoiceGif.getDrawable()).start();
            adjustTitleBarMargin();
        }

    /**
     * 设置标题栏距离顶部的高度（状态栏高度 + 20dp）
     */
    private void adjustTitleBarMargin() {
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) square_consultation_rv_title
                .getLayoutParams();
        // With a 72 px status bar and 20dp converting to 60 px, the top margin is 132 px; the cast
        // above requires the title bar's parent to be a RelativeLayout.
        layoutParams.setMargins(0, statusBarHeight + ScreenUtils.dpToPx(this, 20.0f), 0, 0);
        // Setting the params again makes the view lay out again with the new margin.
        square_consultation_rv_title.setLayoutParams(layoutParams);
    }

        @Override
        public void initData2() {

        }

        @Override
        public void initListener() {

        }

        @Override
        public void refreshData() {

        }

        @Override
        public void startLoading() {
            showLoadingDialog(getResString(R.string.general_dialog_loading));
        }

        @Override
        public void showResult(SMSBean smsBean) {
            // Only the not-registered code gets its own handling, opening the registration
            // instructions on the main thread; every other code goes to handleServerError.
            if (MiscIntConstants.CODE_NOT_REGISTERED == smsBean.getCode()) {
                // 未注册，显示注册说明
                UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
                    @Override
                    public void invoke() {
                        showTokenInvalidPopup();
                    }
                });
            } else {
                handleServerError(smsBean);
            }

        }

        @Override
        public void cancelPendingRequests() {
            // Uses logTag, the same tag the start button passes to verify, so the request
            // cancelled is the one this screen started.
            this.presenter13.cancelVerify(logTag);
        }

        @Override
        public void onDialogCancelled() {

        }

        @OnClick({R.id.qn_voice_iv_back, R.id.qn_voice_iv_point, R.id.square_consultation_btn_start_consultation})
        public void onViewClicked(View view) {
            // One handler serves all three bound click targets; any other id matches no case and
            // does nothing.
            switch (view.getId()) {
                case R.id.qn_voice_iv_back:
                    finish();
                    break;
                case R.id.qn_voice_iv_point:
                    showMenuPopup();
                    break;
                case R.id.square_consultation_btn_start_consultation:
                    // The verify request carries logTag, which cancelPendingRequests uses to
                    // cancel it.
                    presenter13.verify(logTag);
                    break;
            }
        }

        private void showMenuPopup() {
            final PopupWindow popupWindow;
            final View view = getLayoutInflater().inflate(R.layout.pop_window_qn_menu, null, false);
            // -2 is WRAP_CONTENT for width and height, and the final true makes the window
            // focusable.
            popupWindow = new PopupWindow(view, -2, -2, true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            // An empty BitmapDrawable gives the window a background, which older platform releases
            // need before an outside touch can dismiss it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.update();
            // Anchored below the menu icon and shifted 55dp to the left of the icon's left edge.
            popupWindow.showAsDropDown(findViewById(R.id.qn_voice_iv_point), ScreenUtils.dpToPx(this, -55.0f), 0);

            // The items are looked up in the inflated view; each listener below captures
            // popupWindow so the menu closes after that item's action.
            TextView shareTV = (TextView) view.findViewById(R.id.pop_window_qn_menu_tv_share);
            TextView serviceInt = (TextView) view.findViewById(R.id.pop_window_qn_menu_tv_service_introduction);
            TextView feedback = (TextView) view.findViewById(R.id.pop_window_qn_menu_tv_feedback);

            shareTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 分享给好友
                    shareConsultation();
                    popupWindow.dismiss();
                }
            });
            serviceInt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The introduction screen reads this int from its bundleKey.
                    bundle.putInt(SquareConfideOrServiceIntroductionActivity.bundleKey, 2);
                    startActivityWithBundleThenFinish(SquareConfideOrServiceIntroductionActivity.class, bundle, false);
                    popupWindow.dismiss();
                }
            });
            feedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 意见反馈
                    startActivityWithBundleThenFinish(SquareFeedBackActivity.class,null,false);
                    popupWindow.dismiss();
                }
            });
        }

        private void shareConsultation() {
            // The share description is this stored value followed by the share content string.
            String iconUrl = PrefsHolder.getInstance().getUserPrefs().getDeviceId();
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
            // The launcher icon, compressed by StringUtils.compressBitmap, becomes the share
            // card's thumbnail.
            UMImage image = new UMImage(this, StringUtils.compressBitmap(bmp));
            UMWeb web = new UMWeb("http://sj.qq.com/myapp/detail.htm?apkName=com.qualenia.shuila");
            web.setTitle(getString(R.string.sleep_square_alert_share_title));//标题
            web.setThumb(image);  //缩略图
            web.setDescription(iconUrl + getString(R.string.sleep_square_alert_share_content));//描述
            // Opens the share panel limited to the six listed targets; shareListener receives the
            // outcome.
            new ShareAction(this).withMedia(web)
                    .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                    .setCallback(shareListener).open();
        }

        /**
         * Each callback only writes a log line, so the user sees no message after a share
         * succeeds, fails or is cancelled.
         */
        private UMShareListener shareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                //分享开始的回调
                MyLog.info(logTag, "开始分享onStart");
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                MyLog.info(logTag, "分享成功");
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                MyLog.info(logTag, "分享失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                MyLog.info(logTag, "取消分享");
            }
        };


        @Override
        public void onVerified(BaseResponseBean baseResponseBean) {
            // baseResponseBean must be non-null, or reading its message here throws before the
            // dialer opens.
            MyLog.info(logTag, "onCheckIsRegisterYuanMengSuccess," + baseResponseBean.getMessage());
            UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
                @Override
                public void invoke() {
                    // 唤起拨打电话
                    String tempPhone = "010-55550123".replace("-", "");
                    MyLog.info(logTag, "tempPhone:" + tempPhone);
                    // SquareConsultationActivity.this is needed because a plain this inside the
                    // anonymous Action refers to the Action.
                    SystemUtils.dialPhone(SquareConsultationActivity.this, tempPhone);
                }
            });

        }

        @Override
        public void onVerifyFailed(String errMsg) {
            showMessage2(errMsg);
        }

        public void showTokenInvalidPopup() {
            DialogBuilder dialogBuilder = new DialogBuilder(this);
            // The dialog is not cancelable, so the close icon is the only exit this code wires;
            // its width is 70% of the screen, truncated, giving 756 px on a 1080 px wide screen.
            dialogBuilder.setCancelable(false)
                    .setLayout(R.layout.dialog_square_consultation_register_instruction)
                    .setOnClickListener(R.id.square_consultation_register_instruction_iv_close, new ViewClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Closing the instructions leads straight to the registration form.
                            onRefresh2();
                        }
                    })
                    .setOnDismissListener(new BaseDialog.DismissListener() {
                        @Override
                        public void onDismiss() {

                        }
                    })
                    .setWidth((int) (ScreenUtils.getScreenWidth((Context) this) * 0.7))
                    .setFragmentManager(getSupportFragmentManager())
                    .build().showDialog();
        }

        public void onRefresh2() {
            DialogBuilder dialogBuilder = new DialogBuilder(this);
            // Cancelable, at 60% of screen width (648 px on a 1080 px screen); the dialog is
            // stored in registerDialog before it is shown, and the submit handler relies on that
            // field to reach its inputs.
            registerDialog = dialogBuilder.setCancelable(true).setLayout(R.layout.dialog_square_consultation_register)
                    .setOnClickListenerWithFlag(R.id.square_consultation_register_btn_submit, new ViewClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The inputs are looked up on each click through the dialog built for
                            // this form.
                            EditText user_name_et = (EditText) registerDialog.findView(R.id.square_consultation_register_et_user_name);
                            EditText user_phone_et = (EditText) registerDialog.findView(R.id.square_consultation_register_et_user_phone);

                            // The trimmed values are stored even when a check below fails, and the
                            // disclaimer's read signal later registers whatever the last submit
                            // stored.
                            userName = user_name_et.getText().toString().trim();
                            userPhone = user_phone_et.getText().toString().trim();
                            // user_name_et的内容为空时
                            if (StringUtils.isEditTextEmpty(user_name_et)) {
                                Toast.makeText(SquareConsultationActivity.this, getResString(R.string.square_consultation_register_username_null), Toast.LENGTH_SHORT).show();
                                // 手机号为空
                            } else if (StringUtils.isEditTextEmpty(user_phone_et)) {
                                Toast.makeText(SquareConsultationActivity.this, getResString(R.string.square_consultation_register_user_phone_null), Toast.LENGTH_SHORT).show();
                                // 手机号格式不正确
                            } else if (!StringUtils.isPhoneNumber(userPhone)) {
                                Toast.makeText(SquareConsultationActivity.this, getResString(R.string.square_consultation_register_user_phone_no_right), Toast.LENGTH_SHORT).show();
                            } else {
                                // 显示 免责声明
                                showDisclaimerDialog();
                            }
                        }
                    }, false)
                    .setOnDismissListener(new BaseDialog.DismissListener() {
                        @Override
                        public void onDismiss() {

                        }
                    })
                    .setWidth((int) (ScreenUtils.getScreenWidth((Context) this) * 0.6))
                    .setFragmentManager(getSupportFragmentManager())
                    .build();
            registerDialog.showDialog();
        }

        /**
         * 显示 免责声明dialog
         */
        private void showDisclaimerDialog() {
            DialogBuilder dialogBuilder = new DialogBuilder(this);
            // 70% of screen width and height, for example 756 by 1344 px on a 1080 by 1920 screen.
            disclaimerDialog = dialogBuilder.setCancelable(true).setLayout(R.layout.dialog_square_disclaimer)
                    .setWidth((int) (ScreenUtils.getScreenWidth((Context) this) * 0.7))
                    .setHeight((int) (ScreenUtils.getScreenHeight((Context) this) * 0.7))
                    .setFragmentManager(getSupportFragmentManager())
                    .build();

            // The WebView is looked up on the built dialog before showDialog, so this step relies
            // on findView working before the dialog is displayed.
            webView = (WebView) disclaimerDialog.findView(R.id.dialog_square_disclaimer_wv);

            // 加载免责声明 的 H5 页面
            String disclaimerUrl = "http://static.example/mianZhe/index.html";
            webView.loadUrl(disclaimerUrl);

            disclaimerDialog.showDialog();

            // JavaScript has to be enabled for the page to raise the alerts that onJsAlert turns
            // into dismiss and register actions.
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            // 设置可执行js脚本
            webSettings.setJavaScriptEnabled(true);


            // 告诉WebView启用DOM storage API功能
            webSettings.setDomStorageEnabled(true);
            // 启用Application缓存
            // 最大缓存大小
            webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
            // 缓存路径
            webSettings.setAppCachePath(getCacheDir().getAbsolutePath());
            // 支持应用缓存
            webSettings.setAppCacheEnabled(true);
            // 允许使用File协议
            webSettings.setAllowFileAccess(true);
            // File-URL cross access is turned off on API 16 and later, where these setters exist,
            // while general file access stays on.
            if (Build.VERSION.SDK_INT >= 16) {
                webSettings.setAllowFileAccessFromFileURLs(false);
                webSettings.setAllowUniversalAccessFromFileURLs(false);
            }
            // Zoom controls, a wide viewport and overview mode let a page laid out for a wider
            // screen fit the dialog's width.
            webSettings.setBuiltInZoomControls(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.supportMultipleWindows();
            webSettings.setAllowContentAccess(true);

            // The clients are attached last; both are fields created with the activity, so they
            // exist before any dialog does.
            webView.setWebViewClient(webViewClient);
            webView.setWebChromeClient(webChromeClient);
        }

        private WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                MyLog.info(logTag, "onPageFinished," + url);
            }


            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler, SslError sslError) {
                MyLog.info(logTag, "onReceivedSslError");
                // cancel() stops the load on any certificate error, so the page does not continue
                // over that connection; on API 21 and later the mixed content mode is then set to
                // the value 0.
                sslErrorHandler.cancel();
                if (Build.VERSION.SDK_INT >= 21) {
                    WebSettings webSettings = webView.getSettings();
                    webSettings.setMixedContentMode(0);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                MyLog.info(logTag, "onPageStarted");
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                MyLog.info(logTag, "shouldOverrideUrlLoading:" + url);
                // Returning the default result lets the WebView load each link itself instead of
                // handing it to another app.
                return super.shouldOverrideUrlLoading(view, url);
            }

        };
        private WebChromeClient webChromeClient = new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // The page uses alert() as a signal channel. The read key dismisses the disclaimer
                // and registers with the stored userName and userPhone, the back key only
                // dismisses it, and any other or empty message changes nothing.
                MyLog.info(logTag, "url:" + url + ",message:" + message);
                if (!StringUtils.isEmpty(message)) {
                    if (getString(R.string.square_consultation_alert_key_disclaimer_read).equals(message)) {
                        if (disclaimerDialog != null) {
                            disclaimerDialog.dismiss();
                        }
                        presenter13.register(logTag, userName, userPhone);
                    } else if (getString(R.string.square_consultation_alert_key_disclaimer_back).equals(message)) {
                        if (disclaimerDialog != null) {
                            disclaimerDialog.dismiss();
                        }
                    }

                }
                // confirm() together with returning true marks the alert as handled, so no native
                // alert box appears and the page's script continues.
                result.confirm();
                return true;
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                String message = consoleMessage.message();
                MyLog.info(logTag, "message," + message);
                // 显示输入法（网页里面的文本框获取焦点了 要打字了）
                if (getString(R.string.sleep_square_alert_show_soft_keyboard).equals(message)) {
                    StringUtils.showSoftKeyboard(webView);
                }
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                MyLog.info("onReceivedTitle", "网页标题:" + title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                MyLog.info(logTag, "onProgressChanged," + newProgress);
            }


        };

        @Override
        public void onRegistered() {
            // Closes the form and shows the success toast on the main thread; the disclaimer was
            // already dismissed when the read signal arrived.
            MyLog.info(logTag, "onRegisterYuanMengSuccess");
            UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
                @Override
                public void invoke() {
                    dismissRegisterDialog();
                    Toast.makeText(SquareConsultationActivity.this, getResString(R.string.square_consultation_register_success), Toast.LENGTH_SHORT).show();
                }
            });

        }

        @Override
        public void onRegisterFailed(String info) {
            MyLog.info(logTag, "onRegisterYuanMengFailure," + info);
            UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
                @Override
                public void invoke() {
                    // The form closes on failure too, so reaching it again goes back through the
                    // instruction dialog, the only caller of onRefresh2.
                    dismissRegisterDialog();
                }
            });
            showMessage2(info);
        }

        public void dismissRegisterDialog() {
            // The null check covers a register callback that arrives before onRefresh2 has built
            // the form.
            if (registerDialog != null) {
                registerDialog.dismiss();
            }
        }

    }
