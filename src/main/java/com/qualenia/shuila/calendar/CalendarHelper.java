/*
 * Keeps reminder events in the device calendar through the Calendar content provider, and records
 * which provider event belongs to which schedule in a local database table. Each add, update or
 * sync first calls getOrCreateCalendarId, which finds the local calendar by account name or
 * inserts one as a sync adapter. addEventFromBean inserts an event with a recurrence rule and a
 * zero-minute alert reminder, then saves an event id, schedule id and phone row. updateEvent,
 * deleteEvent and syncEvent find that row by schedule id and the current user's phone, and
 * syncEvent picks add or update depending on whether such a row exists.
 */
package com.qualenia.shuila.calendar;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import com.qualenia.shuila.bean.rest.CalendarBean;
import com.qualenia.shuila.bridge.BridgeRegistry;
import com.qualenia.shuila.prefs.PrefsManager;
import com.qualenia.shuila.prefs.UserPrefs;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.db.CalenderInfo;
import com.qualenia.shuila.db.DatabaseManager;
import com.qualenia.shuila.greendao.CalenderInfoDao;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class CalendarHelper {
    private static String TAG = CalendarHelper.class.getSimpleName();
    /**
     * Content URIs of the standard Calendar provider tables; every query, insert, update and
     * delete in this class goes through one of these three.
     */
    private static String calendarsUri = "content://com.android.calendar/calendars";
    private static String eventsUri = "content://com.android.calendar/events";
    private static String remindersUri = "content://com.android.calendar/reminders";

    private static String calendarName = "requestAudioFocus";
    /**
     * queryCalendarId filters on this value only, so any calendar row carrying this account name
     * is reused, whatever its account type.
     */
    private static String accountName = "shuila_user";
    private static String accountType = CalendarContract.ACCOUNT_TYPE_LOCAL;
    private static String calendarDisplayName = "测试账户";

    //事件结束时间相对开始时间的偏移
    private static long alarmOffsetMillis = 5000;

    /**
     * Returns the calendar id, creating the calendar when the first lookup gives -1. After a
     * successful insert it queries again by account name instead of using the id returned by
     * createLocalCalendar, so a non-negative result always comes from queryCalendarId. Any failure
     * gives -1, which every caller treats as a reason to stop.
     */
    private static int getOrCreateCalendarId(Context context) {
        int calId = queryCalendarId(context);
        if (calId < 0) {// 获取日历账户的id
            //没有日历账户，创建一个
            if (createLocalCalendar(context) >= 0) {// 添加账户成功，拿到对应id
                calId = queryCalendarId(context);
            } else {
                calId = -1;
            }
        }
        return calId;
    }

    // 查询本地账户的id
    private static int queryCalendarId(Context context) {
        // -1 is the not-found marker that getOrCreateCalendarId tests with calId < 0.
        int calId = -1;
        Uri uri = Uri.parse(calendarsUri);
        // Selects rows by ACCOUNT_NAME alone and returns all columns.
        Cursor cursor = context.getContentResolver().query(uri, null,
                CalendarContract.Calendars.ACCOUNT_NAME + " = ?", new String[]{accountName}, null);
        if (cursor == null) { // 查询返回空值
            return -1;
        }
        try {
            int count = cursor.getCount();
            // 存在账户，取第一个账户的id返回
            if (count > 0) {
                // If several calendars share the account name, the first row in provider order
                // wins.
                cursor.moveToFirst();
                calId = cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return calId;
    }


    // 创建一个新的账户，并返回账户id
    private static long createLocalCalendar(Context context) {
        // Builds the row for a local calendar owned by accountName: visible, synced, with owner
        // access so events can be added to it, and using the device's current default time zone.
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, calendarName);
        value.put(CalendarContract.Calendars.ACCOUNT_NAME, accountName);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, accountType);
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, calendarDisplayName);
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, accountName);
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        Uri calendarUri = Uri.parse(calendarsUri);
        // The Calendar provider accepts inserts into the calendars table only from a sync adapter,
        // so the URI carries CALLER_IS_SYNCADAPTER=true together with the account name and type
        // the row must match.
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, accountName)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, accountType)
                .build();

        Uri result = context.getContentResolver().insert(calendarUri, value);
        // A null result from insert means the provider rejected the row and becomes -1; otherwise
        // the new row id is the last path segment of the returned URI.
        long id = result == null ? -1 : ContentUris.parseId(result);
        return id;
    }

    //添加日历事件
    public static void addEvent(Context context, String title, String description, boolean[] repeatModel, long start) {
        // Inserts a single non-recurring event with a reminder. Unlike addEventFromBean it writes
        // no RRULE and no local mapping row, so updateEvent, deleteEvent and syncEvent cannot find
        // events made here.
        int calId = CalendarHelper.getOrCreateCalendarId(context);
        if (calId < 0) { // 获取账户id失败直接返回，添加日历事件失败
            return;
        }

        MyLog.c(TAG, "addCalendarEvent");

        //添加日历事件
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.TITLE, title);// 标题
        event.put(CalendarContract.Events.DESCRIPTION, description);// 描述
        event.put(CalendarContract.Events.CALENDAR_ID, calId); // 插入账户的id

        // The event lasts alarmOffsetMillis past its start. For example, start = 60,000 ms gives
        // DTEND = 65,000 ms; the Calendar round trip leaves both millisecond values unchanged.
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(start);
        //事件开始时间
        long startTime = mCalendar.getTime().getTime();
        //事件结束时间，略晚于开始时间
        mCalendar.setTimeInMillis(startTime + alarmOffsetMillis);
        long endTime = mCalendar.getTime().getTime();
        event.put(CalendarContract.Events.DTSTART, startTime);
        event.put(CalendarContract.Events.DTEND, endTime);
        event.put(CalendarContract.Events.HAS_ALARM, 1);//设置有闹钟提醒
        // The event time zone is a fixed ID, not the device zone that createLocalCalendar stores
        // on the calendar row.
        event.put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Shanghai");//时区

        // 添加事件
        Uri newEvent = context.getContentResolver().insert(Uri.parse(eventsUri), event);
        // The reminder row needs the provider's id of the new event, so it can only be inserted
        // after the event insert has returned a URI.
        if (newEvent != null) { // 添加日历事件成功，尝试添加事件提醒
            // 事件提醒的设定
            long id = ContentUris.parseId(newEvent);
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Reminders.EVENT_ID, id);// 事件id
            // Zero minutes means the alert fires at DTSTART itself.
            values.put(CalendarContract.Reminders.MINUTES, 0);// 提前多少分钟
            values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);// 提醒的方法，使用通知
            // 添加事件提醒
            Uri uri = context.getContentResolver().insert(Uri.parse(remindersUri), values);
            if (uri == null) { // 添加事件提醒失败直接返回

            } else { // 添加事件提醒成功

            }
        } else { // 添加日历事件失败直接返回

        }
    }

    /**
     * 向手机日历中添加 事件
     *
     * @param context
     * @param calendarBean
     */
    public static void addEventFromBean(Context context, CalendarBean calendarBean) {
        MyLog.c(TAG, "addCalendarEvent");
        //获取日历账号id，若不存在则创建提醒账号
        int calId = CalendarHelper.getOrCreateCalendarId(context);
        // A negative id means the calendar could neither be found nor created; nothing is inserted
        // and no mapping row is written.
        if (calId < 0) { // 获取账户id失败直接返回，添加日历事件失败
            return;
        }
        //往表中添加事件
        ContentValues event = new ContentValues();
        //事件标题
        event.put(CalendarContract.Events.TITLE, calendarBean.getRemindName());// 标题
        //事件备注
        event.put(CalendarContract.Events.DESCRIPTION, calendarBean.getRemindContent());// 描述
        event.put(CalendarContract.Events.CALENDAR_ID, calId); // 插入提醒账户的id

        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(calendarBean.getStartTime());
        //事件开始时间
        long startTime = mCalendar.getTime().getTime();
        //事件结束时间，略晚于开始时间
        mCalendar.setTimeInMillis(startTime + alarmOffsetMillis);
        // Same timing as addEvent: with a bean start of 60,000 ms the event ends at 65,000 ms.
        long endTime = mCalendar.getTime().getTime();

        //事件开始时间
        event.put(CalendarContract.Events.DTSTART, startTime);
        //事件结束时间
        event.put(CalendarContract.Events.DTEND, endTime);
        //设置有提醒时间
        event.put(CalendarContract.Events.HAS_ALARM, 1);//设置有闹钟提醒
        event.put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Shanghai");//时区
        //事件重复规则
        boolean[] repeatMode = calendarBean.getRepeatMode();
        //仅响铃一次
        if (repeatMode[8]) {

        } else if (repeatMode[9]) {//工作日响
            // The flags are tested in the order index 8, 9, 10, then the day flags, so the first
            // true one decides and the rest are ignored. Index 8 leaves RRULE unset, making a
            // one-off event. The array must hold at least 11 entries or these lookups throw.
            event.put(CalendarContract.Events.RRULE, "FREQ=WEEKLY;WKST=SU;BYDAY=MO,TU,WE,TH,FR");
        } else if (repeatMode[10]) {//每日响
            // Daily repeat; the WKST part only names Sunday as week start and does not change
            // which days fire.
            event.put(CalendarContract.Events.RRULE, "FREQ=DAILY;WKST=SU");
        } else {//自定义:repeatMode1-7分别表示周一至周日
            StringBuilder stringBuilder = new StringBuilder();
            // Index 0 is blank so days[i] lines up with repeatMode[i] for i = 1 to 7, Monday
            // through Sunday; repeatMode[0] is never read.
            String[] days = new String[]{"", "MO", "TU", "WE", "TH", "FR", "SA", "SU"};
            for (int i = 1; i < 8; i++) {
                if (repeatMode[i]) {
                    // Example: flags set at 1, 3 and 5 build "MO,WE,FR,".
                    stringBuilder.append(days[i] + ",");
                }
            }
            // If no day flag is set, obj is empty, no RRULE is written and the event happens once.
            String obj = stringBuilder.toString();
            //去除最后一位分隔符
            if (obj.length() > 0) {
                // Drops the trailing comma, so "MO,WE,FR," becomes "MO,WE,FR" and the rule reads
                // FREQ=WEEKLY;WKST=SU;BYDAY=MO,WE,FR.
                String customDay = obj.substring(0, obj.length() - 1);
                MyLog.c(TAG, "customDay:" + customDay);
                event.put(CalendarContract.Events.RRULE, "FREQ=WEEKLY;WKST=SU;BYDAY=" + customDay);
            }
        }

        // 添加事件
        Uri newEvent = context.getContentResolver().insert(Uri.parse(eventsUri), event);

        // The event id from the returned URI is needed both for the reminder row and for the
        // mapping row saved below.
        if (newEvent != null) { // 添加日历事件成功，尝试添加事件提醒
            // 添加成功之后，获取事件id，便于操作、存储数据库、给定事件提醒
            long id = ContentUris.parseId(newEvent);
            MyLog.c(TAG, "addCalendarEvent event_id:" + id);
            // 事件提醒的设定
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Reminders.EVENT_ID, id);// 事件id
            //提前0分钟提醒
            values.put(CalendarContract.Reminders.MINUTES, 0);// 提前多少分钟
            values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);// 提醒的方法，使用通知
            // 添加事件提醒
            Uri uri = context.getContentResolver().insert(Uri.parse(remindersUri), values);

            if (uri == null) { // 添加事件提醒失败直接返回

            } else { // 添加事件提醒成功，存储日历事件id
                // The mapping row is written only when both the event and its reminder were
                // inserted. If the reminder insert fails, the event stays in the calendar with no
                // row, so updateEvent and deleteEvent cannot reach it and syncEvent would add a
                // second event for the same schedule.
                CalenderInfoDao calenderInfoDao = DatabaseManager.getInstance().getDaoSession().getCalenderInfoDao();
                CalenderInfo calenderInfo = new CalenderInfo();
                // The key is left null so that the insert assigns one.
                calenderInfo.setId(null);
                calenderInfo.setEventId(id);
                calenderInfo.setScheduleId(calendarBean.getScheduleId());
                // The current user's phone scopes the row; updateEvent, deleteEvent and syncEvent
                // filter on scheduleId and phone together.
                PrefsManager prefsManager = (PrefsManager) BridgeRegistry.getBridge("com.focustech.electronicbrand.SHARED_PREFERENCE");
                UserPrefs userPrefs = prefsManager.getUserPrefs();
                String phoneNumber = userPrefs.getPhone();
                calenderInfo.setPhone(phoneNumber);

                calenderInfoDao.insert(calenderInfo);
            }
        } else { // 添加日历事件失败直接返回

        }
    }


    /**
     * 更新事件
     *
     * @param context
     * @param calendarBean
     */
    public static void updateEvent(Context context, CalendarBean calendarBean) {
        MyLog.c(TAG, "updateCalendarEvent");
        //获取日历账号id，若不存在则创建提醒账号
        int calId = CalendarHelper.getOrCreateCalendarId(context);
        if (calId < 0) { // 获取账户id失败直接返回
            return;
        }
        //往表中添加事件
        ContentValues event = new ContentValues();
        //事件标题
        event.put(CalendarContract.Events.TITLE, calendarBean.getRemindName());// 标题

        //事件备注
        event.put(CalendarContract.Events.DESCRIPTION, calendarBean.getRemindContent());// 描述
        event.put(CalendarContract.Events.CALENDAR_ID, calId); // 插入提醒账户的id

        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(calendarBean.getStartTime());
        //事件开始时间
        long startTime = mCalendar.getTime().getTime();
        //事件结束时间，略晚于开始时间
        mCalendar.setTimeInMillis(startTime + alarmOffsetMillis);
        long endTime = mCalendar.getTime().getTime();

        //事件开始时间
        event.put(CalendarContract.Events.DTSTART, startTime);
        //事件结束时间
        event.put(CalendarContract.Events.DTEND, endTime);
        //设置有提醒时间
        event.put(CalendarContract.Events.HAS_ALARM, 1);//设置有闹钟提醒
        event.put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Shanghai");//时区
        //事件重复规则
        boolean[] repeatMode = calendarBean.getRepeatMode();
        //仅响铃一次
        if (repeatMode[8]) {

        } else if (repeatMode[9]) {//工作日响
            // Same rule selection as addEventFromBean: the first true flag among indexes 8, 9 and
            // 10 wins, otherwise the day flags 1 to 7 are used.
            event.put(CalendarContract.Events.RRULE, "FREQ=WEEKLY;WKST=SU;BYDAY=MO,TU,WE,TH,FR");
        } else if (repeatMode[10]) {//每日响
            event.put(CalendarContract.Events.RRULE, "FREQ=DAILY;WKST=SU");
        } else {//自定义:repeatMode1-7分别表示周一至周日
            StringBuilder stringBuilder = new StringBuilder();
            String[] days = new String[]{"", "MO", "TU", "WE", "TH", "FR", "SA", "SU"};
            for (int i = 1; i < 8; i++) {
                if (repeatMode[i]) {
                    stringBuilder.append(days[i] + ",");
                }
            }
            String obj = stringBuilder.toString();
            //去除最后一位分隔符
            if (obj.length() > 0) {
                String customDay = obj.substring(0, obj.length() - 1);
                MyLog.c(TAG, "customDay:" + customDay);
                event.put(CalendarContract.Events.RRULE, "FREQ=WEEKLY;WKST=SU;BYDAY=" + customDay);
            }
        }


        //查询对应事件的名字
        try {
            long eventId;
            CalenderInfoDao calenderInfoDao = DatabaseManager.getInstance().getDaoSession().getCalenderInfoDao();
            PrefsManager prefsManager = (PrefsManager) BridgeRegistry.getBridge("com.focustech.electronicbrand.SHARED_PREFERENCE");
            String phone = prefsManager.getUserPrefs().getPhone();
            List<CalenderInfo> list = calenderInfoDao.queryBuilder().where(
                    CalenderInfoDao.Properties.scheduleId.eq(calendarBean.getScheduleId()),
                    CalenderInfoDao.Properties.phone.eq(phone)
            ).build().list();
            // Uses the first matching mapping row. With no row, get(0) throws, the catch below
            // only logs, and nothing is inserted in its place.
            CalenderInfo calenderInfo = list.get(0);
            eventId = calenderInfo.getEventId();

            MyLog.c(TAG, "event_id:" + eventId);
            MyLog.c(TAG, "schedule_id:" + calendarBean.getScheduleId());

            // Updates by _ID through the events URI; update returns the number of rows changed,
            // and only a count above 0 is logged as success.
            int update = context.getContentResolver().update(Uri.parse(eventsUri), event, CalendarContract.Events._ID + "=" + eventId, null);
            if (update > 0) {
                MyLog.c(TAG, "更新成功");
            } else {
                MyLog.c(TAG, "更新失败");
            }
        } catch (Exception e) {
            MyLog.c(TAG, e.toString());
        }
    }


    /**
     * 删除事件
     *
     * @param context
     * @param calendarBean
     */
    public static void deleteEvent(Context context, CalendarBean calendarBean) {
        // Reads every event only to check that the provider returns at least one row; the cursor's
        // rows are not examined.
        Uri calendarsUri2 = Uri.parse(eventsUri);
        Cursor calendars = context.getContentResolver().query(calendarsUri2, null, null, null, null);
        if (calendars == null) {
            if (calendars != null) {
                calendars.close();
            }
            return;
        }
        try {
            int count = calendars.getCount();
            // 存在事件，查询事件对应的事件id，并删除
            if (count > 0) {
                long eventId;
                CalenderInfoDao calenderInfoDao = DatabaseManager.getInstance().getDaoSession().getCalenderInfoDao();
                PrefsManager prefsManager = (PrefsManager) BridgeRegistry.getBridge("com.focustech.electronicbrand.SHARED_PREFERENCE");
                String phone = prefsManager.getUserPrefs().getPhone();
                List<CalenderInfo> list = calenderInfoDao.queryBuilder().where(
                        CalenderInfoDao.Properties.scheduleId.eq(calendarBean.getScheduleId()),
                        CalenderInfoDao.Properties.phone.eq(phone)
                ).build().list();
                // With no mapping row for this schedule and phone, get(0) throws and the catch
                // only logs, so nothing is deleted.
                CalenderInfo calenderInfo = list.get(0);
                eventId = calenderInfo.getEventId();

                MyLog.c(TAG, "event_id:" + eventId);
                Uri deleteUri = ContentUris.withAppendedId(Uri.parse(eventsUri), eventId);
                // The selection matches the single stored id, and the delete runs against the
                // events URI with this selection.
                String selection = CalendarContract.Events._ID + " in(" + eventId + ")";
                int delete = context.getContentResolver().delete(Uri.parse(eventsUri), selection, null);
                // The local mapping row is removed for any result other than -1, including a count
                // of 0 rows.
                if (delete == -1) {//删除失败
                    MyLog.c(TAG, "删除失败");
                } else {
                    MyLog.c(TAG, "删除成功");
                    calenderInfoDao.delete(calenderInfo);
                }
            }
        } catch (Exception e) {
            MyLog.c(TAG, "e:" + e.toString());
        } finally {
            // The cursor is closed on every path, including when the mapping lookup throws.
            if (calendars != null) {
                calendars.close();
            }
        }
    }

    //删除日历事件
    public static void deleteEventsByTitle(Context context, String title) {
        // Scans every event the provider returns and deletes each one whose title equals the
        // argument, one delete per row through a URI with the row id appended. The query has no
        // selection, so events from any calendar can match.
        Uri calendarsUri2 = Uri.parse(eventsUri);
        Cursor calendars = context.getContentResolver().query(calendarsUri2, null, null, null, null);

        if (calendars == null) {
            if (calendars != null) {
                calendars.close();
            }
            return;
        }

        try {
            int count = calendars.getCount();
            // 存在事件，查询事件对应的事件id，并删除
            if (count > 0) {
                calendars.moveToFirst();
                for (; !calendars.isAfterLast(); calendars.moveToNext()) {
                    // "title" is the column name behind Events.TITLE.
                    String calTitle = calendars.getString(calendars.getColumnIndex("title"));
                    // An empty or null title deletes nothing, though the loop still walks every
                    // row.
                    if (TextUtils.isEmpty(title)) {//删除的日程为空，跳过

                    } else {
                        if (title.equals(calTitle)) {//存在相同的日程标题，删除事件
                            int eventId = calendars.getInt(calendars.getColumnIndex(CalendarContract.Events._ID));
                            Uri deleteUri = ContentUris.withAppendedId(Uri.parse(eventsUri), eventId);
                            int delete = context.getContentResolver().delete(deleteUri, null, null);
                            // A -1 result stops the scan at once; the finally block still closes
                            // the cursor.
                            if (delete == -1) {//删除失败直接返回
                                return;
                            }
                        }
                    }
                }
            }
        } finally {
            if (calendars != null) {
                calendars.close();
            }
        }
    }






    /**
     * Chooses between add and update by whether a mapping row exists for this schedule and the
     * current user's phone. Both branches resolve the calendar id again themselves; the check here
     * only prevents the mapping lookup when no calendar can be found or created.
     */
    public static void syncEvent(Context context, CalendarBean calendarBean){
        //获取日历账号id，若不存在则创建提醒账号
        int calId = CalendarHelper.getOrCreateCalendarId(context);
        if (calId < 0) { // 获取账户id失败直接返回，添加日历事件失败
            return;
        }else {
            try{
                CalenderInfoDao calenderInfoDao = DatabaseManager.getInstance().getDaoSession().getCalenderInfoDao();
                PrefsManager prefsManager = (PrefsManager) BridgeRegistry.getBridge("com.focustech.electronicbrand.SHARED_PREFERENCE");
                String phone = prefsManager.getUserPrefs().getPhone();
                List<CalenderInfo> list = calenderInfoDao.queryBuilder().where(
                        CalenderInfoDao.Properties.scheduleId.eq(calendarBean.getScheduleId()),
                        CalenderInfoDao.Properties.phone.eq(phone)
                ).build().list();
                // An empty result means the schedule has never been added for this user, so a new
                // event and mapping row are created.
                if(list== null || list.size()<=0){
                    addEventFromBean(context,calendarBean);
                }else {
                    updateEvent(context,calendarBean);
                }
            }catch (Exception e){
                e.printStackTrace();
                MyLog.c(TAG,e.toString());
            }
        }
    }
}
