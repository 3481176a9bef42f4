/*
 * Wraps a fixed-size ThreadPoolExecutor that uses an unbounded LinkedBlockingQueue, and falls back
 * to a default name, size and thread factory when none is given. The constructor resolves the size
 * and factory once, so later changes cannot reach the pool. execute hands tasks to that pool.
 */
package me.ele.component.executor;

import android.text.TextUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class EleExecutor {
    /**
     * Shared by all instances, and used whenever name is null or empty.
     */
    private static String defaultName = "EleExecutors";
    private int poolSize = 3;
    private String name;
    /**
     * Threads are named from getName() plus a per-instance counter that starts at 1, e.g.
     * "EleExecutors-1", "EleExecutors-2".
     */
    private ThreadFactory defaultThreadFactory = new ThreadFactory() {
        private final AtomicLong threadCounter = new AtomicLong(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, getName() + "-" + threadCounter.getAndIncrement());
        }
    };
    private ThreadFactory threadFactory;
    private ExecutorService executor;

    /**
     * The fields must be assigned before getPoolSize and getThreadFactory are called, since both
     * read them. Core and maximum size are equal and keep-alive is zero, so threads stay alive and
     * tasks beyond the pool size wait in the unbounded queue.
     */
    public EleExecutor(String name, int poolSize, ThreadFactory threadFactory) {
        this.name = name;
        this.poolSize = poolSize;
        this.threadFactory = threadFactory;
        int size = getPoolSize();
        executor = new ThreadPoolExecutor(size, size, 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(), getThreadFactory());
    }

    public EleExecutor(int poolSize) {
        this(null, poolSize);
    }

    public EleExecutor(String name, int poolSize) {
        this(name, poolSize, null);
    }

    /**
     * @return the name of this executor
     */
    public String getName() {
        if (TextUtils.isEmpty(name)) {
            return defaultName;
        } else {
            return name;
        }
    }

    /**
     * @return the pool size of this executor; a non-positive size means unbounded
     */
    public int getPoolSize() {
        // For example, a poolSize of 0 or -1 yields Integer.MAX_VALUE, which the constructor uses
        // as both the core and the maximum size.
        return (poolSize <= 0) ? Integer.MAX_VALUE : poolSize;
    }

    /**
     * @return the thread factory of this executor
     */
    public ThreadFactory getThreadFactory() {
        return (threadFactory == null) ? defaultThreadFactory : threadFactory;
    }

    /**
     * Callers can shut the returned service down. After that, execute is rejected by the pool's
     * default abort policy, which throws RejectedExecutionException.
     */
    public ExecutorService getExecutor() {
        return executor;
    }

    public void execute(Runnable command) {
        executor.execute(command);
    }
}
