package com.qualenia.shuila.ui.family;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.qualenia.shuila.AppServices;
import com.qualenia.shuila.R;
import com.qualenia.shuila.ui.main.MainActivityNew;
import com.qualenia.shuila.ui.main.rest.Screens;
import com.qualenia.stubs.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The family screen: accept, allow, refuse, cancel and unbind the linked account, invite a
 * family member by phone (473 when one is already linked or invited), the rules page.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyScreenTest {

    private final BackendServer server = BackendServer.start();

    @Before
    public void setUp() throws Exception {
        AppServices.start();
    }

    @After
    public void drainMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(ActivityController<?> screen, int id) {
        return ((TextView) screen.get().findViewById(id)).getText().toString();
    }

    private static int visibility(ActivityController<?> screen, int id) {
        return screen.get().findViewById(id).getVisibility();
    }

    private static int image(ActivityController<?> screen, int id) {
        return shadowOf(((ImageView) screen.get().findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private JsonObject check(String phone) {
        return server.ask(phone, "api-d/isBindFamilyAccountVer").getAsJsonObject("info");
    }

    /** The family screen as the account tab opens it for the user logged in now. */
    private static ActivityController<FamilyRemindActivity> familyScreen() throws InterruptedException {
        ActivityController<FamilyRemindActivity> screen = Robolectric.buildActivity(FamilyRemindActivity.class).setup();
        AppServices.settle();
        return screen;
    }

    @Test
    public void anInvitationIsSentAcceptedAllowedAndEnded() throws Exception {
        String parent = "13300000031";
        String child = "13300000032";
        String other = "13300000033";
        AppServices.login(other);
        AppServices.login(child);
        AppServices.login(parent);
        MainActivityNew main = AppServices.launch(MainActivityNew.class);
        main.findViewById(R.id.tab_account_center).performClick();
        AppServices.settle();
        Screens.click(main.findViewById(R.id.account_center_menu_family_rl_family));
        ActivityController<FamilyRemindActivity> family = Screens.next(FamilyRemindActivity.class);
        AppServices.settle();
        assertEquals(View.VISIBLE, visibility(family, R.id.family_remind_ll_add_account));

        Screens.click(family.get().findViewById(R.id.rest_iv_add_rest));
        ActivityController<FamilyRemindAttentionActivity> rules = Screens.next(FamilyRemindAttentionActivity.class);
        assertEquals(rules.get().getString(R.string.family_remind_attention_title), text(rules, R.id.tv_title));

        // the number is checked before it is sent
        Screens.click(family.get().findViewById(R.id.family_remind_ll_add_account));
        ActivityController<FamilyRemindAddPhoneActivity> add = Screens.next(FamilyRemindAddPhoneActivity.class);
        EditText phone = add.get().findViewById(R.id.family_remind2_et_phone);
        Screens.click(add.get().findViewById(R.id.family_remind2_btn_add));
        assertEquals(add.get().getString(R.string.family_remind2_et_hint), ShadowToast.getTextOfLatestToast());
        phone.setText("1330000");
        Screens.click(add.get().findViewById(R.id.family_remind2_btn_add));
        assertEquals(add.get().getString(R.string.login_phone_error), ShadowToast.getTextOfLatestToast());
        phone.setText(child);
        Screens.clickAndSettle(add.get().findViewById(R.id.family_remind2_btn_add));
        assertEquals(add.get().getString(R.string.family_remind2_add_success), ShadowToast.getTextOfLatestToast());
        assertEquals("", phone.getText().toString());
        assertEquals(0, check(child).get("status").getAsInt());
        phone.setText(other);
        Screens.clickAndSettle(add.get().findViewById(R.id.family_remind2_btn_add));
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_general_new_tv_title);
        assertEquals(add.get().getString(R.string.family_remind2_add_family_max), title.getText().toString());
        assertEquals(2, check(other).get("status").getAsInt());

        // back on the family screen the invitation waits for the other side
        family.pause().resume();
        AppServices.settle();
        assertEquals(View.VISIBLE, visibility(family, R.id.family_remind_ll_apply_info));
        assertEquals(child, text(family, R.id.family_remind_tv_apply_user_account));
        assertEquals(family.get().getString(R.string.family_remind_bind_state_cancel),
                text(family, R.id.family_remind_btn_apply_state2));

        // the child accepts, then turns off schedules and reminders from the family
        AppServices.login(child);
        ActivityController<FamilyRemindActivity> childScreen = familyScreen();
        assertEquals(parent, text(childScreen, R.id.family_remind_tv_apply_user_account));
        Screens.clickAndSettle(childScreen.get().findViewById(R.id.family_remind_btn_apply_state));
        assertEquals(View.VISIBLE, visibility(childScreen, R.id.family_remind_ll_has_account));
        assertEquals(parent, text(childScreen, R.id.family_remind_tv_family_account));
        assertEquals(1, check(parent).get("status").getAsInt());
        assertEquals(R.drawable.family_remind_on, image(childScreen, R.id.family_remind_iv_add_rest));

        Screens.clickAndSettle(childScreen.get().findViewById(R.id.family_remind_iv_add_rest));
        Screens.clickAndSettle(childScreen.get().findViewById(R.id.family_remind_iv_add_remind));
        assertEquals(R.drawable.family_remind_off, image(childScreen, R.id.family_remind_iv_add_rest));
        assertEquals(R.drawable.family_remind_off, image(childScreen, R.id.family_remind_iv_add_remind));
        assertEquals(320, server.ask(parent, "api-d/verAllowFamilyAccountAddSchedule").get("code").getAsInt());
        assertEquals(281, server.ask(parent, "api-d/verAllowFamilyAccountAddFamilyRemind").get("code").getAsInt());
        Screens.clickAndSettle(childScreen.get().findViewById(R.id.family_remind_iv_add_remind));
        assertEquals(R.drawable.family_remind_on, image(childScreen, R.id.family_remind_iv_add_remind));
        assertEquals(200, server.ask(parent, "api-d/verAllowFamilyAccountAddFamilyRemind").get("code").getAsInt());

        // unbinding closes the screen and shows the end to the parent
        Screens.clickAndSettle(childScreen.get().findViewById(R.id.family_remind_btn_del_account));
        assertTrue(childScreen.get().isFinishing());
        AppServices.login(parent);
        family.pause().resume();
        AppServices.settle();
        assertEquals(View.VISIBLE, visibility(family, R.id.family_remind_ll_add_account));
        title = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_general_new_tv_title);
        assertTrue(title.getText().toString(), title.getText().toString().contains(child
                + family.get().getString(R.string.family_remind_del_state_del)));
    }

    @Test
    public void refusingAndCancellingEndTheInvitationForBothSides() throws Exception {
        String parent = "13300000034";
        String child = "13300000035";
        AppServices.login(child);
        AppServices.login(parent);
        server.ask(parent, "api-d/familyAccountBind", "familyMobile", child);

        AppServices.login(child);
        ActivityController<FamilyRemindActivity> childScreen = familyScreen();
        assertEquals(childScreen.get().getString(R.string.family_remind_bind_state_refuse),
                text(childScreen, R.id.family_remind_btn_apply_state2));
        Screens.clickAndSettle(childScreen.get().findViewById(R.id.family_remind_btn_apply_state2));
        assertTrue(childScreen.get().isFinishing());
        assertEquals(3, check(parent).get("isDel").getAsInt());

        AppServices.login(parent);
        ActivityController<FamilyRemindActivity> family = familyScreen();
        assertEquals(View.VISIBLE, visibility(family, R.id.family_remind_ll_add_account));
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_general_new_tv_title);
        assertTrue(title.getText().toString(), title.getText().toString().contains(child
                + family.get().getString(R.string.family_remind_del_state_refuse)));

        server.ask(parent, "api-d/familyAccountBind", "familyMobile", child);
        family = familyScreen();
        Screens.clickAndSettle(family.get().findViewById(R.id.family_remind_btn_apply_state2));
        assertTrue(family.get().isFinishing());
        JsonObject cancelled = check(child);
        assertEquals(3, cancelled.get("status").getAsInt());
        assertEquals(2, cancelled.get("isDel").getAsInt());
    }
}
