package com.qualenia.shuila.calendar;

import android.app.Application;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.CalendarContract;

import com.qualenia.shuila.bean.rest.CalendarBean;
import com.qualenia.shuila.db.CalenderInfo;
import com.qualenia.shuila.db.DatabaseManager;
import com.qualenia.shuila.greendao.CalenderInfoDao;
import com.qualenia.shuila.prefs.PrefsHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A reminder mirrored into the system calendar (Robolectric's content resolver stands for the
 * provider): the first sync writes an event with its repeat rule and remembers its id per user,
 * the next sync of the same reminder updates that event, and a delete removes it.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarSyncTest {

    private static final Uri CALENDARS = Uri.parse("content://com.android.calendar/calendars");
    private static final Uri EVENTS = Uri.parse("content://com.android.calendar/events");

    private Application app;
    private ShadowContentResolver resolver;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PrefsHolder.getInstance().getUserPrefs().setPhone("13800000001");
        resolver = shadowOf(app.getContentResolver());
        resolver.setCursor(CALENDARS, oneRow(3));
        resolver.setNextDatabaseIdForInserts(40);
    }

    private static RoboCursor oneRow(int id) {
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Collections.singletonList(CalendarContract.Calendars._ID));
        cursor.setResults(new Object[][]{{id}});
        return cursor;
    }

    private static CalendarBean reminder(int id, String name, int... modes) {
        CalendarBean bean = new CalendarBean();
        bean.setScheduleId(id);
        bean.setRemindName(name);
        bean.setRemindContent("bell");
        boolean[] flags = new boolean[11];
        for (int m : modes) {
            flags[m] = true;
        }
        bean.setRepeatMode(flags);
        bean.setStartTime(1714975200000L);
        return bean;
    }

    @Test
    public void eventIsWrittenUpdatedAndDeleted() {
        CalendarHelper.syncEvent(app, reminder(12, "Nap", 9));

        ShadowContentResolver.InsertStatement insert = resolver.getInsertStatements().get(0);
        assertEquals(EVENTS, insert.getUri());
        ContentValues event = insert.getContentValues();
        assertEquals("Nap", event.getAsString(CalendarContract.Events.TITLE));
        assertEquals(3, (int) event.getAsInteger(CalendarContract.Events.CALENDAR_ID));
        assertEquals(1714975200000L, (long) event.getAsLong(CalendarContract.Events.DTSTART));
        assertEquals("FREQ=WEEKLY;WKST=SU;BYDAY=MO,TU,WE,TH,FR", event.getAsString(CalendarContract.Events.RRULE));

        CalenderInfoDao dao = DatabaseManager.getInstance().getDaoSession().getCalenderInfoDao();
        List<CalenderInfo> stored = dao.queryBuilder().where(CalenderInfoDao.Properties.scheduleId.eq(12)).list();
        assertEquals(1, stored.size());
        assertEquals("13800000001", stored.get(0).getPhone());
        long eventId = stored.get(0).getEventId();
        assertEquals(41, eventId);
        assertEquals(eventId, (long) resolver.getInsertStatements().get(1).getContentValues()
                .getAsLong(CalendarContract.Reminders.EVENT_ID));

        CalendarHelper.syncEvent(app, reminder(12, "Nap", 1, 7));
        assertEquals(2, resolver.getInsertStatements().size());
        ShadowContentResolver.UpdateStatement update = resolver.getUpdateStatements().get(0);
        assertEquals("_id=" + eventId, update.getWhere());
        assertEquals("FREQ=WEEKLY;WKST=SU;BYDAY=MO,SU", update.getContentValues().getAsString(CalendarContract.Events.RRULE));

        CalendarHelper.syncEvent(app, reminder(13, "Tea", 8));
        assertNull(resolver.getInsertStatements().get(2).getContentValues().getAsString(CalendarContract.Events.RRULE));

        resolver.setCursor(EVENTS, oneRow((int) eventId));
        CalendarHelper.deleteEvent(app, reminder(12, "Nap", 9));
        ShadowContentResolver.DeleteStatement delete = resolver.getDeleteStatements().get(0);
        assertEquals(EVENTS, delete.getUri());
        assertEquals("_id in(" + eventId + ")", delete.getWhere());

        // Synced again after the delete, the reminder gets a new event instead of an update.
        CalendarHelper.syncEvent(app, reminder(12, "Nap", 9));
        assertEquals(6, resolver.getInsertStatements().size());
        assertEquals(1, resolver.getUpdateStatements().size());
    }
}
