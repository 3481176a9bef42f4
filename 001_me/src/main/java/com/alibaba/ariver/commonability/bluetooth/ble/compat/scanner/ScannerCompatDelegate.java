package com.alibaba.ariver.commonability.bluetooth.ble.compat.scanner;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Build;

import java.util.List;

/**
 * Version-specific BLE scanner behind one LeScanCallback-based API. Each CONDITION_* flag is a
 * separate bit (0x1, 0x2, 0x4, 0x8), so checkConditions can OR one permission flag with one GPS
 * flag. For example, granted with GPS on gives 0x1 | 0x2 = 3.
 */
public abstract class ScannerCompatDelegate {

    /**
     * Location permission granted
     */
    public static final int CONDITION_GRANTED_LOCATION_PERMISSION = 0x1;
    /**
     * Location permission denied
     */
    public static final int CONDITION_DENIED_LOCATION_PERMISSION = 0x1 << 0x2;

    /**
     * Gps switch on
     */
    public static final int CONDITION_GPS_OPEN_STATE = 0x1 << 0x1;
    /**
     * Gps switch off
     */
    public static final int CONDITION_GPS_CLOSE_STATE = 0x1 << 0x3;

    /**
     * Check the location permissions and the GPS switch
     *
     * @return a combination of the CONDITION_* flags
     */
    public abstract int checkConditions(Context context);


    /**
     * Picks the implementation for the running SDK, newest first: 29+ V29, 24–28 V24, 23 V23,
     * 21–22 V21, 18–20 the adapter-based scanner. Below API 18 no branch matches and null is
     * returned, so callers must check the result.
     */
    public static ScannerCompatDelegate create(BluetoothAdapter adapter) {
        ScannerCompatDelegate delegate = null;
        if (Build.VERSION.SDK_INT >= 29) {
            delegate = new ScannerDelegateImplV29(adapter);
        } else if (Build.VERSION.SDK_INT >= 24) {
            delegate = new ScannerDelegateImplV24(adapter);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            delegate = new ScannerDelegateImplV23(adapter);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            delegate = new ScannerDelegateImplV21(adapter);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            delegate = new ScannerDelegateImpl(adapter);

        }
        return delegate;
    }

    /**
     * Sets the filters applied to the scan
     */
    public abstract void setScannerFilter(List<ScannerFilter> scannerFilter);

    /**
     * Start scanning for BLE devices
     *
     * @param callback Callback used to indicate that scan results can be delivered.
     * @return Returns true if the scan was started successfully.
     */
    public abstract boolean startScan(final BluetoothAdapter.LeScanCallback callback);

    /**
     * Stop scanning and remove a callback to scan for BLE devices which were configured earlier using {@link #startScan( BluetoothAdapter.LeScanCallback)}.
     *
     * @param callback Callback required to be stopped.
     */
    public abstract void stopScan(final BluetoothAdapter.LeScanCallback callback);


    /**
     * Stops every scan still registered and forgets its callbacks.
     */
    public abstract void destroy();
}
