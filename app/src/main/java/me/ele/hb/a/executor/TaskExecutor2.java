/*
 * Provides one process-wide scheduled thread pool of five core threads for running background work
 * at once or after a delay. getInstance creates the single instance on first use with
 * double-checked locking, and the constructor builds the pool through createExecutor. execute and
 * schedule both go through that pool and do nothing, or return null, when its creation failed and
 * the executor field stayed null.
 */
package me.ele.hb.a.executor;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskExecutor2 {

    private static transient IpChange $ipChange;
    /**
     * volatile is what lets the double-checked locking in getInstance hand a fully constructed
     * object to other threads.
     */
    private static volatile TaskExecutor2 instance;
    private ScheduledExecutorService executor;

    public TaskExecutor2() {
        // Any Throwable while building the pool is swallowed and leaves executor null; execute and
        // schedule check for that, and getExecutor then returns null.
        try {
            int cores = 5;
            this.executor = createExecutor(cores, "");
        } catch (Throwable th) {
        }
    }

    public static TaskExecutor2 getInstance() {
        if (AndroidInstantRuntime.support($ipChange, "")) {
            return (TaskExecutor2) $ipChange.ipc$dispatch("", new Object[0]);
        }
        // The unlocked check keeps the common path free of locking; the second check inside the
        // lock stops two threads that both saw null from each building a pool.
        if (instance == null) {
            synchronized (TaskExecutor2.class) {
                if (instance == null) {
                    instance = new TaskExecutor2();
                }
            }
        }
        return instance;
    }

    private ScheduledExecutorService createExecutor(int coreThreads, final String prefix) {
        if (AndroidInstantRuntime.support($ipChange, "")) {
            return (ScheduledExecutorService) $ipChange.ipc$dispatch("", new Object[]{this, Integer.valueOf(coreThreads), prefix});
        }
        return Executors.newScheduledThreadPool(coreThreads, new ThreadFactory() {
            private static transient IpChange $ipChange;
            // Atomic so threads created concurrently get distinct numbers, starting at 1.
            private final AtomicInteger threadCounter = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                if (AndroidInstantRuntime.support($ipChange, "")) {
                    return (Thread) $ipChange.ipc$dispatch("", new Object[]{this, r});
                }
                String threadName = prefix + "" + this.threadCounter.getAndIncrement();
                return new Thread(r, threadName);
            }
        });
    }

    /**
     * A null runnable or a missing pool makes this a no-op rather than an error.
     */
    public void execute(@Nullable Runnable runnable) {
        if (AndroidInstantRuntime.support($ipChange, "")) {
            $ipChange.ipc$dispatch("", new Object[]{this, runnable});
            return;
        }
        if (runnable != null) {
            if (this.executor != null) {
                this.executor.execute(runnable);
            }
        }
    }

    public ScheduledFuture schedule(Runnable runnable, long delay, TimeUnit unit) {
        if (AndroidInstantRuntime.support($ipChange, "")) {
            return (ScheduledFuture) $ipChange.ipc$dispatch("", new Object[]{this, runnable, Long.valueOf(delay), unit});
        }
        // Returns null when the pool was never built, so callers must check the future before
        // cancelling or waiting on it.
        if (this.executor != null) {
            return this.executor.schedule(runnable, delay, unit);
        }
        return null;
    }

    public ScheduledExecutorService getExecutor() {
        if (AndroidInstantRuntime.support($ipChange, "")) {
            return (ScheduledExecutorService) $ipChange.ipc$dispatch("", new Object[]{this});
        }
        return this.executor;
    }
}
