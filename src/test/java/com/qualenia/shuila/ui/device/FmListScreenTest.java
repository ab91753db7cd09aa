package com.qualenia.shuila.ui.device;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.qualenia.shuila.ui.device.DeviceScreens.click;
import static com.qualenia.shuila.ui.device.DeviceScreens.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The FM dialog of the companion device's panel lists the stations of radio.example (the radio
 * and the talk lists, reached over HTTPS by RadioModel's own client); a station picked goes to the
 * device.
 */
@RunWith(RobolectricTestRunner.class)
public class FmListScreenTest {
    private ActivityController<DeviceCenterAccompanyActivity> controller;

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

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(list, i).findViewById(R.id.item_device_accompany_tv_fm_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void theDialogListsTheStationsAndSendsThePickedOne() throws Exception {
        AppServices.login("13200000031");
        BedsideDevice device = BedsideDevice.install("50:F1:4A:32:00:31", "XYY-3231");
        Intent intent = DeviceScreens.pair(2, device);
        controller = Robolectric.buildActivity(DeviceCenterAccompanyActivity.class, intent).setup();
        DeviceCenterAccompanyActivity panel = controller.get();
        AppServices.settle();

        click(panel.findViewById(R.id.device_communication_tv_fm));
        AppServices.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView radio = dialog.findViewById(R.id.device_communication_rv_fm_list);
        RecyclerView talk = dialog.findViewById(R.id.device_communication_rv_sleep_knowledge_list);
        assertEquals(Arrays.asList("中国之声", "经济之声", "音乐之声"), names(radio));
        assertEquals(Arrays.asList("交通广播", "文艺广播"), names(talk));

        click(dialog.findViewById(R.id.dialog_device_accompany_fm_tv_title_fm));
        assertEquals(View.VISIBLE, radio.getVisibility());
        assertEquals(View.GONE, talk.getVisibility());
        DeviceScreens.clickRow(radio, 2);
        AppServices.settle();
        assertEquals(90, device.fmFile);
        assertEquals(3, device.fmStrip);
    }
}
