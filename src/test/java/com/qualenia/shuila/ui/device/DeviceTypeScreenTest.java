package com.qualenia.shuila.ui.device;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.qualenia.shuila.AppServices;
import com.qualenia.shuila.R;
import com.qualenia.shuila.ui.main.MainActivityNew;
import com.qualenia.stubs.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.qualenia.shuila.AppServices.classOf;
import static com.qualenia.shuila.AppServices.nextStarted;
import static com.qualenia.shuila.ui.device.DeviceScreens.click;
import static com.qualenia.shuila.ui.device.DeviceScreens.clickRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The device types and the bound device, unbinding it (DeviceTypeActivity). */
@RunWith(RobolectricTestRunner.class)
public class DeviceTypeScreenTest {

    @Before
    public void setUp() {
        AppServices.start();
    }

    @After
    public void drainMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void accountMenuListsTheTypesAndEachOpensItsPairing() throws Exception {
        AppServices.login("13600000001");
        MainActivityNew main = AppServices.launch(MainActivityNew.class);
        main.findViewById(R.id.tab_account_center).performClick();
        AppServices.settle();
        click(main.findViewById(R.id.account_center_menu_rl_my_device));
        Intent open = nextStarted();
        assertEquals(DeviceTypeActivity.class.getName(), classOf(open));

        DeviceTypeActivity types = Robolectric.buildActivity(DeviceTypeActivity.class, open).setup().get();
        AppServices.settle();
        assertEquals(View.GONE, types.findViewById(R.id.device_type_ll_have_bind_device).getVisibility());
        RecyclerView list = types.findViewById(R.id.device_type_rv_device_list);
        assertEquals(2, list.getAdapter().getItemCount());
        clickRow(list, 1);
        TextView name = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_device_type_tv_device_name);
        assertEquals("陪伴款", name.getText().toString());
        Intent companion = nextStarted();
        assertEquals(DeviceBlePairActivity.class.getName(), classOf(companion));
        assertEquals(2, companion.getIntExtra(DeviceBlePairActivity.TAG, 0));

        click(types.findViewById(R.id.device_type_ll_business));
        assertEquals(1, nextStarted().getIntExtra(DeviceBlePairActivity.TAG, 0));
    }

    @Test
    public void theBoundDeviceShowsUntilItIsUnbound() throws Exception {
        String phone = "13600000002";
        AppServices.login(phone);
        BackendServer server = BackendServer.start();
        server.ask(phone, "api-d/appBindDevice", "macAddress", "50F14A360002", "deviceId", "XYY-3602", "deviceTypeId", "1");
        DeviceTypeActivity types = AppServices.launch(DeviceTypeActivity.class);
        AppServices.settle();
        assertEquals(View.VISIBLE, types.findViewById(R.id.device_type_ll_have_bind_device).getVisibility());

        unbind(types);
        assertFalse(server.ask(phone, "api-d/getDeviceBindRecordByUserId").has("info"));
        assertEquals(View.GONE, types.findViewById(R.id.device_type_ll_have_bind_device).getVisibility());

        // Unbound meanwhile elsewhere: the stale row's unbind shows the server's message.
        server.ask(phone, "api-d/appBindDevice", "macAddress", "50F14A360002", "deviceId", "XYY-3602", "deviceTypeId", "1");
        types = AppServices.launch(DeviceTypeActivity.class);
        AppServices.settle();
        server.ask(phone, "api-d/unbundlingDevice");
        unbind(types);
        assertEquals("您还没有绑定设备", ShadowToast.getTextOfLatestToast());
        assertTrue(types.findViewById(R.id.device_type_ll_have_bind_device).isShown());
    }

    private static void unbind(DeviceTypeActivity types) throws Exception {
        click(types.findViewById(R.id.device_type_btn_unbind_device));
        AppServices.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_general_new_btn_positive).performClick();
        AppServices.settle();
    }
}
