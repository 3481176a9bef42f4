/*
 * Runs a Runnable on the Android main thread when the caller is already on it, otherwise posts it
 * to MainHandler2.handler to run later.
 */
package me.ele.newretail.order.util;

import android.os.Looper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.MainHandler2;

public class MainThreadUtils {
    private static transient IpChange $ipChange;

    public static void runOnMainThread(Runnable runnable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9133")) {
            change.ipc$dispatch("9133", new Object[]{runnable});
        } else if (runnable != null) {
            // Comparing loopers detects the main thread, keeping the call synchronous for callers
            // already there.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                runnable.run();
            } else {
                MainHandler2.handler.post(runnable);
            }
        }
    }
}
