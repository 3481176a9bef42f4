/*
 * Keeps three static executors whose daemon threads are named by a prefix and a counter, so none
 * of them holds the process open. execute(Runnable) hands work to the unbounded cached pool.
 * execute(NamedRunnable, int) stamps the priority on the task before queuing it in the fixed
 * priority pool. The getters expose the cached and scheduled executors for callers that need
 * futures or delays.
 */
package com.lorradex.thread3;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The SDK's own background threads, for when the host gives it none: a general pool, a pool that
 * runs named tasks by priority (higher first), and one thread for delayed tasks.
 */
public class BackgroundExecutor2 {
    /**
     * At least two threads, even on a single-core device.
     */
    private static final int THREADS = Math.max(2, Runtime.getRuntime().availableProcessors());

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(factory("csj_bg"));

    /**
     * Core and maximum size are equal, so a task waits in the queue only once all THREADS threads
     * are busy; the priority queue orders only those waiting tasks, not ones handed straight to a
     * new thread.
     */
    private static final ThreadPoolExecutor PRIORITY_EXECUTOR = new ThreadPoolExecutor(THREADS, THREADS,
            30, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>(), factory("csj_priority"));

    private static final ScheduledExecutorService SCHEDULED_EXECUTOR =
            Executors.newSingleThreadScheduledExecutor(factory("csj_scheduled"));

    static {
        // Lets idle core threads end after the 30 seconds given above, so the pool shrinks to zero
        // when unused.
        PRIORITY_EXECUTOR.allowCoreThreadTimeOut(true);
    }

    private static ThreadFactory factory(final String prefix) {
        // One counter per factory, so names run "csj_bg_1", "csj_bg_2" within each pool.
        final AtomicInteger count = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, prefix + "_" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        };
    }

    public static void execute(Runnable task) {
        if (task != null) {
            EXECUTOR.execute(task);
        }
    }

    public static void execute(NamedRunnable task, int priority) {
        if (task != null) {
            // Set before execute, because the queue orders a task when it is inserted and a later
            // change would not move it.
            task.setPriority(priority);
            PRIORITY_EXECUTOR.execute(task);
        }
    }

    public static ExecutorService getExecutor() {
        return EXECUTOR;
    }

    public static ScheduledExecutorService getScheduledExecutor() {
        return SCHEDULED_EXECUTOR;
    }
}
