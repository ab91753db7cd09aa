package com.qualenia.shuila.ui.main.rest;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qualenia.shuila.AppServices;
import com.qualenia.shuila.R;
import com.qualenia.shuila.ui.main.MainActivityNew;
import com.qualenia.shuila.util.DateUtil;
import com.qualenia.shuila.util.TextUtils2;
import com.qualenia.stubs.backend.BackendServer;
import com.qualenia.stubs.ntsc.NetworkTimeServer;
import com.wx.wheelview.widget.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A schedule's time entries added, edited and deleted on the edit screen with the repeat
 * modes and the conflict check, the custom-text way of ringing, and the date taken from the
 * network time.
 */
@RunWith(RobolectricTestRunner.class)
public class RestScheduleDetailScreenTest {

    private static final String ME = "13300000011";
    private static final long THREE_DAYS = 3 * 24 * 3600 * 1000L;

    private final BackendServer server = BackendServer.start();

    @Before
    public void setUp() throws Exception {
        AppServices.start();
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
        NetworkTimeServer.start().setOffsetMillis(0);
        DateUtil.networkTimeMillis = 0;
    }

    private static void name(RestScheduleDetailEditActivity edit, String name) {
        Screens.click(edit.findViewById(R.id.rest_schedule_detail_edit_rl_name));
        View popup = Screens.popup(edit);
        ((EditText) popup.findViewById(R.id.rest_add_template_et_name)).setText(name);
        Screens.click(popup.findViewById(R.id.rest_add_template_btn_sure));
    }

    private static void time(RestScheduleDetailEditActivity edit, int hour, int minute) {
        ((WheelView<?>) edit.findViewById(R.id.rest_schedule_detail_edit_wv_hour)).setSelection(hour);
        ((WheelView<?>) edit.findViewById(R.id.rest_schedule_detail_edit_wv_minute)).setSelection(minute);
    }

    private static void repeat(RestScheduleDetailEditActivity edit, int radio) {
        Screens.click(edit.findViewById(R.id.rest_schedule_detail_edit_rl_repeat_mode));
        View popup = Screens.popup(edit);
        popup.findViewById(radio).performClick();
        Screens.click(popup.findViewById(R.id.pop_window_rest_select_repeat_mode_btn_sure));
    }

    /** The remind way screen, then its custom-text screen, whose result comes back to the edit screen. */
    private static void customWay(RestScheduleDetailEditActivity edit, String content) throws Exception {
        Screens.click(edit.findViewById(R.id.rest_schedule_detail_edit_rl_remind_way));
        ActivityController<RestRemindWayActivity> way = Screens.next(RestRemindWayActivity.class);
        Screens.click(way.get().findViewById(R.id.rest_remind_way_tv_custom));
        ActivityController<RestRemindWayCustomActivity> custom = Screens.next(RestRemindWayCustomActivity.class);
        Screens.click(custom.get().findViewById(R.id.rest_remind_way_custom_btn_sure));
        assertEquals(custom.get().getString(R.string.rest_remind_way_custom_text_is_null), ShadowToast.getTextOfLatestToast());
        ((EditText) custom.get().findViewById(R.id.rest_remind_way_custom_et_content)).setText(content);
        Screens.click(custom.get().findViewById(R.id.rest_remind_way_custom_btn_sure));
        shadowOf(way.get()).receiveResult(custom.getIntent(), shadowOf(custom.get()).getResultCode(),
                shadowOf(custom.get()).getResultIntent());
        Screens.close(custom);
        Screens.close(way);
    }

    private JsonArray entries(int scheduleId) {
        return server.ask(ME, "api-d/findListTemplateTime", "scheduleId", "" + scheduleId).getAsJsonArray("info");
    }

    private static View row(ActivityController<RestScheduleDetailActivity> detail, int position) {
        RecyclerView rows = detail.get().findViewById(R.id.rest_schedule_detail_rv);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Back on the list once the edit screen has closed: it reloads on resume. */
    private static void backTo(ActivityController<RestScheduleDetailActivity> detail) throws InterruptedException {
        detail.pause().resume();
        AppServices.settle();
    }

    @Test
    public void timeEntriesAreAddedCheckedEditedAndDeleted() throws Exception {
        AppServices.login(ME);
        int scheduleId = server.ask(ME, "api-d/saveSchedule", "name", "Holiday", "isUse", "0", "isDefault", "1")
                .getAsJsonObject("info").get("scheduleId").getAsInt();
        NetworkTimeServer.start().setOffsetMillis(THREE_DAYS);
        String networkDay = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + THREE_DAYS));
        MainActivityNew main = AppServices.launch(MainActivityNew.class);
        main.findViewById(R.id.tab_accompany).performClick();
        AppServices.settle();
        RecyclerView mine = main.findViewById(R.id.rest_child_rv_rest_schedule_me);
        Screens.click(mine.findViewHolderForAdapterPosition(0).itemView);
        ActivityController<RestScheduleDetailActivity> detail = Screens.next(RestScheduleDetailActivity.class);
        AppServices.settle();
        RecyclerView rows = detail.get().findViewById(R.id.rest_schedule_detail_rv);
        assertEquals(0, rows.getAdapter().getItemCount());

        // add, with the screen's checks: a name, then a way of ringing
        Screens.click(detail.get().findViewById(R.id.rest_iv_add_rest));
        ActivityController<RestScheduleDetailEditActivity> edit = Screens.next(RestScheduleDetailEditActivity.class);
        AppServices.settle();
        RestScheduleDetailEditActivity screen = edit.get();
        Screens.click(screen.findViewById(R.id.tv_right));
        assertEquals(screen.getString(R.string.rest_remind_way_custom_input_remind_name), ShadowToast.getTextOfLatestToast());
        name(screen, "Quiet time");
        Screens.click(screen.findViewById(R.id.tv_right));
        assertEquals(screen.getString(R.string.rest_remind_way_custom_select_one_way), ShadowToast.getTextOfLatestToast());
        customWay(screen, "Lie down");
        assertEquals(screen.getString(R.string.rest_schedule_detail_edit_custom_way),
                Screens.text(screen, R.id.rest_schedule_detail_edit_tv_remind_way));
        time(screen, 13, 0);
        repeat(screen, R.id.pop_window_rest_select_repeat_mode_rd_everyday);
        assertEquals(screen.getString(R.string.rest_schedule_detail_edit_popupwindow_repeat_mode_everyday),
                Screens.text(screen, R.id.rest_schedule_detail_edit_tv_repeat_mode));
        Screens.clickAndSettle(screen.findViewById(R.id.tv_right));
        Screens.close(edit);

        JsonObject quiet = entries(scheduleId).get(0).getAsJsonObject();
        assertEquals("Quiet time", TextUtils2.decodeUtf8(quiet.get("name").getAsString()));
        assertEquals(networkDay + " 13:00:00", quiet.get("time").getAsString());   // the network's day
        assertEquals("10", quiet.get("repeatType").getAsString());
        assertEquals("2", quiet.get("remindType").getAsString());
        assertEquals("Lie down", quiet.get("remindContent").getAsString());

        // listed on return; a second entry at the same minute is refused, a minute later it is not
        backTo(detail);
        assertEquals("13:00", Screens.text(row(detail, 0), R.id.item_rv_test_schedule_detail_tv_time));
        assertEquals("Quiet time", Screens.text(row(detail, 0), R.id.item_rv_test_schedule_detail_tv_content));
        Screens.click(detail.get().findViewById(R.id.rest_iv_add_rest));
        edit = Screens.next(RestScheduleDetailEditActivity.class);
        screen = edit.get();
        name(screen, "Tea");
        customWay(screen, "Kettle on");
        time(screen, 13, 0);
        repeat(screen, R.id.pop_window_rest_select_repeat_mode_rd_only_one);
        Screens.clickAndSettle(screen.findViewById(R.id.tv_right));
        assertEquals(screen.getString(R.string.rest_schedule_detail_edit_rest_schedule_conflict), ShadowToast.getTextOfLatestToast());
        time(screen, 13, 30);
        Screens.clickAndSettle(screen.findViewById(R.id.tv_right));
        Screens.close(edit);
        assertEquals(2, entries(scheduleId).size());

        // edit: custom weekdays need at least one day
        backTo(detail);
        assertEquals("13:30", Screens.text(row(detail, 1), R.id.item_rv_test_schedule_detail_tv_time));
        Screens.click(row(detail, 1));
        edit = Screens.next(RestScheduleDetailEditActivity.class);
        screen = edit.get();
        assertEquals("Tea", Screens.text(screen, R.id.rest_schedule_detail_edit_tv_name));
        Screens.click(screen.findViewById(R.id.rest_schedule_detail_edit_rl_repeat_mode));
        View popup = Screens.popup(screen);
        popup.findViewById(R.id.pop_window_rest_select_repeat_mode_rd_custom).performClick();
        Screens.click(popup.findViewById(R.id.pop_window_rest_select_repeat_mode_btn_sure));
        assertEquals(screen.getString(R.string.rest_schedule_detail_edit_select_one), ShadowToast.getTextOfLatestToast());
        ((CheckBox) popup.findViewById(R.id.pop_window_rest_select_repeat_mode_ck_mon)).setChecked(true);
        ((CheckBox) popup.findViewById(R.id.pop_window_rest_select_repeat_mode_ck_wed)).setChecked(true);
        Screens.click(popup.findViewById(R.id.pop_window_rest_select_repeat_mode_btn_sure));
        assertEquals("Mon,Wed", Screens.text(screen, R.id.rest_schedule_detail_edit_tv_repeat_mode));
        time(screen, 14, 30);
        Screens.clickAndSettle(screen.findViewById(R.id.tv_right));
        Screens.close(edit);
        JsonObject tea = entries(scheduleId).get(1).getAsJsonObject();
        assertEquals(networkDay + " 14:30:00", tea.get("time").getAsString());
        assertEquals("1,3", tea.get("repeatType").getAsString());
        assertEquals("Kettle on", tea.get("remindContent").getAsString());

        // delete, after a confirmation
        backTo(detail);
        Screens.click(row(detail, 0));
        edit = Screens.next(RestScheduleDetailEditActivity.class);
        Screens.click(edit.get().findViewById(R.id.rest_schedule_detail_edit_btn_del));
        Screens.clickAndSettle(Screens.popup(edit.get()).findViewById(R.id.user_info_unbind_device_sure));
        Screens.close(edit);
        JsonArray left = entries(scheduleId);
        assertEquals(1, left.size());
        assertEquals("Tea", TextUtils2.decodeUtf8(left.get(0).getAsJsonObject().get("name").getAsString()));
        backTo(detail);
        assertEquals(1, rows.getAdapter().getItemCount());
    }
}
