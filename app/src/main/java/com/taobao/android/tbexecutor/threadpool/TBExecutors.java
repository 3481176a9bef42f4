/*
 * Offers factory methods shaped like java.util.concurrent.Executors that build
 * TBThreadPoolExecutor and TBScheduledThreadPoolExecutor instances instead of the JDK classes.
 * Each method first checks the static $ipChange hook and returns the result of ipc$dispatch when
 * AndroidInstantRuntime.support accepts its key. Otherwise the constructed executor is returned
 * directly, with no unconfigurable wrapper, so its keep-alive and pool sizes stay reachable
 * through a cast. Each of those constructors may shorten the keep-alive and let core threads time
 * out, as set up in the two executor classes.
 */
package com.taobao.android.tbexecutor.threadpool;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class TBExecutors {
    private static transient IpChange $ipChange;

    public static ExecutorService newFixedThreadPool(int nThreads) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "129891")) {
            return (ExecutorService) change.ipc$dispatch("129891", new Object[]{nThreads});
        }
        // Core and maximum size are both nThreads and the LinkedBlockingQueue is unbounded, so
        // extra tasks wait in the queue instead of starting threads: with nThreads 4, a fifth
        // concurrent task queues. An nThreads of zero or less makes the ThreadPoolExecutor
        // constructor throw IllegalArgumentException. The zero keep-alive is the case
        // TBThreadPoolExecutor.init() replaces when its check is active.
        TBThreadPoolExecutor executor = new TBThreadPoolExecutor(nThreads, nThreads,
                0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>());
        return executor;
    }

    public static ExecutorService newFixedThreadPool(int nThreads, ThreadFactory threadFactory) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "129905")) {
            return (ExecutorService) change.ipc$dispatch("129905", new Object[]{nThreads, threadFactory});
        }
        TBThreadPoolExecutor executor = new TBThreadPoolExecutor(nThreads, nThreads,
                0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(),
                threadFactory);
        return executor;
    }

    public static ExecutorService newSingleThreadExecutor() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "129935")) {
            return (ExecutorService) change.ipc$dispatch("129935", new Object[0]);
        }
        // Same as the fixed pool with one thread, so tasks run one at a time in submission order
        // from the unbounded queue.
        TBThreadPoolExecutor executor = new TBThreadPoolExecutor(1, 1,
                0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>());
        return executor;
    }

    public static ExecutorService newSingleThreadExecutor(ThreadFactory threadFactory) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "129939")) {
            return (ExecutorService) change.ipc$dispatch("129939", new Object[]{threadFactory});
        }
        TBThreadPoolExecutor executor = new TBThreadPoolExecutor(1, 1,
                0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(), threadFactory);
        return executor;
    }

    public static ExecutorService newCachedThreadPool() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "129867")) {
            return (ExecutorService) change.ipc$dispatch("129867", new Object[0]);
        }
        // There are no core threads and an effectively unbounded maximum. The SynchronousQueue
        // holds nothing, so each task goes to an idle thread or starts a new one. Idle threads end
        // after 60 seconds (60000 ms), a value TBThreadPoolExecutor may cap lower.
        TBThreadPoolExecutor executor = new TBThreadPoolExecutor(0, Integer.MAX_VALUE,
                60L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>());
        return executor;
    }

    public static ExecutorService newCachedThreadPool(ThreadFactory threadFactory) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "129875")) {
            return (ExecutorService) change.ipc$dispatch("129875", new Object[]{threadFactory});
        }
        TBThreadPoolExecutor executor = new TBThreadPoolExecutor(0, Integer.MAX_VALUE,
                60L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(), threadFactory);
        return executor;
    }

    public static ScheduledExecutorService newSingleThreadScheduledExecutor() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "129943")) {
            return (ScheduledExecutorService) change.ipc$dispatch("129943", new Object[0]);
        }
        // A single core thread, so scheduled tasks that fall due together run one after another.
        TBScheduledThreadPoolExecutor executor = new TBScheduledThreadPoolExecutor(1);
        return executor;
    }

    public static ScheduledExecutorService newSingleThreadScheduledExecutor(ThreadFactory threadFactory) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "129951")) {
            return (ScheduledExecutorService) change.ipc$dispatch("129951", new Object[]{threadFactory});
        }
        TBScheduledThreadPoolExecutor executor = new TBScheduledThreadPoolExecutor(1, threadFactory);
        return executor;
    }

    public static ScheduledExecutorService newScheduledThreadPool(int corePoolSize) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "129917")) {
            return (ScheduledExecutorService) change.ipc$dispatch("129917", new Object[]{corePoolSize});
        }
        // A negative corePoolSize makes the ScheduledThreadPoolExecutor constructor throw
        // IllegalArgumentException.
        TBScheduledThreadPoolExecutor executor = new TBScheduledThreadPoolExecutor(corePoolSize);
        return executor;
    }

    public static ScheduledExecutorService newScheduledThreadPool(int corePoolSize, ThreadFactory threadFactory) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "129928")) {
            return (ScheduledExecutorService) change.ipc$dispatch("129928", new Object[]{corePoolSize, threadFactory});
        }
        TBScheduledThreadPoolExecutor executor = new TBScheduledThreadPoolExecutor(corePoolSize, threadFactory);
        return executor;
    }
}
