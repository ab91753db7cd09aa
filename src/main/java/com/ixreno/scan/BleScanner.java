/*
 * Runs a Bluetooth Low Energy scan through the adapter's LE scan callback and turns each
 * advertisement into a device report. startScan cancels any classic discovery, then starts the
 * base scan and the LE scan. stopScan drops any pending start and halts both. Each advertisement
 * is parsed off the main thread, checked against the device filter, and delivered to the listener
 * on the main thread.
 */
package com.ixreno.scan;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import com.ixreno.kit.scan.filter.DeviceFilter;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@TargetApi(18)
public class BleScanner extends ScannerBase {
    protected BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

    public BleScanner() {
        super(-1);
    }

    public BleScanner(long duration) {
        super(duration);
    }

    /**
     * Nothing to tear down here, since stopScan stops the LE scan itself.
     */
    @Override
    protected void stopDiscovery() {
    }

    /**
     * Delay in milliseconds, used only when a running classic discovery had to be cancelled.
     */
    private final int scanDelay = 100;

    /**
     * Bound to the looper of the thread that constructs the scanner, which is where the delayed
     * start runs.
     */
    private Handler handler = new Handler();

    @Override
    public void startScan() {
        // If classic discovery was running it is cancelled and the start waits scanDelay ms;
        // otherwise the start is posted with no delay.
        boolean isDiscovering = adapter.isDiscovering();
        if (isDiscovering){
            adapter.cancelDiscovery();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BleScanner.super.startScan();
                adapter.startLeScan(leScanCallback);
            }
        },isDiscovering?scanDelay : 0);
    }

    @Override
    public void stopScan() {
        // Clearing pending posts first means a stop issued during the start delay keeps the LE
        // scan from ever starting.
        handler.removeCallbacksAndMessages(null);
        super.stopScan();
        if (adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
        adapter.stopLeScan(leScanCallback);
    }

    /**
     * Without a listener or device the record is ignored. Parsing and filtering run on the IO
     * scheduler and delivery on the main thread, so onDeviceFound always arrives on the main
     * thread.
     */
    private final BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
            if (listener != null && device != null) {
                Observable.create(new Observable.OnSubscribe<ScanResult2>() {
                    @Override
                    public void call(Subscriber<? super ScanResult2> subscriber) {
                        subscriber.onNext(parseAdvertisement(scanRecord));
                        subscriber.onCompleted();
                    }
                }).filter(new Func1<ScanResult2, Boolean>() {
                    @Override
                    public Boolean call(ScanResult2 scanResult) {
                        // A null filter accepts every device; the parsed name it receives is null
                        // when the record has no name field.
                        DeviceFilter deviceFilter = getScanner();
                        return deviceFilter == null ||
                                deviceFilter.matches(device, scanResult.name, rssi);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ScanResult2>() {
                    @Override
                    public void call(ScanResult2 scanResult) {
                        listener.onDeviceFound(scanResult.name, device.getAddress(), rssi);
                    }
                });
            }
        }
    };

    /**
     * Fields decoded from one advertisement; absent fields keep their defaults: zero, an empty
     * list or a null name.
     */
    public static class ScanResult2 {
        public int flags;
        public short companyId;
        public List<UUID> serviceUuids = new ArrayList<UUID>();
        public String name;
    }

    /**
     * Walks the record as length-type-data structures, where length counts the type byte plus the
     * data. Example: bytes 03 03 0F 18 give length 3, type 0x03 and the little-endian short
     * 0x180F, producing UUID 0000180f-0000-1000-8000-00805f9b34fb.
     */
    public static ScanResult2 parseAdvertisement(byte[] data) {
        ScanResult2 scanResult = new ScanResult2();
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        // A zero length marks trailing padding. A length beyond what remains stops the walk, so a
        // truncated record keeps whatever was parsed before it.
        while (buffer.remaining() > 2) {
            int length = buffer.get() & 0xFF;
            if (length == 0) break;
            if (length > buffer.remaining()) break;

            byte type = buffer.get();
            length -= 1;
            switch (type) {
                case 0x01: // Flags
                    if (length >= 1) {
                        scanResult.flags = buffer.get();
                        length--;
                    }
                    break;
                case 0x02: // Partial list of 16-bit UUIDs
                case 0x03: // Complete list of 16-bit UUIDs
                case 0x14: // List of 16-bit Service Solicitation UUIDs
                    while (length >= 2) {
                        // Each 16-bit value is placed into the Bluetooth base UUID.
                        scanResult.serviceUuids.add(UUID.fromString(String.format(
                                "%08x-0000-1000-8000-00805f9b34fb", buffer.getShort())));
                        length -= 2;
                    }
                    break;
                case 0x04: // Partial list of 32 bit service UUIDs
                case 0x05: // Complete list of 32 bit service UUIDs
                    while (length >= 4) {
                        scanResult.serviceUuids.add(UUID.fromString(String.format(
                                "%08x-0000-1000-8000-00805f9b34fb", buffer.getInt())));
                        length -= 4;
                    }
                    break;
                case 0x06: // Partial list of 128-bit UUIDs
                case 0x07: // Complete list of 128-bit UUIDs
                case 0x15: // List of 128-bit Service Solicitation UUIDs
                    while (length >= 16) {
                        // The UUID is sent little-endian, so the first long read is the low half.
                        long lsb = buffer.getLong();
                        long msb = buffer.getLong();
                        scanResult.serviceUuids.add(new UUID(msb, lsb));
                        length -= 16;
                    }
                    break;
                case 0x08: // Short local device name
                case 0x09: // Complete local device name
                    // Decoded with the platform default charset and trimmed; a later name
                    // structure overwrites an earlier one.
                    byte sb[] = new byte[length];
                    buffer.get(sb, 0, length);
                    length = 0;
                    scanResult.name = new String(sb).trim();
                    break;
                case (byte) 0xFF: // Manufacturer specific data
                    if (length >= 2) {
                        // Only the two-byte company identifier is kept; the remaining manufacturer
                        // bytes are skipped below.
                        scanResult.companyId = buffer.getShort();
                        length -= 2;
                    }
                    break;
            }
            // Skips bytes a case left unread, including whole structures of unhandled types, so
            // the buffer lands on the next length byte.
            if (length > 0)
                ((Buffer) buffer).position(buffer.position() + length);
        }

        return scanResult;
    }

}
