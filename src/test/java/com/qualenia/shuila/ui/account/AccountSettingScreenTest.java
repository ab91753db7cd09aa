package com.qualenia.shuila.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.qualenia.shuila.AppServices;
import com.qualenia.shuila.R;
import com.qualenia.shuila.prefs.PrefsHolder;
import com.qualenia.shuila.ui.login.LoginActivity;
import com.qualenia.shuila.ui.main.MainActivityNew;
import com.qualenia.stubs.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.qualenia.shuila.ui.account.ProfileScreens.PASSWORD;
import static com.qualenia.shuila.ui.account.ProfileScreens.click;
import static com.qualenia.shuila.ui.account.ProfileScreens.popup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Change the password, log out, the forced re-login when the session has ended elsewhere. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingScreenTest {

    @Before
    public void setUp() {
        AppServices.start();
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
        AppServices.closeStarted();
    }

    /** Logs in on the login screen and opens the account tab of the main screen. */
    private MainActivityNew accountTab(String phone) throws Exception {
        BackendServer server = BackendServer.start();
        if (server.userId(phone) < 0) {
            server.registerUser(phone, PASSWORD);
        }
        LoginActivity login = AppServices.open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(PASSWORD);
        click(login.findViewById(R.id.btn_login));
        MainActivityNew main = AppServices.open(MainActivityNew.class, next(MainActivityNew.class));
        click(main.findViewById(R.id.tab_account_center));
        AppServices.settle();
        // the main screen asks for the location permission on its own
        while (shadowOf(main).getNextStartedActivity() != null) {
            continue;
        }
        return main;
    }

    /** Taps the entry and opens the screen it starts. */
    private <T extends Activity> T follow(Activity from, int entry, Class<T> type) throws Exception {
        click(from.findViewById(entry));
        return AppServices.open(type, next(type));
    }

    private static Intent next(Class<? extends Activity> type) throws InterruptedException {
        Intent next = AppServices.nextStarted();
        assertEquals(type.getName(), AppServices.classOf(next));
        return next;
    }

    private static String token() {
        return PrefsHolder.getInstance().getUserPrefs().getToken();
    }

    private static int loginCode(String phone, String password) {
        return BackendServer.start().ask(null, "api-c/notoken/login", "phoneNumber", phone, "password", password)
                .get("code").getAsInt();
    }

    @Test
    public void passwordChangedOnTheServerThenLoginScreenAndAPasswordAgainstTheRuleIsNotSent() throws Exception {
        String phone = "13710000081";
        AccountSettingActivity settings = follow(accountTab(phone), R.id.account_center_menu_rl_setting, AccountSettingActivity.class);
        ResetPasswordActivity screen = follow(settings, R.id.account_setting_rl_reset_password, ResetPasswordActivity.class);
        ((EditText) screen.findViewById(R.id.reset_password_et_original_password)).setText(PASSWORD);

        // letters only: the rule wants letters and digits
        ((EditText) screen.findViewById(R.id.reset_password_et_new_password)).setText("abcdefgh");
        click(screen.findViewById(R.id.reset_password_btn_sure));
        AppServices.settle();
        assertEquals(screen.getString(R.string.reset_password_password_illegal), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        ((EditText) screen.findViewById(R.id.reset_password_et_new_password)).setText("xyz98765");
        click(screen.findViewById(R.id.reset_password_btn_sure));
        next(LoginActivity.class);
        assertEquals(200, loginCode(phone, "xyz98765"));
    }

    @Test
    public void logoutEndsTheSessionOnBothSidesAndOpensLogin() throws Exception {
        String phone = "13710000082";
        AccountSettingActivity screen = follow(accountTab(phone), R.id.account_center_menu_rl_setting, AccountSettingActivity.class);
        click(screen.findViewById(R.id.account_setting_btn_logout));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_general_new_btn_positive));
        Intent login = next(LoginActivity.class);
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        assertEquals("", token());
        assertEquals("", BackendServer.start().token(phone));
    }

    @Test
    public void aSessionEndedByALoginElsewhereAsksForLoginAgain() throws Exception {
        String phone = "13710000083";
        MainActivityNew main = accountTab(phone);
        // the same phone logs in on another device: the token this app holds is stale
        assertEquals(200, loginCode(phone, PASSWORD));
        UserInfoNewActivity profile = follow(main, R.id.user_info_iv_head_icon, UserInfoNewActivity.class);
        AppServices.settle();
        TextView title = popup().findViewById(R.id.user_info_unbind_device_tv_title);
        assertEquals(profile.getString(R.string.server_token_invalid_title), title.getText().toString());
        click(popup().findViewById(R.id.user_info_unbind_device_sure));
        Intent login = next(LoginActivity.class);
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        assertEquals("", token());
    }
}
