/*
 * Throws IllegalThreadStateException when called on the main thread, so callers can assert they
 * run on a worker.
 */
package com.lorrezo.android.block.util;

import android.os.Looper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ThreadChecker {
    private transient static IpChange $ipChange;

    /**
     * check must not in UI Thread
     */
    public static void checkWorkerThread() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "78517")) {
            ipChange.ipc$dispatch("78517", new Object[0]);
            return;
        }
        // Threads without a Looper pass, and so does any thread whose looper is not the main one.
        if (Looper.myLooper() != null && Looper.getMainLooper().equals(Looper.myLooper())) {
            throw new IllegalThreadStateException("This should not be caller in UI Thread!");
        }
    }
}
