package com.qualenia.shuila.ui.login;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.qualenia.shuila.AppServices;
import com.qualenia.shuila.R;
import com.qualenia.shuila.account.auth.AuthModel;
import com.qualenia.shuila.account.auth.AuthPresenter;
import com.qualenia.shuila.prefs.PrefsHolder;
import com.qualenia.shuila.prefs.UserPrefs;
import com.qualenia.shuila.ui.main.MainActivityNew;
import com.qualenia.stubs.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.qualenia.shuila.AppServices.classOf;
import static com.qualenia.shuila.AppServices.nextStarted;
import static com.qualenia.shuila.ui.login.Steps.await;
import static com.qualenia.shuila.ui.login.Steps.tap;
import static com.qualenia.shuila.ui.login.Steps.toastAfter;
import static com.qualenia.shuila.ui.login.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Log in with phone and password, the image captcha after code 181. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        AppServices.start();
        server = BackendServer.start();
    }

    @After
    public void drainMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private LoginActivity loginWith(String phone, String password) {
        LoginActivity login = AppServices.launch(LoginActivity.class);
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_password, password);
        return login;
    }

    @Test
    public void emptyPhoneAndWrongPasswordAreToldThenTheRightOneOpensMain() throws Exception {
        server.registerUser("13000000001", "abc12345");
        LoginActivity login = loginWith("", "abc12345");
        tap(login, R.id.btn_login);
        assertEquals(login.getString(R.string.login_phone_null), ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_phone, "13000000001");
        type(login, R.id.et_password, "abc12399");
        int shown = ShadowToast.shownToastCount();
        tap(login, R.id.btn_login);
        assertEquals("密码错误", toastAfter(shown));

        int logs = server.startupLogs().size();
        type(login, R.id.et_password, "abc12345");
        tap(login, R.id.btn_login);
        assertEquals(MainActivityNew.class.getName(), classOf(nextStarted()));
        await("the start-up log", () -> server.startupLogs().size() > logs);
        UserPrefs prefs = PrefsHolder.getInstance().getUserPrefs();
        assertEquals(server.token("13000000001"), prefs.getToken());
        assertEquals(String.valueOf(server.userId("13000000001")), prefs.getUid());
        assertEquals("abc12345", prefs.getPassword("13000000001"));
        assertEquals(server.token("13000000001"), new AuthModel().queryUserByPhone("13000000001").getToken());
    }

    @Test
    public void theCaptchaIsAskedForThePhoneAsGiven() throws Exception {
        new AuthPresenter().loadPicVerify("captcha", "+86 130&1");
        await("the captcha", () -> server.lastCaptchaCode("+86 130&1") != null);
    }

    @Test
    public void thirdWrongPasswordAsksForTheCaptchaWhichThenLetsTheUserIn() throws Exception {
        server.registerUser("13000000002", "abc12345");
        final LoginActivity login = loginWith("13000000002", "abc12399");
        for (int i = 0; i < 2; i++) {
            int shown = ShadowToast.shownToastCount();
            tap(login, R.id.btn_login);
            assertEquals("密码错误", toastAfter(shown));
        }
        tap(login, R.id.btn_login);
        final ImageView picture = (ImageView) login.findViewById(R.id.iv_verify_code);
        await("the captcha picture", () -> picture.getDrawable() instanceof BitmapDrawable);
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_verify_code).getVisibility());

        type(login, R.id.et_password, "abc12345");
        tap(login, R.id.btn_login);
        assertEquals(login.getString(R.string.login_input_verify), ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_verify_code, server.lastCaptchaCode("13000000002"));
        tap(login, R.id.btn_login);
        assertEquals(MainActivityNew.class.getName(), classOf(nextStarted()));
        assertEquals(server.token("13000000002"), PrefsHolder.getInstance().getUserPrefs().getToken());
    }
}
