package com.qualenia.shuila.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.qualenia.shuila.AppServices;
import com.qualenia.shuila.view.dialog.BaseDialog;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What a user does on the account screens: type, tap (after the click throttle), read toasts and dialogs. */
public final class Steps {

    private Steps() {
    }

    /** Starts the activity the intent names, as Android would on startActivity. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Waits out the screens' one-second click throttle and ButterKnife's debounce, then taps. */
    public static void tap(Activity screen, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        screen.findViewById(id).performClick();
    }

    /**
     * The next activity of this type started, skipping what other screens start meanwhile (the main
     * screen asks for the location permission), or null.
     */
    public static Intent nextStartedOf(Class<? extends Activity> type) throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Intent next = AppServices.nextStarted();
            if (next == null || type.getName().equals(AppServices.classOf(next))) {
                return next;
            }
        }
        return null;
    }

    /** The dialog a screen shows through DialogBuilder, or null. */
    public static BaseDialog dialog(FragmentActivity screen) {
        return (BaseDialog) screen.getSupportFragmentManager().findFragmentByTag(BaseDialog.class.getSimpleName());
    }

    /** Idles the main looper while the app's network threads answer, until the condition holds. */
    public static void await(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail(what + " never came");
    }

    /** The text of the next toast shown after the given count of toasts. */
    public static String toastAfter(final int shown) throws Exception {
        await("a toast", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.shownToastCount() > shown;
            }
        });
        return ShadowToast.getTextOfLatestToast();
    }
}
