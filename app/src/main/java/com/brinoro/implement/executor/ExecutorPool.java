/*
 * Runs background tasks on one shared thread pool, created on first use. getExecutor builds it
 * once under a lock, and submit2 passes tasks to it and hides any failure. createExecutor and
 * NamedThreadFactory2 supply the queue and the threads.
 */
package com.brinoro.implement.executor;

import android.os.Build;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ExecutorPool {
    private static int threadPriority = android.os.Process.THREAD_PRIORITY_BACKGROUND;//factory thread优先级
    /**
     * Volatile so the double-checked null test never sees a half-built pool.
     */
    private volatile static ThreadPoolExecutor executor;
    public static ThreadPoolExecutor getExecutor() {
        if (executor == null) {
            synchronized (ExecutorPool.class) {
                if (executor == null) {
                    // Extra threads start only after the 128-slot queue fills, so with all four
                    // threads busy and 128 queued, the 133rd task is rejected.
                    executor = createExecutor(2, 4, 30, 128, new NamedThreadFactory2(threadPriority));
                    if (Build.VERSION.SDK_INT > 8) {
                        // Idle core threads also exit after 30 seconds, leaving an unused pool
                        // threadless.
                        executor.allowCoreThreadTimeOut(true);
                    }
                }
            }
        }
        return executor;
    }
    public static Future<?> submit2(Runnable action) {
        try {
            return getExecutor().submit(action);
        } catch (Throwable e) {
            // Rejection or any other failure returns null, so callers must check.
            return null;
        }
    }

    public static ThreadPoolExecutor createExecutor(int coreSize, int maxSize, int keepAliveTime, int queueSize, ThreadFactory threadFactory) {
        BlockingQueue<Runnable> blockingQueue;
        // Zero or negative means unbounded, so the pool never grows past coreSize.
        if (queueSize > 0) {
            blockingQueue = new LinkedBlockingQueue<>(queueSize);
        } else {
            blockingQueue = new LinkedBlockingQueue<>();
        }

        return new ThreadPoolExecutor(coreSize, maxSize, keepAliveTime,
                TimeUnit.SECONDS, blockingQueue,
                threadFactory);
    }

    public static class NamedThreadFactory2 implements ThreadFactory {
        private int priority = android.os.Process.THREAD_PRIORITY_BACKGROUND;
        private final AtomicInteger counter = new AtomicInteger();

        public NamedThreadFactory2(int priority) {
            this.priority = priority;
        }

        @Override
        public Thread newThread(final Runnable r) {
            final int threadId = counter.getAndIncrement();
            Thread thread = new Thread(r, "aus work thread:" + threadId) {
                @Override
                public void run() {
                    // setThreadPriority affects the calling thread, so it must run inside the new
                    // thread.
                    android.os.Process.setThreadPriority(priority);
                    super.run();
                }
            };
            return thread;
        }
    }
}
