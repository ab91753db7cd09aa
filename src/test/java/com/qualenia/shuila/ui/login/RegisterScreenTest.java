package com.qualenia.shuila.ui.login;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualenia.shuila.AppServices;
import com.qualenia.shuila.R;
import com.qualenia.shuila.account.auth.AuthModel;
import com.qualenia.shuila.c.RestScheduleConstants;
import com.qualenia.shuila.prefs.PrefsHolder;
import com.qualenia.shuila.ui.main.MainActivityNew;
import com.qualenia.stubs.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static com.qualenia.shuila.AppServices.classOf;
import static com.qualenia.shuila.AppServices.nextStarted;
import static com.qualenia.shuila.ui.login.Steps.await;
import static com.qualenia.shuila.ui.login.Steps.open;
import static com.qualenia.shuila.ui.login.Steps.tap;
import static com.qualenia.shuila.ui.login.Steps.toastAfter;
import static com.qualenia.shuila.ui.login.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Step 1 (phone, disclaimer box, captcha), the disclaimer page, the SMS code with its resend
 * countdown, creating the account, replacing a forgotten password, and on step 1 once the
 * SMS limit (181) is reached.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterScreenTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        AppServices.start();
        server = BackendServer.start();
        // statics that outlive a screen, as a fresh process starts them
        RegisterActivity1.verifyRequired = false;
        RegisterActivity2.countdownSeconds = 60;
    }

    @After
    public void drainMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Step 1 as the login screen opens it: register (601) or forgot password (600). */
    private Intent step1From(int link) throws Exception {
        LoginActivity login = AppServices.launch(LoginActivity.class);
        tap(login, link);
        Intent step1 = nextStarted();
        assertEquals(RegisterActivity1.class.getName(), classOf(step1));
        return step1;
    }

    private static void agreeAndGoOn(RegisterActivity1 step1, String phone) {
        type(step1, R.id.et_phone, phone);
        ((CheckBox) step1.findViewById(R.id.register1_ck_state)).setChecked(true);
        tap(step1, R.id.register_btn_next);
    }

    /** Step 2 as step 1 opens it; it sends the code on opening. */
    private RegisterActivity2 step2(Intent intent, String phone, int flow) throws Exception {
        assertEquals(RegisterActivity2.class.getName(), classOf(intent));
        assertEquals(flow, intent.getIntExtra(RestScheduleConstants.REGISTER_FLOW, 0));
        assertEquals(phone, intent.getStringExtra(RestScheduleConstants.REGISTER_PHONE_FLOW));
        RegisterActivity2 step2 = open(RegisterActivity2.class, intent);
        await("the SMS code", () -> server.lastSmsCode(phone) != null);
        return step2;
    }

    /** Types the code the stand-in sent; returns the step 3 it opens. */
    private Intent enterSmsCode(RegisterActivity2 step2, String phone, int flow) throws Exception {
        type(step2, R.id.et_verify_code, server.lastSmsCode(phone));
        tap(step2, R.id.register_btn_next);
        Intent step3 = nextStarted();
        assertEquals(RegisterActivity3.class.getName(), classOf(step3));
        assertEquals(flow, step3.getIntExtra(RestScheduleConstants.REGISTER_FLOW, 0));
        assertEquals(phone, step3.getStringExtra(RestScheduleConstants.REGISTER_PHONE_FLOW));
        return step3;
    }

    @Test
    public void newUserAgreesVerifiesTheSmsCodeSetsAPasswordAndLandsOnMain() throws Exception {
        String phone = "13000000011";
        RegisterActivity1 step1 = open(RegisterActivity1.class, step1From(R.id.login_ll_register));
        type(step1, R.id.et_phone, "1300000");
        tap(step1, R.id.register_btn_next);
        assertEquals(step1.getString(R.string.login_phone_null), ShadowToast.getTextOfLatestToast());
        type(step1, R.id.et_phone, phone);
        tap(step1, R.id.register_btn_next);
        assertEquals(step1.getString(R.string.register1_disclaimer_agree), ShadowToast.getTextOfLatestToast());

        tap(step1, R.id.register1_tv_disclaimer);
        Intent disclaimer = nextStarted();
        assertEquals(DisclaimerActivity.class.getName(), classOf(disclaimer));
        WebView page = (WebView) open(DisclaimerActivity.class, disclaimer).findViewById(R.id.activity_disclaimer_wv);
        assertEquals("http://content.example/disclaimerAndIntroduce/exemption.html", shadowOf(page).getLastLoadedUrl());

        agreeAndGoOn(step1, phone);
        RegisterActivity2 step2 = step2(nextStarted(), phone, 601);
        TextView resend = (TextView) step2.findViewById(R.id.btn_get_verify_code);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertTrue(resend.getText().toString(), resend.getText().toString().matches("5\\ds"));
        assertFalse(resend.isClickable());
        tap(step2, R.id.register_btn_next);
        assertEquals(step2.getString(R.string.register2_input_verify_code), ShadowToast.getTextOfLatestToast());
        String sent = server.lastSmsCode(phone);
        type(step2, R.id.et_verify_code, sent.equals("000000") ? "111111" : "000000");
        int shown = ShadowToast.shownToastCount();
        tap(step2, R.id.register_btn_next);
        assertEquals("验证码错误", toastAfter(shown));

        RegisterActivity3 step3 = open(RegisterActivity3.class, enterSmsCode(step2, phone, 601));
        tap(step3, R.id.register_btn_next);
        assertEquals(step3.getString(R.string.register3_input_password), ShadowToast.getTextOfLatestToast());
        int logs = server.startupLogs().size();
        type(step3, R.id.et_set_password, "abc12345");
        tap(step3, R.id.register_btn_next);
        Intent main = nextStarted();
        assertEquals(MainActivityNew.class.getName(), classOf(main));
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(server.userId(phone) > 0);
        assertEquals(server.token(phone), PrefsHolder.getInstance().getUserPrefs().getToken());
        assertEquals(phone, new AuthModel().queryUserByPhone(phone).getPhone());
        await("the start-up log", () -> server.startupLogs().size() > logs);
    }

    @Test
    public void afterThreeCodesTheResendAsksForTheCaptchaOnStepOne() throws Exception {
        String phone = "13000000012";
        ActivityController<RegisterActivity1> step1 =
                Robolectric.buildActivity(RegisterActivity1.class, step1From(R.id.login_ll_register)).setup();
        agreeAndGoOn(step1.get(), phone);
        RegisterActivity2 step2 = step2(nextStarted(), phone, 601);
        TextView resend = (TextView) step2.findViewById(R.id.btn_get_verify_code);
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(61, TimeUnit.SECONDS);
            assertEquals(step2.getString(R.string.register2_resend_verify_code), resend.getText().toString());
            String before = server.lastSmsCode(phone);
            tap(step2, R.id.btn_get_verify_code);
            if (i < 2) {
                await("another SMS code", () -> !before.equals(server.lastSmsCode(phone)));
            }
        }
        await("the captcha demand", () -> RegisterActivity1.verifyRequired);

        step2.finish();
        step1.pause().resume();
        ImageView picture = (ImageView) step1.get().findViewById(R.id.iv_verify_code);
        await("the captcha picture", () -> picture.getDrawable() instanceof BitmapDrawable);
        assertEquals(View.VISIBLE, step1.get().findViewById(R.id.ll_verify_code).getVisibility());
        type(step1.get(), R.id.et_verify_code, server.lastCaptchaCode(phone).equals("0000") ? "1111" : "0000");
        int shown = ShadowToast.shownToastCount();
        tap(step1.get(), R.id.register_btn_next);
        assertEquals(step1.get().getString(R.string.register1_pic_verify_error), toastAfter(shown));

        type(step1.get(), R.id.et_verify_code, server.lastCaptchaCode(phone));
        tap(step1.get(), R.id.register_btn_next);
        Intent again = nextStarted();
        assertEquals(RegisterActivity2.class.getName(), classOf(again));
        assertEquals(200, server.ask(null, "api-c/notoken/visitNum/sendPhone",
                "mobile", phone, "fromFlag", "register").get("code").getAsInt());
    }

    @Test
    public void forgottenPasswordIsReplacedAfterTheSmsCode() throws Exception {
        String phone = "13000000013";
        server.registerUser(phone, "abc12345");
        RegisterActivity1 step1 = open(RegisterActivity1.class, step1From(R.id.tv_forgot_password));
        agreeAndGoOn(step1, phone);
        RegisterActivity3 step3 = open(RegisterActivity3.class,
                enterSmsCode(step2(nextStarted(), phone, 600), phone, 600));
        type(step3, R.id.et_set_password, "xyz98765");
        tap(step3, R.id.register_btn_next);
        assertEquals(MainActivityNew.class.getName(), classOf(nextStarted()));
        assertEquals(step3.getString(R.string.register3_set_new_password_success), ShadowToast.getTextOfLatestToast());
        assertEquals(server.token(phone), PrefsHolder.getInstance().getUserPrefs().getToken());
        assertNotNull(server.ask(null, "api-c/notoken/login", "phoneNumber", phone, "password", "xyz98765")
                .getAsJsonObject("info"));
    }
}
