/*
 * True only on the thread that owns the main Looper.
 */
package me.ele.pim.android.client.utils;

import android.os.Looper;

public class ThreadUtil {
    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
