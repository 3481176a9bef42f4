/*
 * Wraps a fixed-size ThreadPoolExecutor whose threads come from a caller-supplied factory or, by
 * default, are named after the pool with a running number. The executor is built once in the
 * constructor, so name, size and factory are fixed from then on.
 */
package me.ele.component.executor;

import android.text.TextUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class NamedThreadPool {

    private static String defaultName = "EleExecutors";

    private String poolName;

    private int poolSize = 3;

    private ThreadFactory factory;

    private ExecutorService executor;

    public NamedThreadPool(int poolSize) {
        this(null, poolSize);
    }

    public NamedThreadPool(String poolName, int poolSize) {
        this(poolName, poolSize, null);
    }

    public NamedThreadPool(String poolName, int poolSize, ThreadFactory factory) {
        this.poolName = poolName;
        this.poolSize = poolSize;
        this.factory = factory;

        // The getters read the fields just assigned, and defaultFactory is already set because
        // field initializers run before this constructor body.
        int size = this.getPoolSize();
        // Core and maximum are equal with an unbounded queue, so no threads beyond size are
        // created and excess tasks wait in the queue; when size is Integer.MAX_VALUE each execute
        // starts a new thread instead.
        executor = new ThreadPoolExecutor(size, size, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), this.getThreadFactory());
    }

    public String getPoolName() {
        if (TextUtils.isEmpty(poolName)) {
            return defaultName;
        }
        return poolName;
    }

    // A non-positive size means an unbounded pool.
    public int getPoolSize() {
        return poolSize <= 0 ? Integer.MAX_VALUE : poolSize;
    }

    private ThreadFactory defaultFactory = new ThreadFactory() {
        // Counts per pool from 1, so an unnamed pool's threads are EleExecutors-1, EleExecutors-2
        // and so on.
        private final AtomicLong threadCounter = new AtomicLong(1L);

        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, getPoolName() + "-" + threadCounter.getAndIncrement());
        }
    };

    public ThreadFactory getThreadFactory() {
        if (factory == null) {
            return defaultFactory;
        } else {
            return factory;
        }
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

}
