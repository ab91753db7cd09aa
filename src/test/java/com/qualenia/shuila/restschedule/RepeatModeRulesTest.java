package com.qualenia.shuila.restschedule;

import android.app.Activity;

import com.qualenia.shuila.bean.rest.RemindItemInfo;
import com.qualenia.shuila.bean.rest.RestScheduleDetailInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * ScheduleAddPresenter's repeat flags (1-7 Mon-Sun, 8 once, 9 workdays, 10 every day) and the
 * check that stops two entries ringing at the same minute on the same day.
 */
@RunWith(RobolectricTestRunner.class)
public class RepeatModeRulesTest {

    private Activity activity;
    private ScheduleAddPresenter presenter;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).get();
        presenter = new ScheduleAddPresenter(activity);
    }

    private static boolean[] modes(int... set) {
        boolean[] flags = new boolean[11];
        for (int i : set) {
            flags[i] = true;
        }
        return flags;
    }

    @Test
    public void flagsTravelAsIndexListsAndShowAsLabels() {
        assertEquals("1,3,7", presenter.encodeRepeatModes(modes(1, 3, 7)));
        assertEquals("Mon,Wed,Sun", presenter.describeRepeatModes(activity, modes(1, 3, 7)));
        assertEquals("Workdays", presenter.describeRepeatModes(activity, modes(9)));

        boolean[] flags = modes(8);
        ScheduleAddPresenter.parseRepeatModes(flags, "2,9");
        assertArrayEquals(modes(2, 9), flags);
        ScheduleAddPresenter.parseRepeatModes(flags, "");
        assertArrayEquals(modes(), flags);

        presenter.setRepeatModes(flags, true, 1, 2, 3);
        presenter.setRepeatModes(flags, false, 2);
        assertArrayEquals(modes(1, 3), flags);
    }

    private static RestScheduleDetailInfo.InfoBean entry(String time, String repeatType) {
        RestScheduleDetailInfo.InfoBean bean = new RestScheduleDetailInfo.InfoBean();
        bean.setTime("2024-05-06 " + time + ":00");
        bean.setRepeatType(repeatType);
        return bean;
    }

    @Test
    public void sameMinuteConflictsOnlyWhenTheDaysMeet() {
        List<RestScheduleDetailInfo.InfoBean> list = Arrays.asList(
                entry("07:30", "8"),        // once
                entry("08:00", "9"),        // workdays
                entry("22:00", "10"),       // every day
                entry("12:15", "1,3"));     // Mon, Wed

        assertTrue(presenter.hasConflictingRestSchedule(list, "07:30", -1, modes(8)));
        assertTrue(presenter.hasConflictingRestSchedule(list, "07:30", -1, modes(10)));
        assertFalse(presenter.hasConflictingRestSchedule(list, "07:30", -1, modes(9)));
        assertFalse(presenter.hasConflictingRestSchedule(list, "07:31", -1, modes(8)));

        assertTrue(presenter.hasConflictingRestSchedule(list, "08:00", -1, modes(9)));
        assertFalse(presenter.hasConflictingRestSchedule(list, "08:00", -1, modes(8)));

        assertTrue(presenter.hasConflictingRestSchedule(list, "22:00", -1, modes(6)));

        assertTrue(presenter.hasConflictingRestSchedule(list, "12:15", -1, modes(3, 5)));
        assertFalse(presenter.hasConflictingRestSchedule(list, "12:15", -1, modes(2, 4)));

        // the entry being edited is not compared with itself
        assertFalse(presenter.hasConflictingRestSchedule(list, "22:00", 2, modes(10)));
    }

    @Test
    public void remindersFollowTheSameRule() {
        RemindItemInfo.InfoBean remind = new RemindItemInfo.InfoBean();
        remind.setTime("2024-05-06 06:45:00");
        remind.setRepeatType("6,7");
        List<RemindItemInfo.InfoBean> list = Arrays.asList(remind);

        assertTrue(presenter.hasConflictingRemind(list, "06:45", -1, modes(7)));
        assertFalse(presenter.hasConflictingRemind(list, "06:45", -1, modes(1)));
        assertFalse(presenter.hasConflictingRemind(list, "06:45", 0, modes(7)));
    }
}
