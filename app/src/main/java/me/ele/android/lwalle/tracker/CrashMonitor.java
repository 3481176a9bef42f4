/*
 * Handles an uncaught exception by logging the throwable through Logger2 and then passing the
 * thread group name, the thread name and the throwable to WalleTracker.logError. It does nothing
 * else with the crash.
 */
package me.ele.android.lwalle.tracker;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class CrashMonitor implements Thread.UncaughtExceptionHandler {
    private transient static IpChange $ipChange;

    private static final String TAG_UNCAUGHT = "UncaughtExceptionMonitor";

    @Override
    public void uncaughtException(@NonNull Thread t, @NonNull Throwable e) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "114549")) {
            $ipChange.ipc$dispatch("114549",new Object[]{this, t,  e});
            return;
        }
        Logger2.errorThrowable("LWalle", TAG_UNCAUGHT, e, e.getMessage());

        ThreadGroup tg = t.getThreadGroup();
        // Thread.getThreadGroup returns null once a thread has terminated, so that case is
        // reported as the literal group name "null" instead of throwing inside the handler.
        String tgName = tg == null ? "null" : tg.getName();
        String tName = t.getName();
        WalleTracker.getInstance().logError(tgName, tName, e);
    }
}
