/*
 * Runs upload tasks on one shared, lazily built thread pool whose worker threads lower their own
 * Android scheduling priority before running work. Callers use submit2 or getExecutor; both go
 * through double-checked locking on the volatile executor, so the pool is built once per process.
 */
package com.brinoro.implement.pool;

import android.os.Build;

import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 上传任务使用的线程池
 */
public class UploadThreadPool {
    private static volatile ThreadPoolExecutor executor = null;

    public static ThreadPoolExecutor getExecutor() {
        if (executor == null) {
            synchronized (UploadThreadPool.class) {
                if (executor == null) {
                    // The pool keeps 2 core threads and grows to 4 only after the 128-slot queue
                    // is full. threadPriority is already 10 here because static initializers run
                    // before any call.
                    executor = createExecutor(2, 4, 30, 128, new PriorityThreadFactory(threadPriority));
                    if (Build.VERSION.SDK_INT > 8) {
                        // Idle core threads then also end after the 30-second keep-alive.
                        executor.allowCoreThreadTimeOut(true);
                    }
                }
            }
        }
        return executor;
    }

    public static Future<?> submit2(Runnable task) {
        Future<?> future = null;
        try {
            future = getExecutor().submit(task);
        } catch (Throwable e) {
        }
        // Returns null when submission throws, for example when the queue is full and all 4
        // threads are busy.
        return future;
    }

    /**
     * 工作线程的默认优先级，传给 {@link android.os.Process#setThreadPriority(int)}
     */
    private static int threadPriority = 10;

    /**
     * 创建一个执行器.
     *
     * @param timeout           单位{@link TimeUnit#SECONDS}
     * @param queueCapacity     如果不大于0，则为无边界队列
     */
    public static ThreadPoolExecutor createExecutor(int core, int max, int timeout, int queueCapacity, ThreadFactory threadFactory) {
        final LinkedBlockingQueue<Runnable> queue = queueCapacity > 0 ? new LinkedBlockingQueue<Runnable>(queueCapacity) : new LinkedBlockingQueue<Runnable>();
        // keepAliveTime 生效的条件：线程池中的线程数 > 核心线程数
        return new ThreadPoolExecutor(core, max, timeout, TimeUnit.SECONDS, queue, threadFactory);
    }

    public static class PriorityThreadFactory implements ThreadFactory {
        private int priority = 10;
        private final AtomicInteger threadCounter = new AtomicInteger();

        public PriorityThreadFactory(int priority) {
            this.priority = priority;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            // Numbering starts at 0, giving names like "aus work thread:0".
            int tid = threadCounter.getAndIncrement();
            Thread thread = new Thread(runnable, "aus work thread:" + tid) {
                @Override
                public void run() {
                    // Runs inside run() because setThreadPriority without a thread id changes only
                    // the calling thread.
                    android.os.Process.setThreadPriority(PriorityThreadFactory.this.priority);
                    super.run();
                }
            };
            return thread;
        }
    }
}
