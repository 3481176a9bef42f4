/*
 * Runs background work on one lazily created scheduled pool held in a static field and shared by
 * all callers; its threads are named BehaviXTaskThread:n and run at priority 1, the minimum.
 * schedule and scheduleAtFixedRate each cancel the caller's previous future if it is still
 * pending. They return the new future for the caller to keep and pass back next time.
 */
package com.taobao.android.behavix.utils;

import android.os.Build;

import com.taobao.android.behavix.safe.BehaviXMonitor;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskExecutor {
    public static TaskExecutor instance = null;
    public static class TBThreadFactory implements ThreadFactory {

        private int priority;

        public TBThreadFactory(int priority) {
            this.priority = priority;
        }

        @Override
        public Thread newThread(Runnable r) {
            // The counter is static, so thread numbers keep rising across every factory instance.
            int number = threadCounter.getAndIncrement();
            Thread thread = new Thread(r, "BehaviXTaskThread"+":" + number);
            thread.setPriority(priority);
            return thread;
        }
    }

    private static ScheduledExecutorService executor;

    private static int threadPriority = 1;

    private static final AtomicInteger threadCounter = new AtomicInteger();

    private TaskExecutor() {

    }

    private synchronized static ScheduledExecutorService getExecutor() {
        if (executor == null) {
            ScheduledThreadPoolExecutor tmpExecutor = new ScheduledThreadPoolExecutor(2,
                new TBThreadFactory(threadPriority));
            // Two core threads that exit after 3000 ms idle once core timeout is allowed, which
            // exists from API 9, so a quiet pool holds no threads.
            tmpExecutor.setKeepAliveTime(3000, TimeUnit.MILLISECONDS);
            if (Build.VERSION.SDK_INT >= 9) {
                tmpExecutor.allowCoreThreadTimeOut(true);
            }
            executor = tmpExecutor;
        }
        return executor;
    }

    public synchronized static TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    public final ScheduledFuture schedule(ScheduledFuture scheduledFuture, Runnable runnable, long delay) {
        if (scheduledFuture != null && !scheduledFuture.isDone()) {
            // Passing true interrupts a running one-shot task, whereas the periodic path passes
            // false and lets a running cycle finish.
            scheduledFuture.cancel(true);
        }
        return getExecutor().schedule(runnable, delay, TimeUnit.MILLISECONDS);
    }

    public final ScheduledFuture scheduleAtFixedRate(ScheduledFuture scheduledFuture, Runnable runnable, long period) {
        if (scheduledFuture != null && !scheduledFuture.isDone()) {
            scheduledFuture.cancel(false);
        }
        // The first run comes 1000 ms after scheduling whatever the period; with period 5000 the
        // task runs at 1 s, 6 s, 11 s.
        return getExecutor().scheduleAtFixedRate(runnable, 1000, period, TimeUnit.MILLISECONDS);
    }

    public void submit(Runnable runnable) {
        try {
            // The returned Future is dropped, so an exception thrown by the task stays inside it;
            // the catch sees only submission failures such as rejection.
            getExecutor().submit(runnable);
        } catch (Throwable throwable) {
            BehaviXMonitor.recordThrowable("TaskExecutor.submit", null, null, throwable);
        }
    }
}
