/*
 * Routes a Runnable either to WorkHandler's looper or elsewhere, depending on a config flag read
 * on each call. Both dispatch methods check isPostEnabled first. Each method forwards its
 * arguments to $ipChange.ipc$dispatch instead whenever AndroidInstantRuntime.support accepts that
 * method's id.
 */
package com.daldavel.bin;

import android.os.Looper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.daldavel.annotation.VersionInfo;
import com.daldavel.config.ConfigManager;
import com.daldavel.executor.TaskExecutor;
import com.daldavel.thread.WorkHandler;

@VersionInfo(value = {0, 1, 498, 21})
public class ThreadUtils2 {
    private static transient IpChange $ipChange;

    // Posting is enabled when bit 8 of the config flags is set.
    public static boolean isPostEnabled() {
        // Copied to a local so the support check and the dispatch use the same instance.
        IpChange ipChange = $ipChange;
        boolean enabled;
        if (!AndroidInstantRuntime.support(ipChange, "225201")) {
            // Example: flags 12 gives 12 & 8 = 8, so true; flags 4 gives 0, so false.
            enabled = (ConfigManager.getInstance().getFlags() & 8) == 8;
        } else {
            enabled = (Boolean) ipChange.ipc$dispatch("225201", new Object[0]);
        }

        return enabled;
    }

    public static void execute(Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "225206")) {
            if (isPostEnabled()) {
                // A caller already on the handler's looper runs the task inline instead of
                // queueing it.
                if (Looper.myLooper() == WorkHandler.getHandler().getLooper()) {
                    runnable.run();
                } else {
                    WorkHandler.getHandler().post(runnable);
                }
            } else {
                // With the flag off, work goes to TaskExecutor rather than the handler.
                TaskExecutor.execute(runnable);
            }
        } else {
            ipChange.ipc$dispatch("225206", new Object[]{runnable});
        }

    }

    public static void runOnMainThread(Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "225196")) {
            // Posts only when the flag is set and the caller is off the handler's looper.
            // Otherwise it runs synchronously on the calling thread, whichever thread that is.
            if (isPostEnabled() && Looper.myLooper() != WorkHandler.getHandler().getLooper()) {
                WorkHandler.getHandler().post(runnable);
            } else {
                runnable.run();
            }
        } else {
            ipChange.ipc$dispatch("225196", new Object[]{runnable});
        }

    }

}
