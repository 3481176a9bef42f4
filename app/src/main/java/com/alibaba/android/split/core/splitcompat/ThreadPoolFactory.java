/*
 * Holds two process-wide executors that are built once in the static initializer and handed out by
 * the two getters. One is a single-thread ThreadPoolExecutor with an unbounded queue and the other
 * is a single-thread ScheduledThreadPoolExecutor. Both use one shared ThreadFactoryImpl, so their
 * threads take names from the same counter.
 */
package com.alibaba.android.split.core.splitcompat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadPoolFactory {
    private static transient IpChange $ipChange;
    private static final ScheduledThreadPoolExecutor sScheduleExecutor;
    private static final ThreadPoolExecutor sThreadPoolExecutor;

    public static Executor getExecutor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "168030")) {
            return (Executor) ipChange.ipc$dispatch("168030", new Object[0]);
        }
        return sThreadPoolExecutor;
    }

    public static ScheduledThreadPoolExecutor getScheduleExecutor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "168038")) {
            return (ScheduledThreadPoolExecutor) ipChange.ipc$dispatch("168038", new Object[0]);
        }
        return sScheduleExecutor;
    }

    static {
        ThreadFactoryImpl threadFactoryImpl = new ThreadFactoryImpl();
        // Single worker thread that is allowed to die after 10 idle seconds
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(1, 1, 10L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), threadFactoryImpl);
        sThreadPoolExecutor = threadPoolExecutor;
        // Without this call the one core thread would never time out. With it, the 10-second
        // keep-alive applies to that thread too, and a new thread is created on the next submit.
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        // With a core size of 1, scheduled tasks run one at a time on a single thread.
        sScheduleExecutor = new ScheduledThreadPoolExecutor(1, threadFactoryImpl);
    }
}
