/*
 * Keeps each scan running for at least six seconds after it started, even when stopScan comes
 * sooner. startScan records the start time for each caller callback. stopScan first detaches the
 * caller from its wrapper, so no further results reach it. It then stops the scanner either at
 * once or through a main-thread Handler once the minimum time has passed. The nested wrapper class
 * replaces the V21 anonymous callback so that it can be detached.
 */
package com.alibaba.ariver.commonability.bluetooth.ble.compat.scanner;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.RequiresApi;
import androidx.collection.ArrayMap;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.Map;

@RequiresApi(
        api = 24
)
public class ScannerDelegateImplV24 extends ScannerDelegateImplV23 {
    private static final String TAG = "ScannerDelegateImplV24";
    private static final long MIN_SCAN_TIME = 6000;


    /**
     * Start time in milliseconds for each caller callback; stopScan removes it when computing the
     * delay.
     */
    private Map<BluetoothAdapter.LeScanCallback, Long> mScanDurations = new ArrayMap<>();
    private Handler mHandler = new Handler(Looper.getMainLooper());

    ScannerDelegateImplV24(BluetoothAdapter bluetoothAdapter) {
        super(bluetoothAdapter);
    }

    public boolean startScan(final BluetoothAdapter.LeScanCallback callback) {
        // Stored even if super.startScan returns false; stopScan then returns early on the missing
        // map entry and never reads it.
        mScanDurations.put(callback, System.currentTimeMillis());
        return super.startScan(callback);
    }

    protected ScanCallback createScanCallbackWrapper(final BluetoothAdapter.LeScanCallback callback) {
        return new ScannerDelegateImplV24.ScanCallbackWrapper(callback);
    }

    @SuppressLint("MissingPermission")
    public void stopScan(final BluetoothAdapter.LeScanCallback callback) {
        if (getBluetoothAdapter() == null || callback == null || !getLeScanClients().containsKey(callback)) {
            return;
        }
        final ScanCallback scanCallback = getLeScanClients().remove(callback);
        if (scanCallback == null) {

            return;
        }
        final BluetoothLeScanner scanner = getBluetoothAdapter().getBluetoothLeScanner();
        if (scanner == null) {
            //断开蓝牙的情况下可能铆钉回调getBluetoothLeScanner()为null
            return;
        }

        Long startScanTime = mScanDurations.remove(callback);
        // remaining time until the scan has run for at least MIN_SCAN_TIME
        long inScanTime = startScanTime == null ? 0L : MIN_SCAN_TIME - (System.currentTimeMillis() - startScanTime);
        // Detached before the stop decision, so during any delay the scan keeps running but no
        // result reaches the caller.
        if (scanCallback instanceof ScannerDelegateImplV24.ScanCallbackWrapper) {
            ((ScannerDelegateImplV24.ScanCallbackWrapper) scanCallback).removeCallback();
        }
        if (inScanTime <= 0) {
            scanner.stopScan(scanCallback);
            return;
        }
        // Runs on the main looper with the scanner and wrapper captured here; the map entry is
        // already gone, so a new startScan with the same callback meanwhile starts a separate
        // scan.
        mHandler.postDelayed(new Runnable() {
            public void run() {
                scanner.stopScan(scanCallback);
            }
        }, inScanTime);
    }

    public static class ScanCallbackWrapper extends ScanCallback {
        /**
         * Volatile so that the null written by removeCallback is seen by the thread delivering
         * scan results.
         */
        private volatile BluetoothAdapter.LeScanCallback mCallback;

        private ScanCallbackWrapper(BluetoothAdapter.LeScanCallback callback) {
            this.mCallback = callback;
        }

        @SuppressLint("MissingPermission")
        public void onScanResult(int callbackType, ScanResult result) {
            if (this.mCallback != null && result.getDevice() != null) {
                byte[] scanData = null;
                if (result.getScanRecord() != null && result.getScanRecord().getBytes() != null) {
                    scanData = result.getScanRecord().getBytes();
                }
                this.mCallback.onLeScan(result.getDevice(), result.getRssi(), scanData);
            }
        }

        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            RVLogger.d(TAG, "onScanFailed#errorCode:" + errorCode);
        }

        private void removeCallback() {
            this.mCallback = null;
        }
    }
}
