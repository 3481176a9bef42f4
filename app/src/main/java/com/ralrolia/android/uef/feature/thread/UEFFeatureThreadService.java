/*
 * Provides a small executor facade for UEF feature work. DEFAULT backs every method with one
 * shared ScheduledThreadPoolExecutor, created when the interface is first initialized. Calls go
 * straight through, so returned futures, scheduling and rejection follow the JDK executor's rules.
 */
package com.ralrolia.android.uef.feature.thread;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public interface UEFFeatureThreadService {


    <T> Future<T> submit(Callable<T> task);

    Future<?> submit(Runnable task);

    void execute(Runnable command);

    ScheduledFuture<?> schedule(Runnable command, int delay, TimeUnit unit);

    /**
     * Fixed rate counts each period from the start of a run, while fixed delay counts from the end
     * of the previous run.
     */
    ScheduledFuture<?> scheduleAtFixedRate(Runnable command, long initialDelay, long period, TimeUnit unit);

    ScheduledFuture<?> scheduleWithFixedDelay(Runnable command, long initialDelay, long delay, TimeUnit unit);

    UEFFeatureThreadService DEFAULT = new UEFFeatureThreadService() {

        // Threads are named UEFFeature_1, UEFFeature_2 and so on from a shared counter. They are
        // daemon threads, so pending or periodic tasks do not keep the JVM from exiting.
        private final ThreadFactory THREAD_FACTORY = new ThreadFactory() {

            private final AtomicInteger threadNumber = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "UEFFeature_" + threadNumber.getAndIncrement());
                thread.setDaemon(true);
                thread.setPriority(Thread.NORM_PRIORITY);
                return thread;
            }
        };

        // With a core size of 3 and the executor's unbounded queue, at most three tasks run at
        // once, and further submissions wait in the queue rather than starting new threads.
        private final ScheduledThreadPoolExecutor mExecutor = new ScheduledThreadPoolExecutor(
                3, THREAD_FACTORY);

        @Override
        public <T> Future<T> submit(Callable<T> task) {
            return mExecutor.submit(task);
        }

        @Override
        public Future<?> submit(Runnable task) {
            return mExecutor.submit(task);
        }

        @Override
        public void execute(Runnable command) {
            mExecutor.execute(command);
        }

        @Override
        public ScheduledFuture<?> schedule(Runnable command, int delay, TimeUnit unit) {
            return mExecutor.schedule(command, delay, unit);
        }

        @Override
        public ScheduledFuture<?> scheduleAtFixedRate(Runnable command, long initialDelay, long period, TimeUnit unit) {
            return mExecutor.scheduleAtFixedRate(command, initialDelay, period, unit);
        }

        @Override
        public ScheduledFuture<?> scheduleWithFixedDelay(Runnable command, long initialDelay, long delay, TimeUnit unit) {
            return mExecutor.scheduleWithFixedDelay(command, initialDelay, delay, unit);
        }
    };
}
