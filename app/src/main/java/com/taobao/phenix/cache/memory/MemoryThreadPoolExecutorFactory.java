/*
 * Runs memory-side tasks on one shared pool of ten threads fed by an unbounded queue, so work
 * submitted while all threads are busy waits instead of being rejected. The factory names each new
 * thread from a shared counter.
 */
package com.taobao.phenix.cache.memory;

import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class MemoryThreadPoolExecutorFactory {

    /**
     * Threads tags
     */
    private static final String TAG = "Phenix.ThreadPoolExecutorFactory";
    /**
     * Thread Pool Executor
     */
    private static final ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(10, 10, 5L, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(), new MemoryThreadFactory("PhenixMemoryScheduler"));
    /**
     * for clean thread pool idle resources
     */
    static {
        // Idle core threads now also exit after the 5-second keep-alive; otherwise all ten would
        // stay alive forever.
        threadPoolExecutor.allowCoreThreadTimeOut(true);
    }
    /**
     * api for submit task
     */
    public static Future<?> submitTask(Runnable runnable) {
        // The returned Future lets callers cancel the task or see any exception it threw.
        return threadPoolExecutor.submit(runnable);
    }

    /**
     * memory thread factory
     */
    public static class MemoryThreadFactory implements ThreadFactory {
        private final String name;
        /**
         * Static, so numbering is shared by every factory instance; the first thread is
         * PhenixMemoryScheduler0.
         */
        private static final AtomicInteger integer = new AtomicInteger();

        MemoryThreadFactory(final String name) {
            this.name = name;
        }

        @Override
        public Thread newThread(Runnable r) {
            int number = integer.getAndIncrement();
            Thread thread = new Thread(r, name + number);
            thread.setPriority( Thread.NORM_PRIORITY );
            return thread;
        }
    }
}
