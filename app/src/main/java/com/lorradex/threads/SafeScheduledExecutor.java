/*
 * Scheduled executor that wraps every thread factory it is given and, while
 * ExecutorFactory.instance reports enabled, guards scheduling against OutOfMemoryError. The
 * constructor and setThreadFactory both wrap the factory in ThreadFactoryWrapper with 8. If
 * enabled at construction, configureTimeout lets core threads time out with a keep-alive of at
 * least 10 seconds; the public setters for both settings are no-ops in all cases, so that setup
 * cannot be changed later. Each schedule method reads the flag on every call, and if scheduling
 * throws OutOfMemoryError, the task goes to ExecutorFactory.instance.fallbackScheduler() and that
 * scheduler's future is returned.
 */
package com.lorradex.threads;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.concurrent.ThreadFactoryWrapper;
import com.lorradex.thread3.ExecutorFactory;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Scheduled executor that falls back to another scheduler when out of memory.
 */
@VersionInfo({0, 1, 669, 21})
public class SafeScheduledExecutor extends ScheduledThreadPoolExecutor {
    public SafeScheduledExecutor(int corePoolSize, ThreadFactory threadFactory) {
        super(corePoolSize, 
              new ThreadFactoryWrapper(threadFactory, 8));
        // Runs after super so the pool exists, and it uses the super setters directly because this
        // class's own overrides ignore every call.
        configureTimeout();
    }

    @Override
    public void setThreadFactory(ThreadFactory threadFactory) {
        // A factory set later is wrapped the same way as in the constructor, so pool threads
        // always come from a wrapper, even if the argument is already one.
        threadFactory = new ThreadFactoryWrapper(threadFactory, 
                                                 8);
        super.setThreadFactory(threadFactory);
    }
    
    private void configureTimeout() {
        if (ExecutorFactory.instance.isEnabled() 
                && !allowsCoreThreadTimeOut()) {
            long keepAliveTime = getKeepAliveTime(TimeUnit.SECONDS);
            // Raises short keep-alives, so 0 seconds becomes 10 while 30 stays 30; it is set
            // before core timeout is turned on because ThreadPoolExecutor rejects core timeout
            // while keep-alive is zero.
            keepAliveTime = Math.max(10, keepAliveTime);
            super.setKeepAliveTime(keepAliveTime, TimeUnit.SECONDS);
            super.allowCoreThreadTimeOut(true);
        }
    }
    
    @Override
    public ScheduledFuture<?> schedule(Runnable command, long delay, TimeUnit unit) {
        // When disabled, an OutOfMemoryError from scheduling reaches the caller unchanged.
        if (!ExecutorFactory.instance.isEnabled()) {
            return super.schedule(command, delay, unit);
        }
        
        try {
            return super.schedule(command, delay, unit);
        } catch (OutOfMemoryError t) {
            // The returned future belongs to the fallback scheduler, so shutting this executor
            // down does not stop the task, and it never sits in this executor's queue.
            return ExecutorFactory.instance
                    .fallbackScheduler().schedule(command, delay, unit);
        }
    }
    
    @Override
    public ScheduledFuture<?> scheduleAtFixedRate(Runnable command, long initialDelay, 
                                                  long period, TimeUnit unit) {
        if (!ExecutorFactory.instance.isEnabled()) {
            return super.scheduleAtFixedRate(command, initialDelay, period, unit);
        }
        
        try {
            return super.scheduleAtFixedRate(command, initialDelay, period, unit);
        } catch (OutOfMemoryError t) {
            // Every later run of the periodic task then happens on the fallback scheduler rather
            // than in this pool.
            return ExecutorFactory.instance
                    .fallbackScheduler().scheduleAtFixedRate(command, initialDelay, 
                                                                period, unit);
        }
    }
    
    @Override
    public ScheduledFuture<?> scheduleWithFixedDelay(Runnable command, long initialDelay, 
                                                     long delay, TimeUnit unit) {
        if (!ExecutorFactory.instance.isEnabled()) {
            return super.scheduleWithFixedDelay(command, initialDelay, delay, unit);
        }
        
        try {
            return super.scheduleWithFixedDelay(command, initialDelay, delay, unit);
        } catch (OutOfMemoryError t) {
            return ExecutorFactory.instance
                    .fallbackScheduler().scheduleWithFixedDelay(command, initialDelay, 
                                                                delay, unit);
        }
    }
    
    @Override
    public <V> ScheduledFuture<V> schedule(Callable<V> command, long delay, TimeUnit unit) {
        if (!ExecutorFactory.instance.isEnabled()) {
            return super.schedule(command, delay, unit);
        }
        
        try {
            return super.schedule(command, delay, unit);
        } catch (OutOfMemoryError t) {
            return ExecutorFactory.instance
                    .fallbackScheduler().schedule(command, delay, unit);
        }
    }

    // Ignored; core thread timeout is set up in configureTimeout.
    @Override
    public void allowCoreThreadTimeOut(boolean value) {
    }

    // Ignored; keep-alive time is set up in configureTimeout.
    @Override
    public void setKeepAliveTime(long time, TimeUnit unit) {
    }

}
