package com.qualenia.shuila.ui.main.rest;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualenia.shuila.AppServices;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: follows the screens the app opens, clicks past its debounce, finds popups and rows. */
public class Screens {

    /** Idles until the app starts an activity, checks its type and opens it with the intent it got. */
    public static <T extends Activity> ActivityController<T> next(Class<T> type) throws InterruptedException {
        Intent intent = AppServices.nextStarted();
        assertEquals(type.getName(), AppServices.classOf(intent));
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Clicks as a user would, a while after the last click (the app drops clicks within a second). */
    public static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks, then idles while the app's network threads answer. */
    public static void clickAndSettle(View view) throws InterruptedException {
        click(view);
        AppServices.settle();
    }

    /** Runs a finished screen to its end, as Android does after finish(). */
    public static void close(ActivityController<?> controller) {
        assertEquals(true, controller.get().isFinishing());
        controller.pause().stop().destroy();
    }

    /** The content of the window shown last over the activity (a PopupWindow). */
    public static View popup(Activity activity) {
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        List<View> views = windows.getViews();
        return views.get(views.size() - 1);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The first view under root showing exactly this text. */
    public static View withText(View root, String text) {
        View found = find(root, text);
        assertNotNull("no view shows " + text, found);
        return found;
    }

    /** The list row (RecyclerView child) that holds view. */
    public static View rowOf(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
