/*
 * Posts Runnables to the main thread through one static Handler bound to the main Looper, now or
 * after a delay, and can remove a pending post. Each method first asks the runtime for a
 * replacement and, if one is there, dispatches to it instead of running its own body.
 */
package com.o2o.ad.threads;

import android.os.Handler;
import android.os.Looper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 运行在UI线程上
 */
public class MainThreadExecutor {
    private static transient IpChange $ipChange;
    /**
     * Created once at class load; because it is bound to the main Looper, the class may first be
     * used from any thread.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());

    public static void execute(final Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70021")) {
            ipChange.ipc$dispatch("70021", new Object[]{runnable});
            return;
        }
        execute(runnable, 0);
    }

    public static void execute(final Runnable runnable, long delayMills) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70024")) {
            ipChange.ipc$dispatch("70024", new Object[]{runnable, Long.valueOf(delayMills)});
        } else {
            // The caller's task is wrapped in a new Runnable, so the queue holds the wrapper.
            mHandler.postDelayed(new Runnable() {
                private static transient IpChange $ipChange;

                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "70041")) {
                        ipChange.ipc$dispatch("70041", new Object[]{this});
                        return;
                    }
                    runnable.run();
                }
            }, delayMills);
        }
    }

    public static void abortExecuting(Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70014")) {
            ipChange.ipc$dispatch("70014", new Object[]{runnable});
        } else {
            // Only callbacks still waiting in the main queue can be removed; one that has already
            // started runs to its end.
            mHandler.removeCallbacks(runnable);
        }
    }
}
