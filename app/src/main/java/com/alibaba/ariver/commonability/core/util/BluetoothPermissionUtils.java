package com.alibaba.ariver.commonability.core.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * The runtime permissions that Bluetooth needs on this system version: location for scanning
 * before Android 12, BLUETOOTH_SCAN and BLUETOOTH_CONNECT from it on.
 */
public class BluetoothPermissionUtils {

    /** The Bluetooth permission set, handed to the permission request proxy as one request. */
    public static final BluetoothPermissionUtils BLUETOOTH_PERMISSION = new BluetoothPermissionUtils();

    /** The permission names of the set on this system. */
    public String[] getPermissions() {
        if (Build.VERSION.SDK_INT >= 31) {
            return new String[]{"android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT"};
        }
        return new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
    }

    /** Whether the activity holds every permission of the set. */
    public static boolean hasSelfPermissions(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        for (String permission : BLUETOOTH_PERMISSION.getPermissions()) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
