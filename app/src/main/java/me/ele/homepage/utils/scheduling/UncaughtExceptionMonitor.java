/*
 * Handler that NamedThreadFactory2 installs on every thread it makes: an uncaught throwable is
 * logged with its message and then reported along with the thread group name and the thread name.
 */
package me.ele.homepage.utils.scheduling;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.homepage.utils.HomePageTracker;
import me.ele.homepage.utils.Log;

public class UncaughtExceptionMonitor implements Thread.UncaughtExceptionHandler {
    private static transient IpChange $ipChange;
    private static final String tag = "UncaughtExceptionMonitor";

    @Override
    public void uncaughtException(@NonNull Thread thread, @NonNull Throwable throwable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46922")) {
            ipChange.ipc$dispatch("46922", new Object[]{this, thread, throwable});
            return;
        }

        Log.e(tag, throwable, throwable.getMessage());
        // A thread that has terminated has no group, so the report then uses the string "null"
        // rather than failing.
        ThreadGroup threadGroup = thread.getThreadGroup();
        HomePageTracker.reportThreadError(threadGroup == null ? "null" : threadGroup.getName(), thread.getName(), throwable);
    }
}
