/*
 * One shared pool serves every caller; its queue is unbounded, so submit never rejects a task for
 * capacity, and at most two tasks run at once.
 */
package com.alibaba.analytics.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Background pool for analytics work: up to two threads, which exit after a minute idle.
 */
public class TaskExecutor {

    private static final TaskExecutor INSTANCE = new TaskExecutor();

    private final ExecutorService pool;

    private TaskExecutor() {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(2, 2, 60, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        // Lets even the two core threads exit when idle; the next submit starts them again.
        executor.allowCoreThreadTimeOut(true);
        pool = executor;
    }

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public Future<?> submit(Runnable task) {
        return pool.submit(task);
    }
}
