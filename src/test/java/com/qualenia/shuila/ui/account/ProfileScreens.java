package com.qualenia.shuila.ui.account;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.qualenia.shuila.AppServices;
import com.qualenia.shuila.R;
import com.qualenia.shuila.c.AppConstants;
import com.qualenia.shuila.ui.login.LoginActivity;
import com.qualenia.shuila.ui.main.MainActivityNew;
import com.qualenia.shuila.util.ClickThrottle;
import com.qualenia.stubs.backend.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the profile screen tests do as a user: log in on the login screen, tap, pick in popups and wheels. */
public final class ProfileScreens {
    public static final String PASSWORD = "abc12345";

    private ProfileScreens() {
    }

    /** Registers the phone on the stand-in and logs in on the login screen; returns the main screen it opens. */
    public static ActivityController<MainActivityNew> logIn(String phone) throws Exception {
        if (BackendServer.start().userId(phone) < 0) {
            BackendServer.start().registerUser(phone, PASSWORD);
        }
        LoginActivity login = AppServices.launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(PASSWORD);
        click(login.findViewById(R.id.btn_login));
        Intent main = AppServices.nextStarted();
        assertEquals(MainActivityNew.class.getName(), AppServices.classOf(main));
        return Robolectric.buildActivity(MainActivityNew.class, main).setup();
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps a view as a user would, after ButterKnife's and the screens' double-tap guards have passed. */
    public static void click(View view) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        forgetTaps();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        forgetTaps();
    }

    /**
     * The guards keep their last tap times in statics, which outlive the test (and the clock) that set
     * them: a new test's clock may run up to just after an old tap and see a double tap.
     */
    private static void forgetTaps() throws Exception {
        for (String last : new String[]{"lastClickTime", "lastSendClickTime", "lastDoubleClickTime"}) {
            Field field = ClickThrottle.class.getDeclaredField(last);
            field.setAccessible(true);
            field.setLong(null, 0);
        }
    }

    /** The content of the popup window shown last. */
    public static View popup() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Scrolls the wheel to the item and lets its listeners run. */
    public static void scroll(ListView wheel, String item) {
        ((com.wx.wheelview.widget.WheelView) wheel).setSelection(indexOf(wheel, item));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the wheel's row showing the item. */
    public static void tap(ListView wheel, String item) {
        for (int p = 0; p < wheel.getAdapter().getCount(); p++) {
            if (item.equals(wheel.getAdapter().getItem(p))) {
                wheel.performItemClick(null, p, p);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("no row " + item);
    }

    private static int indexOf(ListView wheel, String item) {
        int index = 0;
        for (int p = 0; p < wheel.getAdapter().getCount(); p++) {
            Object row = wheel.getAdapter().getItem(p);
            if (item.equals(row)) {
                return index;
            }
            if (row != null) {
                index++;
            }
        }
        fail("no row " + item);
        return -1;
    }

    /** Idles the main looper while the app's threads answer, until the condition holds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("never came");
    }

    /** Mounted storage under the app's picture folders and the picture permissions granted, as on a phone. */
    public static void allowPictures() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // AppConstants fixed its folders under the external storage of the first test that loaded it
        ShadowEnvironment.setExternalStorageDirectory(new File(AppConstants.ROOT_DIR).getParentFile().toPath());
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }
}
