package com.qualenia.shuila.ui.main.rest;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qualenia.shuila.AppServices;
import com.qualenia.shuila.R;
import com.qualenia.shuila.db.CalenderInfo;
import com.qualenia.shuila.db.DatabaseManager;
import com.qualenia.shuila.greendao.CalenderInfoDao;
import com.qualenia.shuila.ui.main.MainActivityNew;
import com.qualenia.shuila.ui.main.fragment.TabMainAccompanyFragment;
import com.qualenia.shuila.ui.main.home.HomeMusicListActivity;
import com.qualenia.shuila.util.DateUtil;
import com.qualenia.stubs.backend.BackendServer;
import com.wx.wheelview.widget.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Accompany tab's reminder page: add, edit and delete a reminder on the edit screen, the
 * list and its copy in the system calendar, an alarm sound as the way it rings.
 */
@RunWith(RobolectricTestRunner.class)
public class RemindScreenTest {

    private static final String ME = "13300000021";
    private static final Uri CALENDARS = Uri.parse("content://com.android.calendar/calendars");
    private static final Uri EVENTS = Uri.parse("content://com.android.calendar/events");

    private final BackendServer server = BackendServer.start();
    private ShadowContentResolver calendar;
    private MainActivityNew main;
    private View tab;
    private long teaEvent;

    @Before
    public void setUp() throws Exception {
        AppServices.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
        calendar = shadowOf(app.getContentResolver());
        calendar.setCursor(CALENDARS, oneRow(3));
        calendar.setCursor(EVENTS, oneRow(40));
    }

    @After
    public void drainMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RoboCursor oneRow(int id) {
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Collections.singletonList("_id"));
        cursor.setResults(new Object[][]{{id}});
        return cursor;
    }

    private View remindRow(int position) {
        RecyclerView rows = tab.findViewById(R.id.rest_child_rv_remind);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The add button of the reminder page opens the edit screen. */
    private ActivityController<RestScheduleDetailEditActivity> add(String name, String sound, int hour, int minute)
            throws Exception {
        Screens.click(tab.findViewById(R.id.rest_iv_add_rest));
        ActivityController<RestScheduleDetailEditActivity> edit = Screens.next(RestScheduleDetailEditActivity.class);
        RestScheduleDetailEditActivity screen = edit.get();
        Screens.click(screen.findViewById(R.id.rest_schedule_detail_edit_rl_name));
        ((TextView) Screens.popup(screen).findViewById(R.id.rest_add_template_et_name)).setText(name);
        Screens.click(Screens.popup(screen).findViewById(R.id.rest_add_template_btn_sure));
        alarmSound(screen, sound);
        ((WheelView<?>) screen.findViewById(R.id.rest_schedule_detail_edit_wv_hour)).setSelection(hour);
        ((WheelView<?>) screen.findViewById(R.id.rest_schedule_detail_edit_wv_minute)).setSelection(minute);
        Screens.click(screen.findViewById(R.id.rest_schedule_detail_edit_rl_repeat_mode));
        Screens.popup(screen).findViewById(R.id.pop_window_rest_select_repeat_mode_rd_workday).performClick();
        Screens.click(Screens.popup(screen).findViewById(R.id.pop_window_rest_select_repeat_mode_btn_sure));
        return edit;
    }

    /** The remind way screen offers the alarm sounds; the one tapped comes back as the way. */
    private static void alarmSound(RestScheduleDetailEditActivity edit, String sound) throws Exception {
        Screens.click(edit.findViewById(R.id.rest_schedule_detail_edit_rl_remind_way));
        ActivityController<RestRemindWayActivity> way = Screens.next(RestRemindWayActivity.class);
        Screens.click(way.get().findViewById(R.id.rest_remind_way_tv_music));
        ActivityController<HomeMusicListActivity> sounds = Screens.next(HomeMusicListActivity.class);
        AppServices.settle();
        Screens.click(Screens.rowOf(Screens.withText(sounds.get().findViewById(R.id.home_music_list_rv), sound)));
        Screens.close(sounds);
        Screens.close(way);
        assertEquals(sound, Screens.text(edit, R.id.rest_schedule_detail_edit_tv_remind_way));
    }

    private List<CalenderInfo> remembered(int remindId) {
        CalenderInfoDao dao = DatabaseManager.getInstance().getDaoSession().getCalenderInfoDao();
        return dao.queryBuilder().where(CalenderInfoDao.Properties.scheduleId.eq(remindId),
                CalenderInfoDao.Properties.phone.eq(ME)).list();
    }

    private JsonArray reminds() {
        return server.ask(ME, "api-d/findListRemind").getAsJsonArray("info");
    }

    /** The values of the last calendar update of the first reminder's event. */
    private ContentValues lastUpdate() {
        List<ShadowContentResolver.UpdateStatement> updates = calendar.getUpdateStatements();
        for (int i = updates.size() - 1; i >= 0; i--) {
            if (updates.get(i).getWhere().equals("_id=" + teaEvent)) {
                return updates.get(i).getContentValues();
            }
        }
        throw new AssertionError("event " + teaEvent + " never updated");
    }

    @Test
    public void remindersAreAddedListedSyncedEditedAndDeleted() throws Exception {
        AppServices.login(ME);
        server.addTrack("RemindType", "Bell", "http://media.example/bell.mp3");
        server.addTrack("RemindType", "Birds", "http://media.example/birds.mp3");
        main = AppServices.launch(MainActivityNew.class);
        main.findViewById(R.id.tab_accompany).performClick();
        AppServices.settle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TabMainAccompanyFragment) {
                tab = fragment.getView();
            }
        }
        ((TabLayout) tab.findViewById(R.id.rest_tablayout)).getTabAt(1).select();
        AppServices.settle();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.rest_child_tv_no_remind).getVisibility());

        // add: saved, then written to the calendar with its repeat rule
        ActivityController<RestScheduleDetailEditActivity> edit = add("Tea break", "Bell", 7, 30);
        Screens.clickAndSettle(edit.get().findViewById(R.id.tv_right));
        Screens.close(edit);
        JsonObject tea = reminds().get(0).getAsJsonObject();
        assertEquals(DateUtil.today() + " 07:30:00", tea.get("time").getAsString());
        assertEquals("9", tea.get("repeatType").getAsString());
        assertEquals("1", tea.get("remindType").getAsString());
        assertEquals("Bell", tea.get("remindContent").getAsString());
        int teaId = tea.get("remindId").getAsInt();
        ContentValues event = calendar.getInsertStatements().get(0).getContentValues();
        assertEquals("Tea break", event.getAsString(CalendarContract.Events.TITLE));
        assertEquals("FREQ=WEEKLY;WKST=SU;BYDAY=MO,TU,WE,TH,FR", event.getAsString(CalendarContract.Events.RRULE));
        teaEvent = remembered(teaId).get(0).getEventId();
        assertEquals(teaEvent, (long) calendar.getInsertStatements().get(1).getContentValues()
                .getAsLong(CalendarContract.Reminders.EVENT_ID));

        // the list reloads and brings the calendar event up to date
        AppServices.settle();
        assertEquals("07:30", Screens.text(remindRow(0), R.id.item_child_rest_remind_tv_time));
        assertEquals("Tea break", Screens.text(remindRow(0), R.id.item_child_rest_remind_tv_content));
        assertEquals("Tea break", lastUpdate().getAsString(CalendarContract.Events.TITLE));
        assertEquals("Bell", lastUpdate().getAsString(CalendarContract.Events.DESCRIPTION));

        // a second reminder at the same minute and days is refused, at another time it is saved
        edit = add("Nap", "Birds", 7, 30);
        Screens.clickAndSettle(edit.get().findViewById(R.id.tv_right));
        assertEquals(edit.get().getString(R.string.rest_schedule_detail_edit_remind_conflict), ShadowToast.getTextOfLatestToast());
        ((WheelView<?>) edit.get().findViewById(R.id.rest_schedule_detail_edit_wv_hour)).setSelection(13);
        Screens.clickAndSettle(edit.get().findViewById(R.id.tv_right));
        Screens.close(edit);
        assertEquals(2, reminds().size());
        AppServices.settle();
        assertEquals("13:30", Screens.text(remindRow(1), R.id.item_child_rest_remind_tv_time));

        // edit from the list: the new time reaches the server and the calendar event
        Screens.click(remindRow(0));
        edit = Screens.next(RestScheduleDetailEditActivity.class);
        assertEquals("Bell", Screens.text(edit.get(), R.id.rest_schedule_detail_edit_tv_remind_way));
        ((WheelView<?>) edit.get().findViewById(R.id.rest_schedule_detail_edit_wv_hour)).setSelection(8);
        Screens.clickAndSettle(edit.get().findViewById(R.id.tv_right));
        Screens.close(edit);
        assertEquals(DateUtil.today() + " 08:30:00", reminds().get(0).getAsJsonObject().get("time").getAsString());
        assertEquals(DateUtil.parseDateTime(DateUtil.today() + " 08:30:00"),
                (long) lastUpdate().getAsLong(CalendarContract.Events.DTSTART));

        // delete on the edit screen, after a confirmation; its event leaves the calendar
        AppServices.settle();
        int napId = reminds().get(1).getAsJsonObject().get("remindId").getAsInt();
        long napEvent = remembered(napId).get(0).getEventId();
        Screens.click(remindRow(1));
        edit = Screens.next(RestScheduleDetailEditActivity.class);
        Screens.click(edit.get().findViewById(R.id.rest_schedule_detail_edit_btn_del));
        Screens.clickAndSettle(Screens.popup(edit.get()).findViewById(R.id.user_info_unbind_device_sure));
        Screens.close(edit);
        assertEquals(1, reminds().size());
        assertEquals("_id in(" + napEvent + ")", calendar.getDeleteStatements().get(0).getWhere());

        // delete from the list: a long press shows the delete icon
        AppServices.settle();
        remindRow(0).performLongClick();
        Screens.clickAndSettle(remindRow(0).findViewById(R.id.item_child_rest_remind_iv_del));
        assertEquals(0, reminds().size());
        assertEquals("_id in(" + teaEvent + ")", calendar.getDeleteStatements().get(1).getWhere());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.rest_child_tv_no_remind).getVisibility());
    }
}
