package com.qualenia.shuila.account.auth;

import android.app.Application;
import android.widget.EditText;

import com.qualenia.shuila.mvp.profile.ResetPasswordPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The phone and password patterns the login, register and password screens check before they ask the
 * backend (the screens' flows are in ui/login and ui/account).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    private final Application app = RuntimeEnvironment.getApplication();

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
}
