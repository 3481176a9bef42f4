// Stand-in for the mini-app kernel's API (com.alibaba.ariver.commonability.bluetooth.ble.utils): the kernel is not had here.
package com.alibaba.ariver.commonability.bluetooth.ble.utils;

import android.content.Context;

public class BluetoothHelper {

    public static boolean hasLocationPermission(Context p0) { return false; }

    public static Object bytesToHexString(byte[] p0) { return null; }
}
