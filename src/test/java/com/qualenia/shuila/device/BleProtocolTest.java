package com.qualenia.shuila.device;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.qualenia.shuila.ble.HexUtils;
import com.qualenia.shuila.ble.XyyBleManager;
import com.qualenia.shuila.bean.device.DeviceFmInfo;
import com.qualenia.shuila.prefs.PrefsHolder;
import com.qualenia.stubs.device.BedsideDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The BLE frames of the device protocol: what the presenters write (header, length, command,
 * payload, byte-sum checksum) as the device stand-in reads it, and each device report as
 * XyyBleManager parses it from the notifications (split, broken and whole frames).
 */
@RunWith(RobolectricTestRunner.class)
public class BleProtocolTest {
    private static final String MAC = "50:F1:4A:00:00:01";
    /** Long enough that its reply (34 bytes) spans two notifications. */
    private static final String DEVICE_ID = "XYY-2024-000123";

    private BedsideDevice device;
    private Activity activity;
    private ViewCalls manager;
    private ViewCalls view;
    private DeviceSetupPresenter presenter;

    @Before
    public void connect() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        device = BedsideDevice.install(MAC, DEVICE_ID);
        activity = Robolectric.buildActivity(Activity.class).get();
        manager = new ViewCalls();
        XyyBleManager ble = XyyBleManager.getInstance(activity);
        ble.connect(MAC);
        ble.setCallback(manager.as(XyyBleManager.BleCallback.class));
        manager.await("onConnected");
        ViewCalls.until(() -> device.isListening());
        view = new ViewCalls();
        presenter = new DeviceSetupPresenter(activity);
        presenter.attachView(view.as(DeviceSetupView.class));
    }

    @After
    public void close() {
        XyyBleManager.getInstance(activity).close();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void checksumIsTheByteSumModulo255AndTextIsUtf16() {
        assertArrayEquals(new byte[]{0x48, 0x04, 0x52, (byte) 0x9e}, HexUtils.hexToBytesWithChecksum("480452", true));
        // 0x48 + 0x06 + 0x32 + 0xc8 + 0xfa = 578 = 2 * 255 + 68
        byte[] frame = HexUtils.hexToBytesWithChecksum("480632c8fa", true);
        assertEquals(0x44, frame[5] & 0xFF);
        assertEquals(Byte.valueOf((byte) 0x44), HexUtils.checksum(HexUtils.hexToByteList("480632c8fa")));
        assertEquals("0141" + "00f3" + "0064" + "017a" + "4e2d", HexUtils.stringToHex("Łódź中"));
    }

    @Test
    public void businessCommandsReachTheDeviceAsValidFrames() throws Exception {
        presenter.sendDefaultCmd();
        presenter.setLevelA(200);
        presenter.sendGuideChangeList(Arrays.asList(1, 20));
        presenter.sendBrainChangeList(Arrays.asList(200, 250));
        presenter.sendMusicChangeList(Collections.<Integer>emptyList());
        assertEquals(0, presenter.decreaseVolumeB(0));
        assertEquals(15, presenter.increaseVolumeC(15));
        DeviceFmInfo.DataBean.RadioBean station = new DeviceFmInfo.DataBean.RadioBean();
        station.setFile("3");
        station.setStrip("12");
        presenter.setRadioChannel(station);
        presenter.sendCmdToggleA();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("480500004d", "48050496e7", "480632011495", "480612c8fa24", "4804236f",
                "480522006f", "4805110f6d", "480606030c63", "480530017e"), device.received);
        assertTrue(device.rejected.isEmpty());
        assertEquals(15, device.volume);
        assertEquals(Arrays.asList(1, 20), device.playList.get(BedsideDevice.GUIDE));
        assertEquals(Arrays.asList(200, 250), device.playList.get(BedsideDevice.BRAIN));
        assertEquals(0, device.channelVolume[BedsideDevice.MUSIC]);
        assertEquals(15, device.channelVolume[BedsideDevice.BRAIN]);
        assertEquals(3, device.fmFile);
        assertEquals(12, device.fmStrip);
        assertEquals(1, device.state[BedsideDevice.GUIDE]);
    }

    @Test
    public void statusReportIsReadAtItsOffsets() throws Exception {
        device.volume = 9;
        device.state[BedsideDevice.BRAIN] = 1;
        device.channelVolume[BedsideDevice.BRAIN] = 4;
        device.state[BedsideDevice.MUSIC] = 2;
        device.channelVolume[BedsideDevice.MUSIC] = 5;
        device.state[BedsideDevice.GUIDE] = 1;
        device.channelVolume[BedsideDevice.GUIDE] = 6;
        device.wifiConnected = true;
        presenter.sendDefaultCmd();
        assertArrayEquals(new Object[]{9, 1, 2, 1, 1, 4, 5, 6}, view.await("onBleDataParsed"));
    }

    @Test
    public void playListQueriesComeBackAsArraysOfTheirChannel() throws Exception {
        device.playList.get(BedsideDevice.GUIDE).addAll(Arrays.asList(2, 7));
        device.playList.get(BedsideDevice.BRAIN).add(5);
        presenter.sendCmdQueryA();
        Object[] guide = view.await("showBleArray");
        assertArrayEquals(new int[]{2, 7}, (int[]) guide[0]);
        assertEquals(3, guide[1]);
        presenter.sendCmdQueryC();
        Object[] brain = view.await("showBleArray");
        assertArrayEquals(new int[]{5}, (int[]) brain[0]);
        assertEquals(1, brain[1]);
    }

    @Test
    public void phoneAndMacGoOutAndTheDeviceIdComesBackOverTwoNotifications() throws Exception {
        PrefsHolder.getInstance().getUserPrefs().setPhone("13800000009");
        presenter.sendMacCommand(MAC);
        assertEquals(DEVICE_ID, view.await("showBleName")[0]);
        assertEquals("13800000009", device.boundPhone);
        assertEquals("50F14A000001", device.boundMac);
        assertEquals(DEVICE_ID, XyyBleManager.getInstance(activity).getDeviceId());
    }

    @Test
    public void wifiResultFollowsTheCredentials() throws Exception {
        device.networks.put("Łódź-net", "pässwörd");
        presenter.connectBle("Łódź-net", "wrong");
        view.await("onWifiFailed");
        assertFalse(device.wifiConnected);
        presenter.connectBle("Łódź-net", "pässwörd");
        view.await("onWifiConnected");
        assertEquals("Łódź-net", device.ssid);
        assertTrue(device.rejected.isEmpty());
    }

    @Test
    public void aFrameWithABadChecksumIsDroppedAndASplitOneIsJoined() throws Exception {
        // "Wi-Fi connected" with a wrong checksum, then "Wi-Fi failed" cut in two notifications.
        device.notifyApp(new byte[]{0x48, 0x05, 0x01, 0x01, 0x00});
        device.notifyApp(new byte[]{0x48, 0x05});
        device.notifyApp(new byte[]{0x01, 0x00, 0x4e});
        view.await("onWifiFailed");
        assertFalse(view.saw("onWifiConnected"));
    }

    @Test
    public void aPlayListOfSixSongsGoesOutWithItsLengthInHex() {
        presenter.sendGuideChangeList(Arrays.asList(1, 2, 3, 4, 5, 6));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(device.rejected.isEmpty());
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6), device.playList.get(BedsideDevice.GUIDE));
    }

    @Test
    public void strayBytesBeforeAFrameAreSkipped() throws Exception {
        // Two bytes with no header, then one stray byte before "Wi-Fi failed".
        device.notifyApp(new byte[]{0x01, 0x02});
        device.notifyApp(new byte[]{0x00, 0x48, 0x05, 0x01, 0x00, 0x4e});
        view.await("onWifiFailed");
    }
}
