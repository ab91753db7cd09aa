/*
 * Finds devices through classic Bluetooth discovery, listening for system broadcasts. startScan
 * cancels any running discovery and waits briefly if it did. It then starts the base scan,
 * registers the found and finished receivers and starts discovery. stopScan drops pending posts
 * and unregisters both receivers. Each named device is filtered on the IO scheduler and reported
 * to the listener on the main thread. When discovery ends it is either reported as finished or
 * restarted, depending on the inherited duration.
 */
package com.ixreno.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import com.ixreno.kit.scan.filter.DeviceFilter;

public class BroadcastScanner extends ScannerBase {

    protected BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

    public BroadcastScanner(Context context) {
        super(-1);
        this.context = context;
    }

    public BroadcastScanner(Context context, long duration) {
        super(duration);
        this.context = context;
    }

    @Override
    protected void stopDiscovery() {
        adapter.cancelDiscovery();
    }

    private final int scanDelay = 100;

    /**
     * Created on the constructing thread's looper; it runs both the delayed start and the
     * discovery restarts.
     */
    private Handler handler = new Handler();

    @Override
    public void startScan() {
        boolean isDiscovering = adapter.isDiscovering();
        if (isDiscovering) {
            adapter.cancelDiscovery();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Both receivers are registered before startDiscovery, so the first found and
                // finished broadcasts are not missed.
                BroadcastScanner.super.startScan();
                registerFinishedReceiver();
                registerFoundReceiver();
                adapter.startDiscovery();
            }
        }, isDiscovering ? scanDelay : 0);
    }

    @Override
    public void stopScan() {
        super.stopScan();
        // Removing pending posts also cancels any discovery restart queued by the finished
        // receiver.
        handler.removeCallbacksAndMessages(null);
        unregisterFinishedReceiver();
        unregisterFoundReceiver();
    }

    /**
     * The same context registers and unregisters both receivers, so it has to stay usable for as
     * long as the scanner runs.
     */
    private Context context;

    /**
     * Makes registering and unregistering deviceFoundReceiver happen at most once per start and
     * stop.
     */
    private boolean receiverRegistered = false;

    /**
     * The same guard for discoveryFinishedReceiver.
     */
    private boolean discoveryReceiverRegistered = false;

    private void registerFoundReceiver() {
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
            context.registerReceiver(deviceFoundReceiver, filter);
            receiverRegistered = true;
        }
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException, which the
     * flag check avoids.
     */
    private void unregisterFoundReceiver() {
        if (receiverRegistered) {
            context.unregisterReceiver(deviceFoundReceiver);
            receiverRegistered = false;
        }
    }

    private void registerFinishedReceiver() {
        if (!discoveryReceiverRegistered) {
            IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            context.registerReceiver(discoveryFinishedReceiver, filter);
            discoveryReceiverRegistered = true;
        }
    }

    private void unregisterFinishedReceiver() {
        if (discoveryReceiverRegistered) {
            context.unregisterReceiver(discoveryFinishedReceiver);
            discoveryReceiverRegistered = false;
        }
    }

    private BroadcastReceiver discoveryFinishedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A duration of -1 reports the end of a single discovery run; otherwise discovery is restarted
            if (-1 == duration) {
                if (listener != null) {
                    listener.onScanFinished();
                }
            } else {
                // The restart is posted on handler after scanDelay ms, so stopScan can still
                // cancel it.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.startDiscovery();
                    }
                }, scanDelay);
            }
        }
    };

    private BroadcastReceiver deviceFoundReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // RSSI is read from the intent extras as a short, and devices with a null name are
            // dropped before filtering.
            final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            final String name = device.getName();
            final short rssi = intent.getExtras().getShort(BluetoothDevice.EXTRA_RSSI);
            if (null != device && null != name && listener != null) {
                // The name is already known, so the observable only moves filtering onto the IO
                // scheduler and delivery onto the main thread.
                Observable.create(new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        subscriber.onNext(name);
                        subscriber.onCompleted();
                    }
                }).filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String deviceName) {
                        // A null filter accepts every named device.
                        DeviceFilter deviceFilter = getScanner();
                        return deviceFilter == null ||
                                deviceFilter.matches(device, deviceName, rssi);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
                    @Override
                    public void call(String deviceName) {
                        listener.onDeviceFound(deviceName, device.getAddress(), rssi);
                    }
                });
            }
        }
    };
}
