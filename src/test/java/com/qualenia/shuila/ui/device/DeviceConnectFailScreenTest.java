package com.qualenia.shuila.ui.device;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.qualenia.shuila.AppServices;
import com.qualenia.shuila.R;
import com.qualenia.stubs.device.BedsideDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.qualenia.shuila.AppServices.classOf;
import static com.qualenia.shuila.AppServices.nextStarted;
import static com.qualenia.shuila.ui.device.DeviceScreens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A lost link opens DeviceConnectFailActivity, which connects again or goes back to pairing. */
@RunWith(RobolectricTestRunner.class)
public class DeviceConnectFailScreenTest {
    private ActivityController<DeviceCenterBusinessActivity> controller;
    private BedsideDevice device;

    @Before
    public void setUp() {
        AppServices.start();
    }

    @After
    public void closePanel() {
        if (controller != null) {
            controller.destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pairs, opens the business panel, then the device goes out of range. */
    private DeviceConnectFailActivity loseLink(String phone, String mac) throws Exception {
        AppServices.login(phone);
        device = BedsideDevice.install(mac, "XYY-" + phone.substring(7));
        controller = Robolectric.buildActivity(DeviceCenterBusinessActivity.class, DeviceScreens.pair(1, device)).setup();
        AppServices.settle();
        device.dropLink();
        Intent fail = nextStarted();
        assertEquals(DeviceConnectFailActivity.class.getName(), classOf(fail));
        assertFalse(device.isConnected());
        return Robolectric.buildActivity(DeviceConnectFailActivity.class, fail).setup().get();
    }

    @Test
    public void connectAgainGivesThePanelItsDeviceBack() throws Exception {
        DeviceConnectFailActivity fail = loseLink("13600000041", "50:F1:4A:36:00:41");
        click(fail.findViewById(R.id.device_communication_fail_btn_resolve));
        assertTrue(fail.isFinishing());
        AppServices.settle();
        assertTrue(device.isListening());

        device.state[BedsideDevice.BRAIN] = 1;
        device.reportStatus();
        AppServices.settle();
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.device_center_business_tv_brain_center_bg).getVisibility());
    }

    @Test
    public void stopGoesBackToPairing() throws Exception {
        DeviceConnectFailActivity fail = loseLink("13600000042", "50:F1:4A:36:00:42");
        click(fail.findViewById(R.id.device_communication_fail_btn_disconnect));
        assertEquals(DeviceBlePairActivity.class.getName(), classOf(nextStarted()));
        assertTrue(fail.isFinishing());
    }
}
