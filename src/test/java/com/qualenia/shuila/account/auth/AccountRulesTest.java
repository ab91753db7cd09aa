package com.qualenia.shuila.account.auth;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;

import com.qualenia.shuila.bean.account.PicVerifyBean;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.db.LoginUserEntity;
import com.qualenia.shuila.mvp.profile.ResetPasswordPresenter;
import com.qualenia.shuila.mvp.profile.ResetPasswordView;
import com.qualenia.shuila.mvp.profile.SettingsPresenter;
import com.qualenia.shuila.mvp.profile.SettingsView;
import com.qualenia.shuila.prefs.PrefsHolder;
import com.qualenia.shuila.prefs.UserPrefs;
import com.qualenia.stubs.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Login, register, SMS, password and logout rules through the presenters and models against the
 * backend stand-in, with views that record what they are shown: the phone and password patterns,
 * a 200 as success and any other code as the server's message, the captcha branch (181), the SMS
 * limit, a wrong SMS code.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {
    private static final String PHONE = "13800138000";
    private static final String TAG = "AccountRulesTest";

    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @Before
    public void startServer() {
        server = BackendServer.start();
        server.reset();
    }

    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A view that records, in order, what a presenter shows on it. */
    static final class Shown implements InvocationHandler {
        private final List<String> names = new ArrayList<>();
        private final List<Object[]> args = new ArrayList<>();

        <T> T as(Class<T> type) {
            return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, this));
        }

        @Override
        public synchronized Object invoke(Object proxy, Method method, Object[] a) {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == a[0]
                        : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "view";
            }
            names.add(method.getName());
            args.add(a);
            return null;
        }

        /** Runs the main looper until name is shown; returns its first argument and forgets the calls so far. */
        @SuppressWarnings("unchecked")
        <T> T await(String name) throws InterruptedException {
            for (int i = 0; i < 500; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                synchronized (this) {
                    int at = names.indexOf(name);
                    if (at >= 0) {
                        Object[] a = args.get(at);
                        names.clear();
                        args.clear();
                        return a == null ? null : (T) a[0];
                    }
                }
                Thread.sleep(20);
            }
            fail(name + " never came; shown: " + names);
            return null;
        }

        synchronized List<String> names() {
            return new ArrayList<>(names);
        }
    }

    private Shown login(AuthPresenter presenter, String password, String captcha, int captchaId) {
        Shown view = new Shown();
        presenter.attachView(view.as(LoginView.class));
        presenter.login(TAG, PHONE, password, captcha, captchaId);
        return view;
    }

    private EditText phone(String text) {
        EditText editText = new EditText(app);
        editText.setText(text);
        return editText;
    }

    @Test
    public void phoneAndPasswordPatterns() {
        AuthPresenter auth = new AuthPresenter();
        assertTrue(auth.checkPhone(phone(" 13800138000 ")));
        assertTrue(auth.checkPhone(phone("19912345678")));
        assertFalse(auth.checkPhone(phone("12345678901")));
        assertFalse(auth.checkPhone(phone("1380013800")));
        assertFalse(auth.checkPhone(phone("138001380001")));

        ResetPasswordPresenter reset = new ResetPasswordPresenter();
        assertTrue(reset.checkPassword("abc123"));
        assertTrue(reset.checkPassword("A1b2C3d4E5f6G7h8"));
        assertFalse(reset.checkPassword("123456"));
        assertFalse(reset.checkPassword("abcdef"));
        assertFalse(reset.checkPassword("ab12"));
        assertFalse(reset.checkPassword("abc 123"));
    }

    @Test
    public void loginStoresTheUserAndWrongPasswordsShowTheMessageThenAskForTheCaptcha() throws Exception {
        server.registerUser(PHONE, "abc123");
        AuthPresenter presenter = new AuthPresenter();

        Shown view = login(presenter, "abc123", "", 0);
        view.await("showLoading2");
        UserPrefs prefs = PrefsHolder.getInstance().getUserPrefs();
        assertEquals(server.token(PHONE), prefs.getToken());
        assertEquals(String.valueOf(server.userId(PHONE)), prefs.getUid());
        assertEquals("abc123", prefs.getPassword(PHONE));
        LoginUserEntity row = new AuthModel().queryUserByPhone(PHONE);
        assertEquals(server.token(PHONE), row.getToken());

        for (int i = 0; i < 2; i++) {
            view = login(presenter, "abc124", "", 0);
            SMSBean message = view.await("showResult");
            assertEquals(105, message.getCode());
            assertFalse(message.getMessage().isEmpty());
        }
        view = login(presenter, "abc124", "", 0);
        view.await("onLoginSuccess");
        assertFalse(view.names().contains("showResult"));

        // From now on the right password alone is not enough
        view = login(presenter, "abc123", "", 0);
        view.await("onLoginSuccess");

        presenter.loadPicVerify(TAG, PHONE);
        PicVerifyBean picture = view.await("showPicVerify");
        presenter.loadVerifyBitmap(TAG, picture.getInfo().getImgVerCodeUrl());
        Bitmap bitmap = view.await("showVerifyBitmap");
        assertNotNull(bitmap);

        view = login(presenter, "abc123", server.lastCaptchaCode(PHONE), picture.getInfo().getImgVerCodeId());
        view.await("showLoading2");
        assertEquals(server.token(PHONE), prefs.getToken());
    }

    @Test
    public void registerChecksTheNumberTheCaptchaAndTheSmsCodeThenLogsIn() throws Exception {
        RegisterPresenter numbers = new RegisterPresenter();
        Shown step1 = new Shown();
        numbers.attachView(step1.as(RegisterView.class));
        numbers.checkUsername(TAG, PHONE);
        step1.await("onUsernameAvailable");

        numbers.loadPicVerify(TAG, PHONE);
        PicVerifyBean picture = step1.await("showPicVerify");
        int id = picture.getInfo().getImgVerCodeId();
        String code = server.lastCaptchaCode(PHONE);
        numbers.verifyImageCode(TAG, code.equals("0000") ? "1111" : "0000", id);
        step1.await("onVerifyFailure");
        numbers.verifyImageCode(TAG, code, id);
        step1.await("onVerifySuccess");

        SmsPresenter sms = new SmsPresenter();
        Shown step2 = new Shown();
        sms.attachView(step2.as(SmsView.class));
        sms.sendCode(PHONE, 601);
        step2.await("onCodeSent");
        String sent = server.lastSmsCode(PHONE);
        sms.verifyCode(PHONE, sent.equals("000000") ? "111111" : "000000");
        SMSBean wrong = step2.await("showResult");
        assertEquals(103, wrong.getCode());
        assertFalse(step2.names().contains("onVerified"));
        sms.verifyCode(PHONE, sent);
        step2.await("onVerified");

        LoginPresenter accounts = new LoginPresenter();
        Shown step3 = new Shown();
        accounts.attachView(step3.as(LoginView2.class));
        accounts.register(TAG, PHONE, "abc123", "1.0");
        step3.await("showLoading2");
        assertEquals(server.token(PHONE), PrefsHolder.getInstance().getUserPrefs().getToken());
        assertEquals(PHONE, new AuthModel().queryUserByPhone(PHONE).getPhone());

        numbers.checkUsername(TAG, PHONE);
        assertEquals(101, ((SMSBean) step1.await("showResult")).getCode());
        login(new AuthPresenter(), "abc123", "", 0).await("showLoading2");
    }

    @Test
    public void tooManySmsCodesAskForTheCaptchaAndAForgottenPasswordIsReplaced() throws Exception {
        server.registerUser(PHONE, "abc123");
        SmsPresenter sms = new SmsPresenter();
        Shown view = new Shown();
        sms.attachView(view.as(SmsView.class));
        for (int i = 0; i < 3; i++) {
            sms.sendCode(PHONE, 600);
            view.await("onCodeSent");
        }
        sms.sendCode(PHONE, 600);
        view.await("onCodeSentFinished");

        sms.verifyCode(PHONE, server.lastSmsCode(PHONE));
        view.await("onVerified");
        LoginPresenter accounts = new LoginPresenter();
        Shown step3 = new Shown();
        accounts.attachView(step3.as(LoginView2.class));
        accounts.updatePassword(TAG, PHONE, "xyz789");
        step3.await("onSuccess");
        login(new AuthPresenter(), "xyz789", "", 0).await("showLoading2");

        sms.sendCode("13900139000", 600);
        assertEquals(102, ((SMSBean) view.await("showResult")).getCode());
    }

    @Test
    public void passwordChangeNeedsTheOldOneAndLogoutEndsTheToken() throws Exception {
        server.registerUser(PHONE, "abc123");
        login(new AuthPresenter(), "abc123", "", 0).await("showLoading2");

        ResetPasswordPresenter reset = new ResetPasswordPresenter();
        Shown view = new Shown();
        reset.attachView(view.as(ResetPasswordView.class));
        reset.resetPassword(TAG, "abc124", "xyz789");
        assertEquals(105, ((SMSBean) view.await("showResult")).getCode());
        reset.resetPassword(TAG, "abc123", "xyz789");
        view.await("showLoading2");

        SettingsPresenter settings = new SettingsPresenter(app);
        Shown settingsView = new Shown();
        settings.attachView(settingsView.as(SettingsView.class));
        settings.logout(TAG);
        settingsView.await("onLogoutSuccess");
        assertEquals("", server.token(PHONE));

        // the old token is refused: 153 reaches the view as a message, for the re-login popup
        reset.resetPassword(TAG, "xyz789", "abc123");
        assertEquals(153, ((SMSBean) view.await("showResult")).getCode());
    }
}
