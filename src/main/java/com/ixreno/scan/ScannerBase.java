package com.ixreno.scan;

import android.os.Handler;
import android.os.Looper;

import com.ixreno.kit.scan.filter.DeviceFilter;

/**
 * 扫描器基类：保存过滤器与监听器，按 duration 计时结束扫描。
 * With a duration (ms) the scan ends by itself after that time and the listener gets
 * onScanFinished; -1 means no time limit. An explicit stopScan reports onScanStopped, posted to the
 * main thread.
 */
public abstract class ScannerBase implements ScanController {

    protected final long duration;
    protected ScanListener listener;
    private DeviceFilter scanner;
    private boolean scanning = false;
    private final Handler timer = new Handler(Looper.getMainLooper());

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            // Not scanning any more, so the stopScan below reports no onScanStopped.
            scanning = false;
            stopScan();
            if (listener != null) {
                listener.onScanFinished();
            }
        }
    };

    public ScannerBase(long duration) {
        this.duration = duration;
    }

    /**
     * Cancels whatever discovery the subclass runs.
     */
    protected abstract void stopDiscovery();

    @Override
    public boolean isScanning() {
        return scanning;
    }

    @Override
    public void startScan() {
        scanning = true;
        timer.removeCallbacks(timeout);
        if (duration > 0) {
            timer.postDelayed(timeout, duration);
        }
    }

    @Override
    public void stopScan() {
        timer.removeCallbacks(timeout);
        stopDiscovery();
        if (scanning) {
            scanning = false;
            timer.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onScanStopped();
                    }
                }
            });
        }
    }

    @Override
    public void setScanner(DeviceFilter scanner) {
        this.scanner = scanner;
    }

    @Override
    public void setListener(ScanListener listener) {
        this.listener = listener;
    }

    @Override
    public ScanListener getListener() {
        return listener;
    }

    @Override
    public DeviceFilter getScanner() {
        return scanner;
    }
}
