/*
 * Adds runtime location checks on top of the V21 scanner and asks the scanner to report every
 * matching advertisement.
 */
package com.alibaba.ariver.commonability.bluetooth.ble.compat.scanner;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;

@RequiresApi(
        api = 23
)
public class ScannerDelegateImplV23 extends ScannerDelegateImplV21 {

    ScannerDelegateImplV23(BluetoothAdapter bluetoothAdapter) {
        super(bluetoothAdapter);
    }


    @Override
    public int checkConditions(Context context) {
        // The result joins one permission flag with one location flag: all granted with location
        // on gives 0x1 | 0x2 = 3, while a missing grant with location off gives 0x4 | 0x8 = 12.
        int status = CONDITION_GRANTED_LOCATION_PERMISSION;
        // checkPermission returns true for a missing grant, so lacking either coarse or fine
        // location switches to the denied flag.
        if (checkPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) || checkPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            status = CONDITION_DENIED_LOCATION_PERMISSION;
        }

        if (!isGpsEnabled(context)) {
            status |= CONDITION_GPS_CLOSE_STATE;
        } else {
            status |= CONDITION_GPS_OPEN_STATE;
        }
        return status;
    }

    protected static boolean isGpsEnabled(Context context) {
        // LOCATION_MODE defaults to 0 when absent, which equals LOCATION_MODE_OFF and so reads as
        // disabled.
        int locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE, 0);
        return locationMode != Settings.Secure.LOCATION_MODE_OFF;
    }

    /**
     * Returns true when the permission is not granted.
     */
    protected static boolean checkPermission(Context context, String permission) {
        return ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected ScanSettings createDefaultScanSettings() {
        // CALLBACK_TYPE_ALL_MATCHES delivers a result for every advertisement matching the
        // filters.
        return new ScanSettings.Builder().setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES).setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
    }
}
