package com.qualenia.shuila;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.qualenia.shuila.prefs.PrefsHolder;
import com.qualenia.shuila.prefs.UserPrefs;
import com.qualenia.shuila.service.MusicService;
import com.qualenia.shuila.service.PlayMusicTimerService;
import com.qualenia.shuila.service.WebSocketService;
import com.qualenia.shuila.ui.base.BaseActivity;
import com.qualenia.shuila.ui.base.BaseNewActivity;
import com.qualenia.shuila.util.ClickThrottle;
import com.qualenia.stubs.backend.BackendServer;
import com.qualenia.stubs.websocket.WebSocketServer;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: starts the stand-in servers and makes bindService hand over each service's own binder, as
 * Android does (Robolectric hands over none unless told); logs a user in as the login screen would store it.
 */
public class AppServices {
    private static final List<ActivityController<?>> started = new ArrayList<>();

    public static void start() {
        freshProcess();
        BackendServer.start();
        WebSocketServer.start();
        Application app = RuntimeEnvironment.getApplication();
        for (Class<? extends Service> type : new Class[]{MusicService.class, WebSocketService.class, PlayMusicTimerService.class}) {
            Service service = Robolectric.setupService(type);
            Intent intent = new Intent(app, type);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, type),
                    service.onBind(intent));
        }
    }

    /**
     * Each test is a new start of the app in the same JVM: clears the statics a fresh process starts empty
     * (the click throttle's last taps, the token popups' flags, EventBus's subscribers).
     */
    private static void freshProcess() {
        try {
            for (String name : new String[]{"lastClickTime", "lastSendClickTime", "lastDoubleClickTime"}) {
                Field field = ClickThrottle.class.getDeclaredField(name);
                field.setAccessible(true);
                field.setLong(null, 0L);
            }
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        BaseActivity.isShowTokenInvalidPopupWindow = false;
        BaseNewActivity.tokenPopupShowing = false;
    }

    /** Registers the phone on the stand-in, logs it in there and keeps the session in the prefs. */
    public static void login(String phone) {
        BackendServer server = BackendServer.start();
        if (server.userId(phone) < 0) {
            server.registerUser(phone, "abc12345");
        }
        JsonObject info = server.ask(null, "api-c/notoken/login", "phoneNumber", phone, "password", "abc12345")
                .getAsJsonObject("info");
        UserPrefs prefs = PrefsHolder.getInstance().getUserPrefs();
        prefs.setShowGuide(true);
        prefs.setUid(info.get("uid").getAsString());
        prefs.setToken(info.get("token").getAsString());
        prefs.setPhone(phone);
    }

    /** Idles the main looper while the app's network threads answer, until an activity is started. */
    public static Intent nextStarted() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    /** Idles the main looper while the app's network threads answer. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    public static String classOf(Intent intent) {
        return intent == null ? null : intent.getComponent().getClassName();
    }

    public static <T extends Activity> T launch(Class<T> type) {
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /** Creates, starts and resumes the activity for the intent, as Android would; closeStarted() destroys it. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** Destroys the activities that open() started. */
    public static void closeStarted() {
        for (ActivityController<?> controller : started) {
            controller.destroy();
        }
        started.clear();
    }
}
