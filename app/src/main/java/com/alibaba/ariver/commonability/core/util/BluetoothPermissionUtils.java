package com.alibaba.ariver.commonability.core.util;

import android.app.Activity;

public class BluetoothPermissionUtils {

    public static boolean hasSelfPermissions(Activity p0) { return false; }

    public static final BluetoothPermissionUtils BLUETOOTH_PERMISSION = new BluetoothPermissionUtils();
}
