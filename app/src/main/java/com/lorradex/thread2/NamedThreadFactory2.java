/*
 * A ThreadFactory that creates WorkerThread instances named from a fixed prefix and a counter
 * shared by every thread this factory makes. The daemon flag decides whether each thread's daemon
 * state and priority are kept as WorkerThread sets them or reset to non-daemon with normal
 * priority.
 */
package com.lorradex.thread2;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.worker.WorkerThread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

@com.lorradex.annotation.VersionInfo(value = {0, 1, 216, 39})
public class NamedThreadFactory2 implements ThreadFactory {
    private static transient IpChange $ipChange;
    // Shared across calls, so names stay unique within one factory even when threads are created
    // concurrently.
    public final AtomicInteger threadNumber = new AtomicInteger();
    public final String namePrefix;
    public final boolean daemon;

    public NamedThreadFactory2(String namePrefix, boolean daemon) {
        this.namePrefix = namePrefix; this.daemon = daemon;
    }

    // Uses the default of non-daemon threads at normal priority.
    public NamedThreadFactory2(String namePrefix) {
        this(namePrefix, false);
    }

    @Override
    public Thread newThread(Runnable runnable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "218570")) {
            return (Thread) change.ipc$dispatch("218570", new Object[]{this, runnable});
        }

        // The counter starts at 0 and is incremented before it is read, so a factory with prefix
        // "io" produces "io-1", then "io-2", and so on.
        int count = threadNumber.incrementAndGet();
        String name = namePrefix + "-" + count;
        Thread thread = new WorkerThread(runnable, name);
        // Unless the flag is set, threads are reset to non-daemon with normal priority
        if (!daemon) {
            if (thread.isDaemon()) thread.setDaemon(false);
            if (thread.getPriority() != Thread.NORM_PRIORITY) thread.setPriority(Thread.NORM_PRIORITY);
        }
        return thread;
    }
}
