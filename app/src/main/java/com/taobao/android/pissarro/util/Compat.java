/*
 * Reports whether the running device is at or above the Lollipop or KitKat API level.
 */
package com.taobao.android.pissarro.util;

import android.os.Build;

public class Compat {

    public static boolean isAndroidLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isAndroidKITKAT() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
