/*
 * Scans through BluetoothLeScanner instead of the adapter-level call, turning the caller's filter
 * entries into platform ScanFilter objects paired with a ScanSettings. startScan builds a
 * ScanCallback wrapper that converts each ScanResult to the LeScanCallback form. It stores the
 * wrapper in this class's own map keyed by the caller's callback, and hands the scanner, filters,
 * settings and wrapper to PrivacyLocation.startScan. stopScan and destroy look the wrapper up
 * again to stop the scanner. The parent's UUID, name and address lists stay unused, since
 * setScannerFilter is overridden without calling it.
 */
package com.alibaba.ariver.commonability.bluetooth.ble.compat.scanner;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.ParcelUuid;

import androidx.annotation.RequiresApi;
import androidx.collection.ArrayMap;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import p.r.o.x.y.PrivacyLocation;

@RequiresApi(
        api = 21
)
public class ScannerDelegateImplV21 extends ScannerDelegateImpl {
    private static final String TAG = "CommonAbility#ScannerDelegateImplV21";
    private List<ScanFilter> mFilters = new ArrayList<>();
    /**
     * Null until setScanSettings is called or getScanSettings first builds the default.
     */
    private ScanSettings mSettings;
    /**
     * Separate from the parent's private map; the value is the ScanCallback registered with the
     * scanner.
     */
    private Map<BluetoothAdapter.LeScanCallback, ScanCallback> mLeScanClients = new ArrayMap<>();

    ScannerDelegateImplV21(BluetoothAdapter bluetoothAdapter) {
        super(bluetoothAdapter);
    }

    private List<ScanFilter> getFilters() {
        return mFilters;
    }

    public void setScanSettings(ScanSettings settings) {
        mSettings = settings;
    }

    @Override
    public void setScannerFilter(List<ScannerFilter> scannerFilterlist) {
        // Cleared first, so a null or empty list leaves the scan unfiltered.
        getFilters().clear();

        if (null == scannerFilterlist || scannerFilterlist.isEmpty()) {
            return;
        }
        for (ScannerFilter scannerFilter : scannerFilterlist) {
            // One ScanFilter per entry combines address, name and service UUID; every field set in
            // a filter must match, and a result passes if any filter in the list matches.
            ScanFilter filter = new ScanFilter.Builder().setDeviceAddress(scannerFilter.deviceAddress).setDeviceName(scannerFilter.deviceName).setServiceUuid(ParcelUuid.fromString(scannerFilter.serviceUUID)).build();
            getFilters().add(filter);
        }

    }

    protected ScanSettings getScanSettings() {
        if (mSettings == null) {
            mSettings = createDefaultScanSettings();
        }
        return mSettings;
    }

    public boolean startScan(final BluetoothAdapter.LeScanCallback callback) {
        if (getBluetoothAdapter() != null && callback != null) {
            BluetoothLeScanner scanner = getBluetoothAdapter().getBluetoothLeScanner();
            if (scanner == null) {
                //断开蓝牙的情况下可能铆钉回调getBluetoothLeScanner()为null
                return false;
            }

            // Same restart rule as the parent: the earlier scan for this callback is stopped
            // before its map entry is replaced.
            if (getLeScanClients().containsKey(callback)) {
                stopScan(callback);
            }

            ScanCallback scanCallback = createScanCallbackWrapper(callback);
            getLeScanClients().put(callback, scanCallback);
            // Returns true as soon as this call returns; failures reported later reach
            // onScanFailed, which only logs them.
            PrivacyLocation.startScan(scanner, getFilters(), getScanSettings(), scanCallback);
            return true;
        }
        return false;
    }

    @SuppressLint("MissingPermission")
    protected ScanCallback createScanCallbackWrapper(final BluetoothAdapter.LeScanCallback callback) {
        ScanCallback leScanCallback = new ScanCallback() {
            @Override
            public void onScanResult(final int callbackType, final ScanResult result) {
                if (callback != null && result.getDevice() != null) {
                    byte[] scanData = null;
                    // The raw advertising bytes may be absent, in which case the caller receives
                    // null as the scan record.
                    if (result.getScanRecord() != null && result.getScanRecord().getBytes() != null) {
                        scanData = result.getScanRecord().getBytes();
                    }
                    RVLogger.d(TAG, "onLeScan#device:" + result.getDevice().getAddress() + ",rssi:" + result.getRssi() + ",scanRecord" + Arrays.toString(scanData));
                    callback.onLeScan(result.getDevice(), result.getRssi(), scanData);
                }
            }


            @Override
            public void onScanFailed(int errorCode) {
                RVLogger.d(TAG, "onScanFailed#errorCode:" + errorCode);
            }


            @Override
            public void onBatchScanResults(final List<ScanResult> results) {
            }
        };

        return leScanCallback;
    }

    Map<BluetoothAdapter.LeScanCallback, ScanCallback> getLeScanClients() {
        return mLeScanClients;
    }

    @SuppressLint("MissingPermission")
    public void stopScan(final BluetoothAdapter.LeScanCallback callback) {
        if (getBluetoothAdapter() == null || callback == null || !getLeScanClients().containsKey(callback)) {
            return;
        }
        // The entry is removed before the scanner is fetched, so the mapping is dropped even when
        // the scanner is unavailable.
        ScanCallback scanCallback = getLeScanClients().remove(callback);
        if (scanCallback == null) {

            return;
        }
        BluetoothLeScanner scanner = getBluetoothAdapter().getBluetoothLeScanner();
        if (scanner == null) {
            //断开蓝牙的情况下可能铆钉回调getBluetoothLeScanner()为null
            return;
        }
        scanner.stopScan(scanCallback);
    }

    protected ScanSettings createDefaultScanSettings() {
        // Low-latency mode, with other settings left at builder defaults.
        return new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
    }

    @Override
    public void destroy() {

        if (getLeScanClients().isEmpty()) {
            return;
        }
        // When the adapter or scanner is missing, destroy returns without clearing the map, so the
        // entries stay for a later call.
        if (getBluetoothAdapter() == null) {
            return;
        }
        BluetoothLeScanner scanner = getBluetoothAdapter().getBluetoothLeScanner();
        if (scanner == null) {
            //断开蓝牙的情况下可能铆钉回调getBluetoothLeScanner()为null
            return;
        }
        for (ScanCallback scanCallback : getLeScanClients().values()) {

            scanner.stopScan(scanCallback);

        }
        getLeScanClients().clear();


    }
}
