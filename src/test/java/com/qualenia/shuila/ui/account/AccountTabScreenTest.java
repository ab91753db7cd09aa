package com.qualenia.shuila.ui.account;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.qualenia.shuila.AppServices;
import com.qualenia.shuila.R;
import com.qualenia.shuila.ui.device.DeviceTypeActivity;
import com.qualenia.shuila.ui.dream_circle.DreamMyFriendsListActivity;
import com.qualenia.shuila.ui.family.FamilyRemindActivity;
import com.qualenia.shuila.ui.main.MainActivity;
import com.qualenia.shuila.ui.main.MainActivityNew;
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

import static com.qualenia.shuila.AppServices.classOf;
import static com.qualenia.shuila.AppServices.nextStarted;
import static com.qualenia.shuila.ui.account.ProfileScreens.await;
import static com.qualenia.shuila.ui.account.ProfileScreens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The account tab's header and menu, calling customer service, the old account tab. */
@RunWith(RobolectricTestRunner.class)
public class AccountTabScreenTest {

    @Before
    public void setUp() {
        AppServices.start();
    }

    @After
    public void drainMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A registered user who named herself on another phone. */
    private static void userNamed(String phone, String nick) {
        BackendServer server = BackendServer.start();
        server.registerUser(phone, ProfileScreens.PASSWORD);
        server.ask(null, "api-c/notoken/login", "phoneNumber", phone, "password", ProfileScreens.PASSWORD);
        server.ask(phone, "api-d/updateNickName", "nickName", nick);
    }

    private static MainActivityNew accountTab(String phone) throws Exception {
        MainActivityNew main = ProfileScreens.logIn(phone).get();
        click(main.findViewById(R.id.tab_account_center));
        AppServices.settle();
        // the main screen asks for the location permission on its own
        while (shadowOf(main).getNextStartedActivity() != null) {
            continue;
        }
        return main;
    }

    @Test
    public void headerShowsTheLoggedInUserAndEachEntryOpensItsScreen() throws Exception {
        userNamed("13100000001", "Lan");
        MainActivityNew main = accountTab("13100000001");
        assertEquals("Lan", ((TextView) main.findViewById(R.id.user_info_tv_nick_name)).getText().toString());

        click(main.findViewById(R.id.account_center_menu_rl_user_home));
        Intent home = nextStarted();
        assertEquals(MyOrOtherHomeActivity.class.getName(), classOf(home));
        assertEquals("bundle_value_me", home.getStringExtra("bundle_key_my_home_activity"));
        int[] entries = {R.id.user_info_iv_head_icon, R.id.account_center_menu_rl_dream_circle,
                R.id.account_center_menu_family_rl_family, R.id.account_center_menu_rl_my_device, R.id.account_center_menu_rl_setting};
        Class<?>[] screens = {UserInfoNewActivity.class, DreamMyFriendsListActivity.class, FamilyRemindActivity.class,
                DeviceTypeActivity.class, AccountSettingActivity.class};
        for (int i = 0; i < entries.length; i++) {
            click(main.findViewById(entries[i]));
            assertEquals(screens[i].getName(), classOf(nextStarted()));
        }
    }

    @Test
    public void customerServiceIsDialledOnlyWhenConfirmed() throws Exception {
        MainActivityNew main = accountTab("13100000002");
        click(main.findViewById(R.id.account_center_menu_rl_customer_service));
        TextView question = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_general_new_tv_title);
        assertEquals(main.getString(R.string.tab_main_account_center_dialog_call_phone_content), question.getText().toString());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_general_new_btn_negative));
        assertNull(shadowOf(main).getNextStartedActivity());

        click(main.findViewById(R.id.account_center_menu_rl_customer_service));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_general_new_btn_positive));
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:4000000000"), dial.getData());
    }

    @Test
    public void oldTabShowsTheUserOnceLoadedAndOpensItsScreens() throws Exception {
        userNamed("13100000003", "Mei");
        AppServices.login("13100000003");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ((TabLayout) main.findViewById(R.id.main_tablayout)).getTabAt(3).select();
        AppServices.settle();
        assertEquals("V1.0", ((TextView) main.findViewById(R.id.tv_version_code)).getText().toString());

        // the profile screen loads the user; back on the tab the name shows
        click(main.findViewById(R.id.user_info_rl_modify_head_icon));
        Intent profile = nextStarted();
        assertEquals(UserInfoActivity.class.getName(), classOf(profile));
        ProfileScreens.open(UserInfoActivity.class, profile);
        AppServices.settle();
        controller.pause().resume();
        assertEquals("Mei", ((TextView) main.findViewById(R.id.tv_nickname)).getText().toString());

        click(main.findViewById(R.id.tv_version_update));
        await(() -> main.getString(R.string.upgrade_newest).equals(ShadowToast.getTextOfLatestToast()));
        int[] entries = {R.id.tv_reset_password, R.id.tv_setting, R.id.tv_about_us};
        Class<?>[] screens = {ResetPasswordActivity.class, AccountSettingActivity.class, AboutUsActivity.class};
        for (int i = 0; i < entries.length; i++) {
            click(main.findViewById(entries[i]));
            assertEquals(screens[i].getName(), classOf(nextStarted()));
        }
    }
}
