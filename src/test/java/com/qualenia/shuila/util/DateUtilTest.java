package com.qualenia.shuila.util;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DateUtilTest {

    private final Locale locale = Locale.getDefault();

    @After
    public void tearDown() {
        DateUtil.networkTimeMillis = 0;
        Locale.setDefault(locale);
    }

    @Test
    public void reminderTimesAreCutToHourAndMinute() {
        assertEquals("07:05", DateUtil.toHourMinute("2019-03-04 07:05:09"));
        assertEquals("", DateUtil.toHourMinute("07:05"));
        assertEquals("08:16", DateUtil.extractHourMinute("2012-08-12 08:16:08"));
        assertEquals("", DateUtil.extractHourMinute("2012-08-12"));
    }

    @Test
    public void remindersSortByTimeOfDayWhateverTheDate() {
        long eight = DateUtil.parseTimeOfDay("2019-01-02 08:00:00");
        long halfPastNine = DateUtil.parseTimeOfDay("2018-12-31 09:30:00");
        assertEquals(90 * 60 * 1000L, halfPastNine - eight);
        assertEquals(0, DateUtil.parseTimeOfDay("08:00"));
    }

    @Test
    public void dateTimeRoundTripsAndBadInputGivesZero() {
        String s = "2019-03-04 07:05:09";
        assertEquals(s, DateUtil.formatDate(DateUtil.DATE_PATTERN, new Date(DateUtil.parseDateTime(s))));
        assertEquals(0, DateUtil.parseDateTime("2019-03-04"));
    }

    @Test
    public void elapsedShowsHoursOnlyWhenThereAreAny() {
        assertEquals("1:02:05", DateUtil.formatElapsed(3725000));
        assertEquals("01:05", DateUtil.formatElapsed(65000));
        assertEquals("00:00", DateUtil.formatElapsed(999));
    }

    @Test
    public void isTodayComparesTheCalendarDay() {
        assertTrue(DateUtil.isToday(DateUtil.currentDateTime()));
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        assertFalse(DateUtil.isToday(DateUtil.formatCalendarDateTime(yesterday)));
        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -1);
        assertFalse(DateUtil.isToday(DateUtil.formatCalendarDateTime(lastYear)));
        assertFalse(DateUtil.isToday("not a date"));
    }

    @Test
    public void aTimeAMonthAgoIsShownWithItsDateNotAsToday() {
        Calendar monthAgo = Calendar.getInstance();
        monthAgo.add(Calendar.MONTH, -1);
        assertEquals(new SimpleDateFormat("yy-MM-dd HH:mm").format(monthAgo.getTime()),
                DateUtil.formatRelativeDateShort(monthAgo.getTimeInMillis()));
    }

    @Test
    public void todayFollowsNetworkTimeWhenSet() {
        Calendar c = Calendar.getInstance();
        c.set(2020, Calendar.FEBRUARY, 29, 12, 0, 0);
        DateUtil.networkTimeMillis = c.getTimeInMillis();
        assertEquals("2020-02-29", DateUtil.today());
        DateUtil.networkTimeMillis = 0;
        assertEquals(DateUtil.formatDay(System.currentTimeMillis()), DateUtil.today());
    }

    @Test
    public void localizedDateTimePutsYearFirstOnlyInChinese() {
        Calendar c = Calendar.getInstance();
        c.set(2021, Calendar.JANUARY, 31, 22, 5, 0);
        Locale.setDefault(Locale.CHINESE);
        assertEquals("2021-01-31 22:05", DateUtil.formatCalendarLocalized(c));
        Locale.setDefault(Locale.ENGLISH);
        assertEquals("01-31-2021 22:05", DateUtil.formatCalendarLocalized(c));
    }
}
