/*
 * Tells whether the calling thread is the main thread by comparing its Looper with the lazily
 * cached main Looper.
 */
package com.taobao.android.muise_sdk.util;

import android.os.Looper;

public class MUSThreadUtil {

    private static Looper sMainLooper = null;

    public static boolean isMainThread() {
        if (sMainLooper == null) {
            sMainLooper = Looper.getMainLooper();
        }
        boolean result = (sMainLooper == Looper.myLooper());
        return result;
    }
}
