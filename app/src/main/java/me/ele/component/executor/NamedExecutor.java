/*
 * Wraps a fixed-size ThreadPoolExecutor whose threads are named after the executor. The
 * constructor resolves name, size and factory through the getters before it builds the pool, so
 * defaults apply: an empty name becomes EleExecutors, a non-positive size becomes unbounded, and a
 * null factory becomes the counter-based one.
 */
package me.ele.component.executor;

import android.text.TextUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class NamedExecutor {

    private ExecutorService executor;
    private String name;
    /**
     * Every constructor replaces this initial 3 with its argument.
     */
    private int poolSize = 3;
    private ThreadFactory threadFactory;
    private ThreadFactory defaultThreadFactory = new ThreadFactory() {
        private final AtomicLong threadCounter = new AtomicLong(1);

        @Override
        public Thread newThread(Runnable runnable) {
            // Threads are numbered from 1 within each executor, so the second thread of an unnamed
            // executor is EleExecutors-2.
            return new Thread(
                    runnable,
                    getName() + "-" + threadCounter.getAndIncrement()
            );
        }
    };
    private static String DEFAULT_NAME = "EleExecutors";

    public NamedExecutor(int poolSize) {
        this(null, poolSize);
    }

    public NamedExecutor(String name, int poolSize) {
        this(name, poolSize, null);
    }

    public NamedExecutor(String name, int poolSize, ThreadFactory threadFactory) {
        this.name = name;
        this.poolSize = poolSize;
        this.threadFactory = threadFactory;
        int size = getPoolSize();
        // Core and maximum sizes are equal and the queue is unbounded, so extra tasks wait in the
        // queue instead of starting new threads.
        this.executor = new ThreadPoolExecutor(size, size, 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(), getThreadFactory());
    }

    public String getName() {
        if (TextUtils.isEmpty(name)) {
            return DEFAULT_NAME;
        }
        return name;
    }

    public int getPoolSize() {
        return poolSize <= 0 ? Integer.MAX_VALUE : poolSize;
    }

    public ThreadFactory getThreadFactory() {
        return threadFactory == null ? defaultThreadFactory : threadFactory;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    public void execute(Runnable command) {
        executor.execute(command);
    }
}
