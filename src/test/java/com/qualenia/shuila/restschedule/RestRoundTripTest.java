package com.qualenia.shuila.restschedule;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.qualenia.shuila.bean.rest.AddRemindInfoBean;
import com.qualenia.shuila.bean.rest.RemindItemInfo;
import com.qualenia.shuila.bean.rest.RemindWayInfo;
import com.qualenia.shuila.bean.rest.RestScheduleDetailInfo;
import com.qualenia.shuila.bean.rest.RestScheduleItemInfoNew;
import com.qualenia.shuila.chat.mvp.RestPresenter;
import com.qualenia.shuila.chat.mvp.RestScheduleView;
import com.qualenia.shuila.prefs.PrefsHolder;
import com.qualenia.shuila.prefs.UserPrefs;
import com.qualenia.shuila.util.TextUtils2;
import com.qualenia.stubs.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Schedules, their time entries and reminders made, changed and removed through the presenters,
 * against the backend stand-in: what is added is listed, an edit shows in the next list, a delete
 * leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class RestRoundTripTest {

    private static final String PHONE = "13800000002";
    private static final String TAG = "RestRoundTripTest";

    private Activity activity;
    private RemindWayInfo way;

    @Before
    public void logIn() {
        BackendServer server = BackendServer.start();
        server.reset();
        server.registerUser(PHONE, "secret12");
        JsonObject info = server.ask(null, "api-c/notoken/login", "phoneNumber", PHONE, "password", "secret12")
                .getAsJsonObject("info");
        UserPrefs prefs = PrefsHolder.getInstance().getUserPrefs();
        prefs.setUid(info.get("uid").getAsString());
        prefs.setToken(info.get("token").getAsString());
        prefs.setPhone(PHONE);
        activity = Robolectric.buildActivity(Activity.class).get();
        way = new RemindWayInfo();
        way.setRemindType(2);
        way.setRemindContent("Time for a break");
    }

    @After
    public void drainMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A view that records the calls a presenter makes on it. */
    static final class Calls implements InvocationHandler {
        private final Map<String, Object[]> calls = new HashMap<>();

        <T> T as(Class<T> type) {
            return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, this));
        }

        @Override
        public synchronized Object invoke(Object proxy, Method method, Object[] args) {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0]
                        : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "view";
            }
            calls.put(method.getName(), args);
            return null;
        }

        /** Runs the main looper until the presenter has called name, and forgets the calls so far. */
        Object[] await(String name) throws InterruptedException {
            for (int i = 0; i < 500; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                synchronized (this) {
                    if (calls.containsKey(name)) {
                        Object[] args = calls.get(name);
                        calls.clear();
                        return args;
                    }
                }
                Thread.sleep(20);
            }
            fail(name + " never came; calls: " + calls.keySet());
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T first(Object[] args) {
        return (T) args[0];
    }

    @Test
    public void reminderIsAddedEditedListedAndDeleted() throws Exception {
        Calls edit = new Calls();
        ScheduleAddPresenter editor = new ScheduleAddPresenter(activity);
        editor.attachView(edit.as(ScheduleAddView.class));
        Calls list = new Calls();
        RestChildRemindPresenter lister = new RestChildRemindPresenter(activity);
        lister.attachView(list.as(RestChildRemindView.class));

        editor.addRemind(TAG, "Morning tea", "2024-05-06 08:05:00", "9", way, false);
        AddRemindInfoBean added = first(edit.await("showRemindAdded"));
        int remindId = added.getInfo().getRemindId();

        lister.loadRemindList(TAG);
        List<RemindItemInfo.InfoBean> reminds = first(list.await("showRemindList"));
        assertEquals(1, reminds.size());
        RemindItemInfo.InfoBean remind = reminds.get(0);
        assertEquals(remindId, remind.getRemindId());
        assertEquals("Morning tea", TextUtils2.decodeUtf8(remind.getName()));
        assertEquals("2024-05-06 08:05:00", remind.getTime());
        assertEquals("9", remind.getRepeatType());
        assertEquals("Time for a break", remind.getRemindContent());

        editor.addRepeatingRemind(TAG, remindId, "Morning tea", "2024-05-06 09:30:00", "6,7", way, false);
        edit.await("showRemindRemoved");
        lister.loadRemindList(TAG);
        remind = this.<List<RemindItemInfo.InfoBean>>first(list.await("showRemindList")).get(0);
        assertEquals("2024-05-06 09:30:00", remind.getTime());
        assertEquals("6,7", remind.getRepeatType());

        lister.removeRemind(TAG, remindId);
        list.await("onRemindDeleted");
        lister.loadRemindList(TAG);
        assertTrue(this.<List<?>>first(list.await("showRemindList")).isEmpty());
    }

    @Test
    public void scheduleTimeIsAddedEditedListedAndDeleted() throws Exception {
        Calls tab = new Calls();
        RestPresenter creator = new RestPresenter();
        creator.attachView(tab.as(RestScheduleView.class));
        creator.sendSms(TAG, "Weekend");
        tab.await("onSendSuccess");

        Calls schedules = new Calls();
        FamilySchedulePresenter family = new FamilySchedulePresenter();
        family.attachView(schedules.as(FamilyScheduleView.class));
        family.loadScheduleInfo(TAG);
        RestScheduleItemInfoNew.InfoBean info = first(schedules.await("showScheduleInfo"));
        assertEquals(1, info.getPersonalScheduleList().size());
        RestScheduleItemInfoNew.InfoBean.PersonalScheduleListBean weekend = info.getPersonalScheduleList().get(0);
        assertEquals("Weekend", weekend.getName());
        int scheduleId = weekend.getScheduleId();

        Calls edit = new Calls();
        ScheduleAddPresenter editor = new ScheduleAddPresenter(activity);
        editor.attachView(edit.as(ScheduleAddView.class));
        Calls detail = new Calls();
        RestScheduleDetailPresenter times = new RestScheduleDetailPresenter();
        times.attachView(detail.as(RestScheduleDetailView.class));

        editor.addRestSchedule(TAG, scheduleId, "Nap", "2024-05-06 13:00:00", "10", way, false);
        edit.await("showRestScheduleAdded");
        times.loadRestSchedules(TAG, scheduleId, weekend.getIsDefault());
        List<RestScheduleDetailInfo.InfoBean> entries = first(detail.await("showRestSchedules"));
        assertEquals(1, entries.size());
        RestScheduleDetailInfo.InfoBean nap = entries.get(0);
        assertEquals(scheduleId, nap.getScheduleId());
        assertEquals("Nap", TextUtils2.decodeUtf8(nap.getName()));
        assertEquals("10", nap.getRepeatType());

        editor.addRemindForTemplate(TAG, nap.getTemplatetimeId(), scheduleId, "Nap", "2024-05-06 13:30:00", "8", way, true);
        edit.await("showRestScheduleRepeatAdded");
        times.loadRestSchedules(TAG, scheduleId, weekend.getIsDefault());
        nap = this.<List<RestScheduleDetailInfo.InfoBean>>first(detail.await("showRestSchedules")).get(0);
        assertEquals("2024-05-06 13:30:00", nap.getTime());
        assertEquals("8", nap.getRepeatType());

        editor.removeRestSchedule(TAG, nap.getTemplatetimeId());
        edit.await("showRestScheduleRemoved");
        times.loadRestSchedules(TAG, scheduleId, weekend.getIsDefault());
        assertTrue(this.<List<?>>first(detail.await("showRestSchedules")).isEmpty());
    }
}
