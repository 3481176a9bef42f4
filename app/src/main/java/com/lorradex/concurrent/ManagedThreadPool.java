package com.lorradex.concurrent;

import com.lorradex.thread3.TaskExecutor2;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The pool that does the work for a pool wrapper. A rejected task is reported to the handler as
 * rejected by the wrapper, and release() shuts the pool down once the wrapper is gone.
 */
public class ManagedThreadPool extends ThreadPoolExecutor implements TaskExecutor2 {

    public final ThreadPoolExecutor owner;

    public ManagedThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                             BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory,
                             final RejectedExecutionHandler handler, final ThreadPoolExecutor owner) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory,
                new RejectedExecutionHandler() {
                    @Override
                    public void rejectedExecution(Runnable task, ThreadPoolExecutor executor) {
                        handler.rejectedExecution(task, owner != null ? owner : executor);
                    }
                });
        this.owner = owner;
    }

    public void release() {
        shutdown();
    }
}
