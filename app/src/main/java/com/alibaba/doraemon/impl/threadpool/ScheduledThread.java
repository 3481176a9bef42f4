/*
 * Declares delayed and repeating task scheduling, with a Future for each task. The signatures
 * follow java.util.concurrent.ScheduledExecutorService, and each delay or period is read in the
 * given TimeUnit.
 */
package com.alibaba.doraemon.impl.threadpool;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks after a delay or periodically.
 */
public interface ScheduledThread {
    Future<?> schedule(Runnable runnable, long delay, TimeUnit unit);

    <V> Future<V> schedule(Callable<V> callable, long delay, TimeUnit unit);

    Future<?> scheduleAtFixedRate(Runnable command, long initialDelay, long period, TimeUnit unit);

    Future<?> scheduleWithFixedDelay(Runnable command, long initialDelay, long delay, TimeUnit unit);
}
