package com.qualenia.shuila.ui.main.rest;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.qualenia.shuila.AppServices;
import com.qualenia.shuila.R;
import com.qualenia.shuila.ui.family.FamilyRemindActivity;
import com.qualenia.shuila.ui.main.MainActivityNew;
import com.qualenia.stubs.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Accompany tab's schedule page: create a schedule, list mine and the family's, switch
 * one on and off, rename and delete, add one for the family (not bound: the family screen).
 */
@RunWith(RobolectricTestRunner.class)
public class RestScheduleListScreenTest {

    private static final String ME = "13300000001";
    private static final String PARENT = "13300000002";
    private static final String CHILD = "13300000003";

    private final BackendServer server = BackendServer.start();
    private MainActivityNew main;

    @Before
    public void setUp() throws Exception {
        AppServices.start();
    }

    @After
    public void drainMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void openScheduleTab(String phone) throws InterruptedException {
        AppServices.login(phone);
        main = AppServices.launch(MainActivityNew.class);
        main.findViewById(R.id.tab_accompany).performClick();
        AppServices.settle();
    }

    private View row(int list, int position) {
        RecyclerView rows = main.findViewById(list);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private void addThroughFooter(int list, String name) throws InterruptedException {
        Screens.clickAndSettle(Screens.withText(main.findViewById(list), main.getString(R.string.rest_schedule_add)));
        View popup = Screens.popup(main);
        ((EditText) popup.findViewById(R.id.rest_add_template_et_name)).setText(name);
        Screens.clickAndSettle(popup.findViewById(R.id.rest_add_template_btn_sure));
    }

    private JsonArray stored(String phone, String list) {
        return server.ask(phone, "api-d/findListSchedule").getAsJsonObject("info").getAsJsonArray(list);
    }

    @Test
    public void ownSchedulesAreCreatedSwitchedRenamedAndDeleted() throws Exception {
        openScheduleTab(ME);
        int mine = R.id.rest_child_rv_rest_schedule_me;
        Screens.click(Screens.withText(main.findViewById(mine), main.getString(R.string.rest_schedule_add)));
        Screens.click(Screens.popup(main).findViewById(R.id.rest_add_template_btn_sure));
        assertEquals(main.getString(R.string.rest_add_template_name_null), ShadowToast.getTextOfLatestToast());
        ((EditText) Screens.popup(main).findViewById(R.id.rest_add_template_et_name)).setText("Weekend");
        Screens.clickAndSettle(Screens.popup(main).findViewById(R.id.rest_add_template_btn_sure));
        addThroughFooter(mine, "Workdays");

        // both listed; the newest is the one in use
        assertEquals(2, stored(ME, "personalScheduleList").size());
        assertEquals("Weekend", Screens.text(row(mine, 0), R.id.item_child_rest_schedule_tv_table_name));
        assertEquals("Workdays", Screens.text(row(mine, 1), R.id.item_child_rest_schedule_tv_table_name));
        String open = main.getString(R.string.rest_rest_schedule_open);
        String using = main.getString(R.string.rest_rest_schedule_using);
        assertEquals(open, Screens.text(row(mine, 0), R.id.item_child_rest_schedule_btn_table));
        assertEquals(using, Screens.text(row(mine, 1), R.id.item_child_rest_schedule_btn_table));

        // switching one on switches the other off; switching it again turns it off
        Screens.clickAndSettle(row(mine, 0).findViewById(R.id.item_child_rest_schedule_btn_table));
        assertEquals(using, Screens.text(row(mine, 0), R.id.item_child_rest_schedule_btn_table));
        assertEquals(open, Screens.text(row(mine, 1), R.id.item_child_rest_schedule_btn_table));
        assertEquals(0, stored(ME, "personalScheduleList").get(0).getAsJsonObject().get("isUse").getAsInt());
        Screens.clickAndSettle(row(mine, 0).findViewById(R.id.item_child_rest_schedule_btn_table));
        assertEquals(open, Screens.text(row(mine, 0), R.id.item_child_rest_schedule_btn_table));
        assertEquals(1, stored(ME, "personalScheduleList").get(0).getAsJsonObject().get("isUse").getAsInt());

        // a long press edits the name, a tap keeps it; the delete icon asks first
        row(mine, 1).performLongClick();
        ((EditText) row(mine, 1).findViewById(R.id.item_child_rest_schedule_et_table_name)).setText("Weekdays");
        Screens.clickAndSettle(row(mine, 1));
        assertEquals("Weekdays", Screens.text(row(mine, 1), R.id.item_child_rest_schedule_tv_table_name));
        assertEquals("Weekdays", stored(ME, "personalScheduleList").get(1).getAsJsonObject().get("name").getAsString());

        row(mine, 0).performLongClick();
        Screens.click(row(mine, 0).findViewById(R.id.item_child_rest_schedule_iv_del));
        Screens.clickAndSettle(Screens.popup(main).findViewById(R.id.user_info_unbind_device_sure));
        assertEquals("Weekdays", Screens.text(row(mine, 0), R.id.item_child_rest_schedule_tv_table_name));
        JsonArray left = stored(ME, "personalScheduleList");
        assertEquals(1, left.size());
        assertEquals("Weekdays", left.get(0).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void familySchedulesWaitForABindingAndThePermissionThenAreMadeAndSwitched() throws Exception {
        openScheduleTab(PARENT);
        Screens.clickAndSettle(main.findViewById(R.id.rest_schedule_tv_model_family_bottom));
        int family = R.id.rest_child_rv_rest_schedule_family;
        Screens.clickAndSettle(Screens.withText(main.findViewById(family), main.getString(R.string.rest_schedule_add)));
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_general_new_tv_title);
        assertEquals(main.getString(R.string.family_remind_send_msg_dialog_no_bind), title.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_general_new_btn_negative).performClick();
        assertEquals(FamilyRemindActivity.class.getName(), AppServices.classOf(AppServices.nextStarted()));

        // bound, but the child has not allowed schedules from the family
        AppServices.login(CHILD);
        server.ask(PARENT, "api-d/familyAccountBind", "familyMobile", CHILD);
        server.ask(CHILD, "api-d/updateAgreeBindFamilyAccountStatus", "applyStatus", "1");
        server.ask(CHILD, "api-d/updateAllowFamilyAccountAddScheduleStatus", "allowFamilyAddScheduleStatus", "1");
        AppServices.login(PARENT);
        Screens.clickAndSettle(Screens.withText(main.findViewById(family), main.getString(R.string.rest_schedule_add)));
        title = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_general_new_tv_title);
        assertEquals(main.getString(R.string.remind_family_rest_setting_no_open), title.getText().toString());

        server.ask(CHILD, "api-d/updateAllowFamilyAccountAddScheduleStatus", "allowFamilyAddScheduleStatus", "0");
        addThroughFooter(family, "Bedtime");
        assertEquals("Bedtime", Screens.text(row(family, 0), R.id.item_child_rest_schedule_tv_table_name));
        JsonArray made = stored(PARENT, "othersScheduleList");
        assertEquals(1, made.size());
        assertEquals(server.userId(CHILD), made.get(0).getAsJsonObject().get("userId").getAsInt());
        assertEquals(main.getString(R.string.rest_rest_schedule_other_using),
                Screens.text(row(family, 0), R.id.item_child_rest_schedule_btn_table));

        Screens.clickAndSettle(row(family, 0).findViewById(R.id.item_child_rest_schedule_btn_table));
        assertEquals(main.getString(R.string.rest_rest_schedule_other_open),
                Screens.text(row(family, 0), R.id.item_child_rest_schedule_btn_table));
        assertEquals(1, stored(PARENT, "othersScheduleList").get(0).getAsJsonObject().get("scheduleStatus").getAsInt());
    }
}
