/*
 * Stand-in for the bedside device, for tests only: it is not the real hardware. It lives on
 * Robolectric's Bluetooth shadows: install() gives the phone's BluetoothAdapter a remote device
 * with the name and address the app filters for, advertise() shows it to every running LE scan,
 * and a GATT connection to it finds service fee1 with the write characteristic fec7 and the
 * notify/indicate characteristic fec8 (CCCD 2902). The frames the app writes to fec7 are read
 * the way the device reads them (0x48, len = data + 4, cmd, data, checksum = byte sum mod 255)
 * and answered on fec8 in 20-byte notifications: the device id (cmd 0x05), the Wi-Fi result
 * (0x01), status reports (0x00, also sent after every play/volume/timer/mode command as its
 * acknowledgement) and the play lists of a channel (0x50/0x51/0x52). Replies and connection
 * changes reach the app on the main looper, as binder callbacks would.
 */
package com.qualenia.stubs.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

public final class BedsideDevice {
    public static final String NAME = "XYY_14580";
    static final UUID SERVICE = UUID.fromString("0000fee1-0000-1000-8000-00805f9b34fb");
    static final UUID WRITE = UUID.fromString("0000fec7-0000-1000-8000-00805f9b34fb");
    static final UUID NOTIFY = UUID.fromString("0000fec8-0000-1000-8000-00805f9b34fb");
    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    static final int MTU_PAYLOAD = 20;

    /** Channels as the status report orders them. */
    public static final int BRAIN = 0, MUSIC = 1, GUIDE = 2;

    public final String address;
    public final String deviceId;
    private final BluetoothDevice device;
    private final Handler main = new Handler(Looper.getMainLooper());

    // ---- what the device holds ----
    /** Master volume level 0..15 (cmd 0x04 carries ten times the level). */
    public int volume = 9;
    /** Per channel: 1 playing, 2 paused/stopped. */
    public final int[] state = {2, 2, 2};
    /** Per channel volume 0..15. */
    public final int[] channelVolume = {7, 7, 7};
    /** Per channel play mode byte as last sent (0x13/0x24/0x33). */
    public final int[] mode = {0, 0, 0};
    /** Per channel play list (track numbers). */
    public final List<List<Integer>> playList = new ArrayList<>();
    public boolean wifiConnected = false;
    public String ssid;
    public int timerMinutes = 0;
    public int fmFile = -1, fmStrip = -1;
    /** Phone and MAC/uid the app sent with cmd 0x05. */
    public String boundPhone, boundMac;
    /** Networks the device can join: SSID → password. */
    public final Map<String, String> networks = new HashMap<>();

    /** Every frame the app wrote, valid or not, as lower-case hex. */
    public final List<String> received = new ArrayList<>();
    /** Frames whose header, length or checksum was wrong. */
    public final List<String> rejected = new ArrayList<>();

    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic notifyChar;
    private boolean notifying;

    private BedsideDevice(String address, String deviceId) {
        this.address = address;
        this.deviceId = deviceId;
        for (int i = 0; i < 3; i++) {
            playList.add(new ArrayList<Integer>());
        }
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        ShadowBluetoothDevice shadow = shadowOf(device);
        shadow.setName(NAME);
        shadow.setGattConnectionInterceptor(this::accept);
    }

    /** Puts a device with this address (upper case, as the app connects to it) in range. */
    public static BedsideDevice install(String address, String deviceId) {
        return new BedsideDevice(address.toUpperCase(), deviceId);
    }

    /** One advertising packet (flags + complete local name) to every LE scan running now. */
    public void advertise(int rssi) {
        byte[] name = NAME.getBytes(StandardCharsets.US_ASCII);
        ByteArrayOutputStream record = new ByteArrayOutputStream();
        record.write(2);
        record.write(0x01);
        record.write(0x06);
        record.write(name.length + 1);
        record.write(0x09);
        record.write(name, 0, name.length);
        byte[] bytes = Arrays.copyOf(record.toByteArray(), 31);
        for (BluetoothAdapter.LeScanCallback scan : shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks()) {
            scan.onLeScan(device, rssi, bytes);
        }
    }

    /** The device goes out of range: the app sees STATE_DISCONNECTED. */
    public void dropLink() {
        if (gatt != null) {
            shadowOf(gatt).notifyDisconnection(address);
        }
    }

    public boolean isConnected() {
        return gatt != null && shadowOf(gatt).isConnected();
    }

    /** Connected, and the app has switched on notifications (its CCCD write). */
    public boolean isListening() {
        return notifying && isConnected();
    }

    /** Sends a status report unasked, as the device does when its state changes. */
    public void reportStatus() {
        send(0x00, status());
    }

    // ---- GATT server side ----

    private void accept(BluetoothGatt newGatt) {
        gatt = newGatt;
        notifying = false;
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        notifyChar = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_INDICATE,
                BluetoothGattCharacteristic.PERMISSION_READ);
        notifyChar.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notifyChar);
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notifyChar);
        app = shadow.getGattCallback();
        shadow.setGattCallback(new Link());
        // The device accepts the connection a moment later.
        main.post(() -> shadow.notifyConnection(address));
    }

    /** Sits between the shadow and the app's callback: sees what the app writes, delays the rest. */
    private final class Link extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            main.post(() -> app.onConnectionStateChange(g, status, newState));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            main.post(() -> app.onServicesDiscovered(g, status));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            byte[] v = descriptor.getValue();
            notifying = v != null && v.length > 0 && (v[0] & 0x03) != 0;
            main.post(() -> app.onDescriptorWrite(g, descriptor, status));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            byte[] frame = characteristic.getValue().clone();
            main.post(() -> app.onCharacteristicWrite(g, characteristic, status));
            if (WRITE.equals(characteristic.getUuid())) {
                receive(frame);
            }
        }
    }

    // ---- protocol ----

    static int checksum(byte[] bytes, int count) {
        int sum = 0;
        for (int i = 0; i < count; i++) {
            sum += bytes[i] & 0xFF;
        }
        return sum % 255;
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }

    private void receive(byte[] frame) {
        String text = hex(frame);
        received.add(text);
        if (frame.length < 4 || (frame[0] & 0xFF) != 0x48 || (frame[1] & 0xFF) != frame.length
                || checksum(frame, frame.length - 1) != (frame[frame.length - 1] & 0xFF)) {
            rejected.add(text);
            return;
        }
        int cmd = frame[2] & 0xFF;
        byte[] data = Arrays.copyOfRange(frame, 3, frame.length - 1);
        int arg = data.length > 0 ? data[0] & 0xFF : -1;
        switch (cmd) {
            case 0x00: // status query
                break;
            case 0x01: { // Wi-Fi credentials
                String[] fields = fields(data);
                String password = networks.get(fields[0]);
                wifiConnected = password != null && password.equals(fields[1]);
                ssid = wifiConnected ? fields[0] : null;
                send(0x01, new byte[]{(byte) (wifiConnected ? 1 : 0)});
                return;
            }
            case 0x05: { // phone + MAC/uid → device id
                String[] fields = fields(data);
                boundPhone = fields[0];
                boundMac = fields[1];
                send(0x05, deviceId.getBytes(StandardCharsets.UTF_16BE));
                return;
            }
            case 0x03:
                timerMinutes = arg;
                break;
            case 0x04:
                volume = Math.min(15, Math.max(0, arg / 10));
                break;
            case 0x06:
                fmFile = arg;
                fmStrip = data.length > 1 ? data[1] & 0xFF : -1;
                break;
            case 0x40:
                wifiConnected = false;
                ssid = null;
                break;
            case 0x50:
            case 0x51:
            case 0x52: { // which tracks are on a channel's play list
                List<Integer> list = playList.get(cmd == 0x50 ? BRAIN : cmd == 0x51 ? MUSIC : GUIDE);
                byte[] numbers = new byte[list.size()];
                for (int i = 0; i < numbers.length; i++) {
                    numbers[i] = (byte) (int) list.get(i);
                }
                send(cmd, numbers);
                return;
            }
            default:
                if (!channelCommand(cmd, data)) {
                    return; // unknown: no answer
                }
        }
        send(0x00, status());
    }

    /** 0x1x brain, 0x2x music, 0x3x guide: play/pause, volume, play list, mode. */
    private boolean channelCommand(int cmd, byte[] data) {
        int channel;
        int op;
        if (cmd >= 0x10 && cmd <= 0x13) {
            channel = BRAIN;
            op = cmd - 0x10;
        } else if (cmd >= 0x21 && cmd <= 0x24) {
            channel = MUSIC;
            op = cmd - 0x21;
        } else if (cmd >= 0x30 && cmd <= 0x33) {
            channel = GUIDE;
            op = cmd - 0x30;
        } else {
            return false;
        }
        // brain: 10 play, 11 volume, 12 list, 13 mode; music: 21 play, 22 volume, 23 list, 24
        // mode; guide: 30 play, 31 volume, 32 list, 33 mode.
        int arg = data.length > 0 ? data[0] & 0xFF : 0;
        if (op == 0) {
            state[channel] = arg == 1 ? 1 : 2;
        } else if (op == 1) {
            channelVolume[channel] = Math.min(15, arg);
        } else if (op == 2) {
            List<Integer> list = playList.get(channel);
            list.clear();
            for (byte b : data) {
                list.add(b & 0xFF);
            }
        } else {
            mode[channel] = arg;
        }
        return true;
    }

    /** af01 &lt;UTF-16BE text&gt; af02 &lt;UTF-16BE text&gt; → the two texts. */
    private static String[] fields(byte[] data) {
        String[] out = {"", ""};
        int second = -1;
        for (int i = 2; i + 1 < data.length; i += 2) {
            if ((data[i] & 0xFF) == 0xaf && data[i + 1] == 0x02) {
                second = i;
                break;
            }
        }
        if (data.length >= 2 && (data[0] & 0xFF) == 0xaf && data[1] == 0x01 && second > 0) {
            out[0] = new String(data, 2, second - 2, StandardCharsets.UTF_16BE);
            out[1] = new String(data, second + 2, data.length - second - 2, StandardCharsets.UTF_16BE);
        }
        return out;
    }

    /** 11 data bytes: volume at 3, then state/volume of brain (4, 5), music (7, 8), guide (10, 11), Wi-Fi at 13. */
    private byte[] status() {
        byte[] data = new byte[11];
        data[0] = (byte) volume;
        data[1] = (byte) state[BRAIN];
        data[2] = (byte) channelVolume[BRAIN];
        data[4] = (byte) state[MUSIC];
        data[5] = (byte) channelVolume[MUSIC];
        data[7] = (byte) state[GUIDE];
        data[8] = (byte) channelVolume[GUIDE];
        data[10] = (byte) (wifiConnected ? 1 : 0);
        return data;
    }

    /** One frame to the app, cut into notifications of at most 20 bytes. */
    private void send(int cmd, byte[] data) {
        byte[] frame = new byte[data.length + 4];
        frame[0] = 0x48;
        frame[1] = (byte) frame.length;
        frame[2] = (byte) cmd;
        System.arraycopy(data, 0, frame, 3, data.length);
        frame[frame.length - 1] = (byte) checksum(frame, frame.length - 1);
        notifyApp(frame);
    }

    /** Raw bytes to the app as notifications (tests use it for broken frames). */
    public void notifyApp(byte[] bytes) {
        for (int from = 0; from < bytes.length; from += MTU_PAYLOAD) {
            final byte[] chunk = Arrays.copyOfRange(bytes, from, Math.min(bytes.length, from + MTU_PAYLOAD));
            main.post(() -> {
                if (isListening()) {
                    notifyChar.setValue(chunk);
                    app.onCharacteristicChanged(gatt, notifyChar);
                }
            });
        }
    }
}
