/*
 * Runs LTracker background work. The interface offers immediate, delayed, periodic and
 * Future-returning submission, and its DEFAULT implementation sends every call to one shared
 * ScheduledThreadPoolExecutor. That executor keeps five core threads and an unbounded queue, so
 * work beyond five running tasks waits rather than being rejected. Its daemon threads are named
 * LTracker_1, LTracker_2 and so on, and do not keep the process alive. The interface has no
 * shutdown method, so the pool stays open for as long as DEFAULT is reachable.
 */
package com.ralrolia.android.ltracker.thread;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public interface LTrackerThreadService {

    LTrackerThreadService DEFAULT = new LTrackerThreadService() {
        private static transient IpChange $ipChange;

        private final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
            private static transient IpChange $ipChange;

            // Starts at 1, and getAndIncrement gives each new thread a distinct suffix even when
            // threads are created at the same time.
            private final AtomicInteger threadNumber = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                if (AndroidInstantRuntime.support($ipChange, "94259")) {
                    return (Thread) $ipChange.ipc$dispatch("94259", new Object[]{this, r});
                }
                Thread thread = new Thread(r, "LTracker_" + threadNumber.getAndIncrement());
                // Daemon threads let the JVM exit while tasks are still queued or running.
                thread.setDaemon(true);
                thread.setPriority(Thread.NORM_PRIORITY);
                return thread;
            }
        };

        private final ScheduledThreadPoolExecutor mExecutor = new ScheduledThreadPoolExecutor(5, THREAD_FACTORY);


        // ScheduledThreadPoolExecutor runs execute as a zero-delay scheduled task, so an exception
        // thrown by the runnable is held in an unseen future rather than reaching the thread.
        @Override
        public void execute(Runnable runnable) {
            if (AndroidInstantRuntime.support($ipChange, "94187")) {
                $ipChange.ipc$dispatch("94187", new Object[]{this, runnable});
                return;
            }
            mExecutor.execute(runnable);
        }

        @Override
        public ScheduledFuture<?> schedule(Runnable command, int delay, TimeUnit unit) {
            if (AndroidInstantRuntime.support($ipChange, "94194")) {
                return (ScheduledFuture) $ipChange.ipc$dispatch("94194", new Object[]{this, command, delay, unit});
            }
            return mExecutor.schedule(command, delay, unit);
        }

        @Override
        public ScheduledFuture<?> scheduleAtFixedRate(Runnable command, long initialDelay, long period, TimeUnit unit) {
            if (AndroidInstantRuntime.support($ipChange, "94205")) {
                return (ScheduledFuture) $ipChange.ipc$dispatch("94205", new Object[]{this, command, initialDelay, period, unit});
            }
            return mExecutor.scheduleAtFixedRate(command, initialDelay, period, unit);
        }

        @Override
        public ScheduledFuture<?> scheduleWithFixedDelay(Runnable command, long initialDelay, long delay, TimeUnit unit) {
            if (AndroidInstantRuntime.support($ipChange, "94218")) {
                return (ScheduledFuture) $ipChange.ipc$dispatch("94218", new Object[]{this, command, initialDelay, delay, unit});
            }
            return mExecutor.scheduleWithFixedDelay(command, initialDelay, delay, unit);
        }

        @Override
        public <T> Future<T> submit(Callable<T> callable) {
            if (AndroidInstantRuntime.support($ipChange, "94228")) {
                return (Future) $ipChange.ipc$dispatch("94228", new Object[]{this, callable});
            }
            return mExecutor.submit(callable);
        }

        @Override
        public Future<?> submit(Runnable runnable) {
            if (AndroidInstantRuntime.support($ipChange, "94246")) {
                return (Future) $ipChange.ipc$dispatch("94246", new Object[]{this, runnable});
            }
            return mExecutor.submit(runnable);
        }
    };

    void execute(Runnable runnable);

    ScheduledFuture<?> schedule(Runnable command, int delay, TimeUnit unit);

    ScheduledFuture<?> scheduleAtFixedRate(Runnable command, long initialDelay, long period, TimeUnit unit);

    ScheduledFuture<?> scheduleWithFixedDelay(Runnable command, long initialDelay, long delay, TimeUnit unit);

    <T> Future<T> submit(Callable<T> task);

    Future<?> submit(Runnable task);
}
