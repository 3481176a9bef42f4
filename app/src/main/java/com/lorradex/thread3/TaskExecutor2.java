package com.lorradex.thread3;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * The calls of a thread pool that a pool wrapper forwards to the pool doing the work.
 */
public interface TaskExecutor2 extends ExecutorService {

    boolean isTerminating();

    void setThreadFactory(ThreadFactory threadFactory);

    ThreadFactory getThreadFactory();

    void setRejectedExecutionHandler(RejectedExecutionHandler handler);

    RejectedExecutionHandler getRejectedExecutionHandler();

    void setCorePoolSize(int corePoolSize);

    int getCorePoolSize();

    boolean prestartCoreThread();

    int prestartAllCoreThreads();

    boolean allowsCoreThreadTimeOut();

    void allowCoreThreadTimeOut(boolean allowTimeout);

    void setMaximumPoolSize(int maximumPoolSize);

    int getMaximumPoolSize();

    void setKeepAliveTime(long time, TimeUnit unit);

    long getKeepAliveTime(TimeUnit unit);

    BlockingQueue<Runnable> getQueue();

    boolean remove(Runnable task);

    void purge();

    int getPoolSize();

    int getActiveCount();

    int getLargestPoolSize();

    long getTaskCount();

    long getCompletedTaskCount();

    List<Runnable> shutdownNow();
}
