/*
 * Runs a Runnable on the Android main thread: inline when already on it, otherwise posted to a
 * Handler on the main Looper, in which case the call returns before the task runs.
 */
package me.ele.android.ljsmanager.utils;

import android.os.Handler;
import android.os.Looper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class MainThread2 {
    private static transient IpChange $ipChange;
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void runOnMainThread(Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "139899")) {
            ipChange.ipc$dispatch("139899", new Object[]{runnable});
        } else if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
