/*
 * Runs Runnables on the shared background Looper from AdLooper, now or after a delay, by posting
 * them to a Handler built on that Looper. Each call builds a new Handler, but all of them post to
 * the same thread, so tasks run one at a time.
 */
package com.o2o.ad.threads;

import android.os.Handler;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 异步线程使用
 */
public class AdThreadExecutor {
    private static transient IpChange $ipChange;

    public static void execute(final Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70013")) {
            ipChange.ipc$dispatch("70013", new Object[]{runnable});
            return;
        }
        // A delay of 0 queues the task behind whatever is already waiting on that thread.
        execute(runnable, 0);
    }

    public static void execute(final Runnable runnable, long delayMills) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70019")) {
            ipChange.ipc$dispatch("70019", new Object[]{runnable, Long.valueOf(delayMills)});
            return;
        }
        new Handler(AdLooper.getLooper()).postDelayed(new Runnable() {
            private static transient IpChange $ipChange;

            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "69993")) {
                    ipChange.ipc$dispatch("69993", new Object[]{this});
                    return;
                }
                runnable.run();
            }
        }, delayMills);
    }
}
