/*
 * Handles exceptions that escape a thread. It writes the throwable to the local log, then reports
 * it remotely together with the thread's group name and thread name.
 */
package me.ele.android.lwalle.concurrent;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.lwalle.util.SlsLogger;
import me.ele.android.lwalle.util.WalleLog;

public class UncaughtExceptionMonitor implements Thread.UncaughtExceptionHandler {

    private static transient IpChange $ipChange;
    private static final String TAG = "UncaughtExceptionMonitor";

    @Override
    public void uncaughtException(@NonNull Thread t, @NonNull Throwable e) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145590")) {
            ipChange.ipc$dispatch("145590", new Object[] { this, t, e });
            return;
        }
        WalleLog.errorThrowable(TAG, e);

        final String groupName;
        ThreadGroup threadGroup = t.getThreadGroup();
        // getThreadGroup returns null once a thread has terminated, so the literal "null" is used
        // as the group name to keep the report call going.
        if (threadGroup == null) {
            groupName = "null";
        } else {
            groupName = threadGroup.getName();
        }

        final String threadName = t.getName();

        SlsLogger.getInstance().reportError(groupName, threadName, e);
    }
}
