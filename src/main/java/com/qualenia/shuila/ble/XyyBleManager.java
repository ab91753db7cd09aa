/*
 * Drives a single BLE link to a device. It either scans for advertisers by name or connects
 * straight to a given MAC address, then discovers the expected GATT service and turns on
 * indications for its notify characteristic. Incoming indications are appended to receiveBuffer.
 * The frame parser waits until a frame is complete: it starts with 0x48, carries its total length
 * in the next byte and ends in a checksum byte. It then dispatches the frame by its command byte
 * to the BleCallback. Outgoing commands are built as hex strings with the same header, length and
 * type layout and written to the write characteristic, which exists only after
 * onServicesDiscovered has stored the link in bluetoothGatt.
 */
package com.qualenia.shuila.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;

import com.qualenia.shuila.bridge.BridgeRegistry;
import com.qualenia.shuila.prefs.PrefsManager;
import com.qualenia.shuila.prefs.UserPrefs;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Process-wide singleton obtained through getInstance; close() drops the instance so the next
 * getInstance builds a fresh one with empty buffer, length and link state.
 */
@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class XyyBleManager {
    private static final String LOG_TAG = "XyyBLe";
    /**
     * The service that discovery must find; NOTIFY_UUID is the characteristic the device indicates
     * on, WRITE_UUID the one writeCommand writes to.
     */
    private static final String SERVICE_UUID = "0000fee1-0000-1000-8000-00805f9b34fb";
    private static final String NOTIFY_UUID = "0000fec8-0000-1000-8000-00805f9b34fb";
    private static final String WRITE_UUID = "0000fec7-0000-1000-8000-00805f9b34fb";
    private static final String DEVICE_NAME = "XYY_14580";
    /**
     * After a name scan starts, stopScan runs this many milliseconds later (5 s) through a
     * Handler.
     */
    private static final int SCAN_PERIOD_MS = 5_000;
    private static final String WIFI_CMD_TYPE = "01";
    private static XyyBleManager instance;
    /**
     * Overwritten on every getInstance call, so scanDevice uses the most recently passed context
     * for getSystemService and connectGatt.
     */
    private static Context context;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothGatt bluetoothGatt;
    private String ssid;
    private String password;
    //接收到的数据队列
    private List<Byte> receiveBuffer = new LinkedList<>();
    private String deviceId;
    /**
     * Total frame size in bytes, read from the byte after the 0x48 header; 0 means no length is
     * known yet. It is reset to 0 after each frame is handled or rejected.
     */
    private int frameLength;
    /**
     * Set once a WiFi result frame (command 1) is parsed; while it is false, a disconnect is
     * reported to the callback as an error.
     */
    private boolean connectResultReceived = false;
    /**
     * Only advertisers whose name equals DEVICE_NAME, ignoring case, are reported; the reversed
     * hex of the scan record serves the log line and the empty check.
     */
    private BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            String record = HexUtils.bytesToHex(HexUtils.reverseBytes(scanRecord));
            String macAddress = record.toLowerCase(Locale.getDefault());
            Log.d(LOG_TAG, "onLeScan: " + macAddress);
            if (TextUtils.isEmpty(macAddress)) {
                return;
            }
            if (device != null) {
                if (DEVICE_NAME.equalsIgnoreCase(device.getName())) {
                    Log.d(LOG_TAG, "onLeScan: find xxy");
                    if (callback != null) {
                        callback.onDeviceFound(device.getName(), device.getAddress());
                    }
                }
            }
        }
    };
    /**
     * All link and data events land here; the handlers write bluetoothGatt so disconnect() and
     * writeCommand act on the current link.
     */
    private BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            switch (newState) {
                case BluetoothProfile.STATE_CONNECTED: {// 2
                    Log.d(LOG_TAG, "onConnectionStateChange: STATE_CONNECTED");
                    // Discovery is asynchronous and continues in onServicesDiscovered; if it
                    // cannot start, the gatt is stored first so disconnect() has a handle to tear
                    // down.
                    if (gatt != null && gatt.discoverServices()) {
                        Log.d(LOG_TAG, "gatt.discoverServices()");
                    } else {
                        Log.d(LOG_TAG, "gatt.discoverServices() failed");
                        bluetoothGatt = gatt;
                        XyyBleManager.this.disconnect();
                    }
                }
                break;
                case BluetoothProfile.STATE_DISCONNECTED: {//0
                    Log.d(LOG_TAG, "onConnectionStateChange: STATE_DISCONNECTED");
                    // Closing and clearing the handle here means a later connect() goes through
                    // scanDevice and a fresh connectGatt instead of reconnecting the old handle.
                    if (bluetoothGatt != null) {
                        bluetoothGatt.close();
                        bluetoothGatt = null;
                    }
                    if (callback != null) {
                        // A disconnect after a WiFi result has come in is treated as expected and
                        // not reported.
                        if (!connectResultReceived) {
                            callback.onError("STATE_DISCONNECTED");
                        }
                    }
                }
                break;
            }
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            Log.i(LOG_TAG, "onServicesDiscovered");
            if (status != BluetoothGatt.GATT_SUCCESS) {
                Log.d(LOG_TAG, "异常：发现服务失败，" + "status=" + status);
                bluetoothGatt = gatt;
                XyyBleManager.this.disconnect();
                return;
            }
            // onConnected fires as soon as discovery succeeds, before the service check below, so
            // a device lacking the service still reports connected before it is disconnected.
            bluetoothGatt = gatt;
            if (callback != null) {
                callback.onConnected();
            }
            List<BluetoothGattService> bluetoothGattList = gatt.getServices();
            boolean containService = false;
            for (BluetoothGattService bluetoothGattService : bluetoothGattList
            ) {
                // For the matching service, indications are enabled on the notify characteristic;
                // the descriptor write result comes back in onDescriptorWrite.
                if (bluetoothGattService.getUuid().toString().equalsIgnoreCase(SERVICE_UUID)) {
                    containService = true;
                    BluetoothGattCharacteristic gattCharacteristic = bluetoothGattService.getCharacteristic(UUID.fromString(NOTIFY_UUID));
                    enableIndication(gatt, gattCharacteristic);//注册监听
                }
            }
            if (!containService) {
                Log.d(LOG_TAG, "异常：发现的服务中不包含服务");
                XyyBleManager.this.disconnect();
            }
        }

        // Enables indications locally with setCharacteristicNotification, then on the device by
        // writing the indication value into descriptor 0x2902, the Client Characteristic
        // Configuration descriptor. If the descriptor is absent, only the local flag is set.
        private void enableIndication(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic characteristic) {
            if (bluetoothGatt != null && characteristic != null && bluetoothGatt.setCharacteristicNotification(characteristic, true)) {
                BluetoothGattDescriptor bluetoothGattDescriptor =
                        characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
                if (bluetoothGattDescriptor != null) {
                    bluetoothGattDescriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                    bluetoothGatt.writeDescriptor(bluetoothGattDescriptor);
                }
                Log.d(LOG_TAG, "监听 " + characteristic.getUuid());
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            // 原始数据，先输出打印原始数据
            byte[] bytes = characteristic.getValue();
            StringBuilder builder = new StringBuilder();
            for (byte val : bytes) {
                builder.append(val + " ");
            }
            MyLog.c(LOG_TAG, "~~~~~~~~~设备返回的数据：" + builder.toString());
            MyLog.c(LOG_TAG, "validateLength:" + frameLength);
            // Every chunk is appended as it arrives; one frame may span several indications, so
            // parsing works only on the accumulated buffer.
            if (bytes != null && bytes.length > 0) {
                for (Byte value : bytes) {
                    receiveBuffer.add(value);
                }
                Log.e(LOG_TAG, "###########接收到设备返回的数据：" + HexUtils.bytesToHex(bytes));
            }
            int headerIndex = findHeaderIndex();
            // The length is taken once per frame: only while frameLength is 0, a 0x48 header
            // exists and the byte after it has arrived. Example: buffer 48 05 01 01 xx gives
            // frameLength 5.
            if (0 == frameLength//判断指令帧是否完整的条件
                    && headerIndex != -1 && receiveBuffer.size() >= headerIndex + 2) {//如果数据长度验证为0-需要至少先接收一组数据
                frameLength = (receiveBuffer.get(headerIndex + 1) & 0xFF);
                Log.d(LOG_TAG, "onCharacteristicChanged: validateLength=" + frameLength);
            }
            if (receiveBuffer.size() > 0) {
                handleReceivedData();
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            if (status != BluetoothGatt.GATT_SUCCESS) {// 注册异常
                Log.d(LOG_TAG, "异常：写特征状态失败，status=" + status);
                XyyBleManager.this.disconnect();
            } else {
                Log.d(LOG_TAG, "写特征成功");
            }
        }
    };
    private BleCallback callback;

    private XyyBleManager() {
    }

    public void setCallback(BleCallback callback1) {
        this.callback = callback1;
    }

    /**
     * The context is replaced on every call, even when the instance already exists; only the
     * creation is synchronized.
     */
    public static XyyBleManager getInstance(Context ctx) {
        context = ctx;
        synchronized (XyyBleManager.class) {
            if (instance == null) {
                instance = new XyyBleManager();
            }
        }
        return instance;
    }

    /**
     * Decides whether the buffer holds a whole frame and, if so, checks and dispatches it. With no
     * 0x48 anywhere it clears the buffer. With fewer than 4 bytes, or fewer than frameLength, it
     * waits. A declared length of 1 to 3 drops everything. Otherwise the frame is handled once
     * frameLength plus the header offset bytes are buffered, and the last else waits for more.
     */
    private void handleReceivedData() {
        int index48 = findHeaderIndex();//查找指令开始下标
        MyLog.c(LOG_TAG, "==============index48:" + index48);
        if (-1 == index48) {//没找到48，不是指令帧
            MyLog.c(LOG_TAG, "-1 == index48");
            receiveBuffer.clear();
        } else if (receiveBuffer.size() < 4) {//收到的数据长度不超过4个，说明该帧指令没有全部收完
            MyLog.c(LOG_TAG, "------数据接收中，还不能处理-------");
        } else if (receiveBuffer.size() < frameLength) {
            MyLog.c(LOG_TAG, "------数据还没有全部接收完，还不能处理-------");
        } else {//收到的数据长度>4个，则肯定已经接收到一组数据了
            MyLog.e(LOG_TAG, "*******当前命令的数据全部接收完毕，开始处理数据*******");
            Log.d(LOG_TAG, "开始解析数据前：" + HexUtils.bytesListToHex(receiveBuffer));
            Log.d(LOG_TAG, "validateLength:" + frameLength +
                    " cmdBuffer.size():" + receiveBuffer.size() + " index48:" + index48);
            if (0 != frameLength && frameLength < 4) {
                MyLog.c(LOG_TAG, "帧长度错误");
                frameLength = 0;//清除验证长度
                receiveBuffer.clear();
            } else if (0 != frameLength && receiveBuffer.size() >= frameLength + index48) {
                // subList's end is exclusive, so temp covers the header through the last payload
                // byte and the byte after it is the checksum. Example: frameLength 5 at index 0
                // sums bytes 0..3 and compares the result with byte 4.
                List<Byte> temp = receiveBuffer.subList(index48, index48 + frameLength - 1);
                Log.d(LOG_TAG, "解析数据前 temp：" + HexUtils.bytesListToHex(temp));
                Byte checksum = HexUtils.checksum(temp);
                Byte checkedByte = receiveBuffer.get(index48 + frameLength - 1);
                if (checksum == checkedByte) {
                    MyLog.c(LOG_TAG, "数据校验成功");
                    MyLog.c(LOG_TAG, "cmdBuffer.size():" + receiveBuffer.size());
                    // The length byte counts three header bytes (0x48, length, command) plus the
                    // trailing checksum, so the payload starting at offset 3 is length minus 4
                    // bytes long; a length of 5 gives one payload byte.
                    int dataDelimiter = receiveBuffer.get(index48 + 1) & 0xFF;
                    int cmdType = receiveBuffer.get(index48 + 2) & 0xFF;
                    int dataLength = dataDelimiter - 4;
                    MyLog.c(LOG_TAG, "--1,,," + (receiveBuffer.get(index48 + 1) & 0xFF));
                    MyLog.c(LOG_TAG, "--2,,," + (receiveBuffer.get(index48 + 2) & 0xFF));
                    MyLog.c(LOG_TAG, "--3,,," + (receiveBuffer.get(index48 + 3) & 0xFF));
                    MyLog.c(LOG_TAG, "cmdType:" + cmdType);
                    switch (cmdType) {
                        case 0:// 睡眠状态上报
                            // The sleep report needs the buffer to reach offset 13. It reads
                            // single bytes at offsets 3, 4, 5, 7, 8, 10, 11 and 13 and passes them
                            // in the argument order 3, 4, 7, 10, 13, 5, 8, 11.
                            if (receiveBuffer.size() > index48 + 13) {
                                int type1 = receiveBuffer.get(index48 + 3) & 0xFF;
                                int type2 = receiveBuffer.get(index48 + 4) & 0xFF;
                                int type3 = receiveBuffer.get(index48 + 7) & 0xFF;
                                int type4 = receiveBuffer.get(index48 + 10) & 0xFF;
                                int type5 = receiveBuffer.get(index48 + 13) & 0xFF;
                                int type6 = receiveBuffer.get(index48 + 5) & 0xFF;
                                int type7 = receiveBuffer.get(index48 + 8) & 0xFF;
                                int type8 = receiveBuffer.get(index48 + 11) & 0xFF;
                                if (callback != null) {
                                    callback.onStatusReport(type1, type2, type3, type4, type5, type6, type7, type8);
                                }
                            }
                            break;
                        case 1://wifi连接结果
                            // Payload byte 1 means the device reports a WiFi connection; any other
                            // value is a failure. Both outcomes set connectResultReceived, so a
                            // following disconnect is not raised as an error.
                            int connectState = receiveBuffer.get(index48 + 3) & 0xFF;
                            MyLog.c(LOG_TAG, "connectState:" + connectState);
                            if (connectState == 1) {
                                MyLog.c(LOG_TAG, "wifi连接成功" + "connectState:" + connectState +
                                        " xyyBleCallBack:" + callback);
                                connectResultReceived = true;
                                if (callback != null) callback.onWifiConnected();
                            } else {
                                connectResultReceived = true;
                                MyLog.c(LOG_TAG, "wifi连接失败" + "connectState:" + connectState);
                                if (callback != null) callback.onWifiConnectFailed();//监听
                            }
                            break;
                        case 5:
                            // The payload between the command byte and the checksum is turned into
                            // hex and back into bytes, then decoded with Java's "Unicode" charset,
                            // which is UTF-16. An empty result or a decoding exception leaves
                            // devId empty and reports failure.
                            String retData = HexUtils.bytesListToHex(receiveBuffer.subList(index48 + 3, index48 + frameLength - 1));
                            MyLog.c(LOG_TAG, "设备id处理成字符串后的数据：" + retData);
                            String devId = "";
                            try {
                                devId = new String(HexUtils.hexToBytes(retData), "Unicode");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            MyLog.e(LOG_TAG, "-----设备id:" + devId + "--------------");
                            if (StringUtils.isEmpty(devId)) {
                                MyLog.c(LOG_TAG, "onGetDeviceIdFail 1");
                                if (callback != null) callback.onDeviceIdFailed();
                            } else {
                                if (callback != null) callback.onDeviceIdReceived(devId);
                                // The id is stored after the callback returns, so getDeviceId
                                // called inside onDeviceIdReceived still yields the previous
                                // value.
                                setDeviceId(devId);
                            }
                            break;
                        case 80://防卫贴原始波形和状态（仅限测试时候）
                            // Test waveform frames: dataLength payload bytes are copied as
                            // unsigned values and tagged 1, 2 or 3 for commands 80, 81 and 82. The
                            // bounds check skips the callback when the length byte promises more
                            // bytes than are buffered.
                            if (dataLength > 0 && index48 + 3 + dataLength <= receiveBuffer.size()) {
                                int[] array = new int[dataLength];
                                for (int i = 0; i < dataLength; i++) {
                                    array[i] = receiveBuffer.get(index48 + 3 + i) & 0xFF;
                                }
                                if (callback != null) callback.onArrayReceived(array, 1);
                            }
                            break;
                        case 81://波形单位（仅限测试时候）
                            if (dataLength > 0 && index48 + 3 + dataLength <= receiveBuffer.size()) {
                                int[] array = new int[dataLength];
                                for (int i = 0; i < dataLength; i++) {
                                    array[i] = receiveBuffer.get(index48 + 3 + i) & 0xFF;
                                }
                                if (callback != null) callback.onArrayReceived(array, 2);
                            }
                            break;
                        case 82://防卫贴波形和状态（仅限测试时候）
                            if (dataLength > 0 && index48 + 3 + dataLength <= receiveBuffer.size()) {
                                int[] array = new int[dataLength];
                                for (int i = 0; i < dataLength; i++) {
                                    array[i] = receiveBuffer.get(index48 + 3 + i) & 0xFF;
                                }
                                if (callback != null) callback.onArrayReceived(array, 3);
                            }
                            break;
                        default:
                            break;
                    }
                    // The whole buffer is cleared, so any bytes buffered past this frame's end are
                    // discarded with it and parsing restarts from the next chunk.
                    frameLength = 0;//清除验证长度
                    receiveBuffer.clear();
                } else {
                    MyLog.c(LOG_TAG, "校验和错误");
                    frameLength = 0;//清除验证长度
                    receiveBuffer.clear();
                }
            } else {
                // Reached when frameLength is still 0, or when bytes before the header leave the
                // frame short; the buffer is kept and the next chunk retries.
                MyLog.c(LOG_TAG, "onGetDeviceIdFail 2");
            }
            MyLog.c(LOG_TAG, "==============");
        }
    }

    private void resendCommand() {
        MyLog.c(LOG_TAG, "重新发送命令");
        PrefsManager sharedPref = (PrefsManager) BridgeRegistry.getBridge("com.focustech.electronicbrand.SHARED_PREFERENCE");
        UserPrefs userPrefs = sharedPref.getUserPrefs();
        userPrefs.getPhone();
        userPrefs.getUid();
    }

    /**
     * Builds a command of type 05 with the same af01/af02 layout as sendWifiInfo, but from the
     * given arguments. The length byte is the payload byte count plus 4. Example: 4 hex chars of
     * SSID and 6 of password make an 18-char payload, which is 9 bytes, so the length is 13,
     * written as "0d".
     */
    private void sendCredentials(String ssidInput, String passwordInput) {
        StringBuffer str = new StringBuffer();

        String ssid = "af01" + HexUtils.stringToHex(ssidInput);
        String psw = "af02" + HexUtils.stringToHex(passwordInput);
        String send = ssid + psw;
        String fullCommand = str.append("48").
                append(String.format("%02x", send.length() / 2 + 4)).
                append("05").
                append("af01").
                append(HexUtils.stringToHex(ssidInput)).
                append("af02").
                append(HexUtils.stringToHex(passwordInput))
                .toString();
        Log.d(LOG_TAG, "onActivityResult: send: " + ssid);
        writeCommand(fullCommand);
    }

    // 返回帧头 0x48 的下标，找不到时返回 -1
    private int findHeaderIndex() {
        int index = -1;
        for (int i = 0; i < receiveBuffer.size(); i++) {
            // The cast makes the int literal a byte, so it compares against the unboxed Byte
            // values in the buffer.
            if ((byte) 0x48 == receiveBuffer.get(i)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * With a MAC address it skips scanning and calls connectGatt directly with autoConnect false;
     * without one it starts a legacy LE scan and schedules stopScan after SCAN_PERIOD_MS. Nothing
     * happens while the adapter is already discovering. The address is upper-cased first because
     * checkBluetoothAddress accepts only upper-case hex.
     */
    void scanDevice(String macAddress) {
        Log.d(LOG_TAG, "scanDevice: " + macAddress);
        BluetoothManager ble = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (ble == null) {
            Log.d(LOG_TAG, "ble can not work");
            callback.onError("ble can not work");
            return;
        }
        bluetoothAdapter = ble.getAdapter();
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            Log.d(LOG_TAG, "ble can not work");
            if (callback != null) {
                callback.onError("开启蓝牙后重试");
            }
            return;
        }
        if (!bluetoothAdapter.isDiscovering()) {
            if (!TextUtils.isEmpty(macAddress)) {
                String scanMac = macAddress.toUpperCase(Locale.getDefault());
                Log.d(LOG_TAG, "scanDevice macAddress: " + scanMac);
                if (BluetoothAdapter.checkBluetoothAddress(scanMac)) {
                    bluetoothAdapter.getRemoteDevice(scanMac).connectGatt(context, false, gattCallback);
                } else {
                    if (callback != null) {
                        callback.onError("连接失败，无效的macAddress");
                    }
                }
            } else {
                boolean result = bluetoothAdapter.startLeScan(scanCallback);
                Log.d(LOG_TAG, "scanDevice: " + (result ? "success" : "failed"));
                // new Handler() binds to the calling thread's Looper, so this path must run on a
                // thread that has one, normally the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(LOG_TAG, "run: delay stop");
                        stopScan();
                    }
                }, SCAN_PERIOD_MS);
            }
        } else {
            Log.d(LOG_TAG, "已经在搜寻设备了");
        }
    }

    /**
     * Also notifies onScanStopped when no scan was running, for example when close() calls it.
     */
    void stopScan() {
        Log.d(LOG_TAG, "stopScan: ");
        if (bluetoothAdapter != null) {
            bluetoothAdapter.stopLeScan(scanCallback);
        }
        if (callback != null) {
            callback.onScanStopped();
        }
    }

    /**
     * An existing handle is reconnected with connect(); once the disconnect handler has closed and
     * cleared it, the call falls back to scanDevice with the given address.
     */
    public void connect(String macAdress) {
        if (bluetoothGatt != null) {
            bluetoothGatt.connect();
            Log.d(LOG_TAG, "连接设备");
        } else scanDevice(macAdress);
    }


    /**
     * Everything runs only when scanDevice has obtained an adapter. The callback is cleared before
     * the asynchronous disconnect event arrives, so closing reports no error. The GATT handle
     * itself is closed later by the STATE_DISCONNECTED handler. Clearing instance makes the next
     * getInstance return a new manager.
     */
    public void close() {
        MyLog.c(LOG_TAG, "关闭设备");
        if (bluetoothAdapter != null) {
            if (bluetoothAdapter != null) {
                stopScan();
                bluetoothAdapter = null;
            }
            disconnect();
            if (receiveBuffer != null) {
                receiveBuffer.clear();
            }
            if (callback != null) {
                callback = null;
            }
            frameLength = 0;
            instance = null;
        }
    }

    /**
     * Only requests the disconnect; closing the handle and any error report follow in
     * onConnectionStateChange.
     */
    public void disconnect() {
        Log.d(LOG_TAG, "断开设备");
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
        }
    }

    /**
     * Sends the credentials stored by setWifiInfo as command type 01, so setWifiInfo must be
     * called first. The payload is af01 followed by the SSID hex, then af02 followed by the
     * password hex. Command 1 frames from the device report the outcome through onWifiConnected or
     * onWifiConnectFailed.
     */
    public void sendWifiInfo() {
        StringBuffer str = new StringBuffer();

        String ssidn = "af01" + HexUtils.stringToHex(ssid);
        String pwd = "af02" + HexUtils.stringToHex(password);
        String send = ssidn + pwd;
        String fullCommand = str.append("48").
                append(String.format("%02x", send.length() / 2 + 4)).
                append("01").
                append("af01").
                append(HexUtils.stringToHex(ssid)).
                append("af02").
                append(HexUtils.stringToHex(password))
                .toString();
        Log.d(LOG_TAG, "onActivityResult: send: " + ssidn);
        writeCommand(fullCommand);
    }

    /**
     * The command strings built here carry no checksum byte; hexToBytesWithChecksum is called with
     * true to produce the bytes sent. The write goes to WRITE_UUID only when a link, the service
     * and the characteristic all exist, otherwise it returns without notice. The write result is
     * not observed here.
     */
    public void writeCommand(String command) {
        MyLog.c(LOG_TAG, "sendCmd");
        byte[] value = HexUtils.hexToBytesWithChecksum(command, true);
        Log.d(LOG_TAG, "send cmd");
        if (null == bluetoothGatt) {
            Log.d(LOG_TAG, "sendCmd: null==mBluetoothGatt");
            return;
        }
        BluetoothGattService gattService = bluetoothGatt.getService(UUID.fromString(SERVICE_UUID));
        if (gattService != null) {
            BluetoothGattCharacteristic gattCharacteristic = gattService.getCharacteristic(UUID.fromString(WRITE_UUID));
            if (gattCharacteristic != null) {
                gattCharacteristic.setValue(value);
                bluetoothGatt.writeCharacteristic(gattCharacteristic);
            }
        }
    }

    /**
     * Only stores the values; nothing is sent until sendWifiInfo.
     */
    public void setWifiInfo(String ssid, String password) {
        this.ssid = ssid;
        this.password = password;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }


    /**
     * Listener set through setCallback and cleared by close(); its events come from the scan
     * callback, the GATT callback and handleReceivedData.
     */
    public interface BleCallback {
        void onDeviceStatus(SleepResult result);

        void onError(String error);

        void onDeviceFound(String deviceName, String macAddress);

        void onConnected();

        void onScanStopped();

        void onStateChanged(int state);

        void onRawData(byte[] data);

        void onArrayReceived(int[] array, int type);

        void onDeviceIdReceived(String deviceId);

        void onStatusReport(int type1, int type2, int type3, int type4, int type5, int type6, int type7, int type8);

        void onWifiConnected();

        void onWifiConnectFailed();

        void onDeviceIdFailed();
    }
}
