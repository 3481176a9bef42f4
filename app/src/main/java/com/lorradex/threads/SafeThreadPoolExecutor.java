/*
 * Thread pool that wraps its queue in SafeBlockingQueue and its thread factory in
 * ThreadFactoryWrapper with 2, and, while ExecutorFactory.instance reports enabled, adds timeout
 * tuning and a fallback on OutOfMemoryError. At construction, unless core timeout is already on,
 * configureTimeout caps the keep-alive between 1 and 20 seconds and lets core threads time out,
 * then registers the pool with ThreadPoolManager.INSTANCE. The submit and execute overrides try
 * this pool first; on OutOfMemoryError they ask ThreadPoolManager for an executor keyed by
 * "PThreadPoolExecutor" and this pool's queue name, hand the task over if one comes back, and
 * otherwise rethrow.
 */
package com.lorradex.threads;

import com.lorradex.concurrent.SafeBlockingQueue;
import com.lorradex.concurrent.ThreadFactoryWrapper;
import com.lorradex.thread3.ExecutorFactory;
import com.lorradex.thread3.ThreadPoolManager;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import com.lorradex.annotation.VersionInfo;

@VersionInfo({0, 1, 669, 72})
public class SafeThreadPoolExecutor extends DelegatingThreadPool {
    public SafeThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime,
                                  TimeUnit unit, BlockingQueue<Runnable> workQueue,
                                  ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, 
              new SafeBlockingQueue<Runnable>(workQueue), 
              new ThreadFactoryWrapper(threadFactory, 2));
        // Called from both constructors, so the flag is read once here; a pool built while
        // disabled is never retuned or registered.
        configureTimeout();
    }
    
    public SafeThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime,
                                  TimeUnit unit, BlockingQueue<Runnable> workQueue, 
                                  ThreadFactory threadFactory, RejectedExecutionHandler 
                                  handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, 
              new SafeBlockingQueue<Runnable>(workQueue), 
              new ThreadFactoryWrapper(threadFactory, 2), handler);
        configureTimeout();
    }
    
    private void configureTimeout() {
        if (ExecutorFactory.instance.isEnabled()) {
            if (!this.allowsCoreThreadTimeOut()) {
                // Keep-alive is set first because ThreadPoolExecutor refuses core timeout while
                // keep-alive is zero, and the clamp keeps it at 1 second or more.
                setKeepAliveTime(clampKeepAlive(20L), 
                                 TimeUnit.SECONDS);
                try {
                    // Calls super because this class's own override ignores the call; any failure
                    // is swallowed, which leaves core threads without timeout while construction
                    // still succeeds.
                    super.allowCoreThreadTimeOut(true);
                } catch (Throwable t) {
                    // ignored
                }
            }
            
            // Registration happens even when core timeout was already on before this method ran.
            ThreadPoolManager.INSTANCE.register(this);
        }
    }
    
    @Override
    public void setThreadFactory(ThreadFactory threadFactory) {
        threadFactory = new ThreadFactoryWrapper(threadFactory, 
                                                 2);
        super.setThreadFactory(threadFactory);
    }
    
    private ExecutorService fallbackExecutor() {
        // The name is looked up for whatever getQueue returns; acquire may give null, and each of
        // the four callers checks for that.
        String queueName = ThreadPoolManager.INSTANCE.queueName(getQueue());
        return ThreadPoolManager.INSTANCE.acquire("PThreadPoolExecutor", queueName);
    }
    
    @Override
    public <T> Future<T> submit(Callable<T> task) {
        if (!ExecutorFactory.instance.isEnabled()) {
            return (Future) super.submit(task);
        }
        
        try {
            return (Future) super.submit(task);
        } catch (OutOfMemoryError t) {
            ExecutorService fallback = fallbackExecutor();
            if (fallback != null) {
                return fallback.submit(task);
            }
            // With no fallback executor, the original error propagates just as it does when the
            // flag is disabled.
            throw t;
        }
    }
    
    @Override
    public <T> Future<T> submit(Runnable task, T result) {
        if (!ExecutorFactory.instance.isEnabled()) {
            return (Future) super.submit(task, result);
        }
        
        try {
            return (Future) super.submit(task, result);
        } catch (OutOfMemoryError t) {
            ExecutorService fallback = fallbackExecutor();
            if (fallback != null) {
                return fallback.submit(task, result);
            }
            throw t;
        }
    }
    
    @Override
    public Future<?> submit(Runnable task) {
        if (!ExecutorFactory.instance.isEnabled()) {
            return (Future<?>) super.submit(task);
        }
        
        try {
            return (Future<?>) super.submit(task);
        } catch (OutOfMemoryError t) {
            ExecutorService fallback = fallbackExecutor();
            if (fallback != null) return fallback.submit(task);

            throw t;
        }
    }
    
    @Override
    public void execute(Runnable task) {
        if (!ExecutorFactory.instance.isEnabled()) {
            super.execute(task);
            return;
        }
        
        try {
            super.execute(task);
        } catch (OutOfMemoryError t) {
            ExecutorService fallback = fallbackExecutor();
            if (fallback != null) {
                fallback.execute(task);
                return;
            }
            throw t;
        }
    }
    
    private long clampKeepAlive(long keepAliveTime) {
        // Takes the smaller of the requested and current keep-alive in whole seconds, never under
        // 1, so a 60 s pool gets 20, while PoolAsyncTask's 3 ms truncates to 0 and becomes 1.
        long min = Math.min(keepAliveTime, getKeepAliveTime(TimeUnit.SECONDS));
        long result = min > 1 ? min : 1;
        return result;
    }

    // Ignored; core thread timeout is set up in configureTimeout.
    @Override
    public void allowCoreThreadTimeOut(boolean value) {
    }
}
