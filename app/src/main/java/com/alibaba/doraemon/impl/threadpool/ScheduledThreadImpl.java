/*
 * Forwards delayed and repeating task requests to the process-wide TaskRunner singleton and hands
 * back the Future that TaskRunner returns. The object keeps no state of its own, so any number of
 * instances share one runner, and the returned Future is the caller's handle on each scheduled
 * task.
 */
package com.alibaba.doraemon.impl.threadpool;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * 线程池实现
 *
 */
public class ScheduledThreadImpl implements ScheduledThread {
    /**
     * When AndroidInstantRuntime.support accepts this hook for a method's id, that method returns
     * the result of ipc$dispatch and skips its own body; otherwise the forwarding code below runs.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(270438192);
        ReportUtil.addClassCallTime(689811696);
    }

    /**
     * Protected, so instances are built from within this package, for example by
     * ScheduledThreadFetcher.getArtifact.
     */
    protected ScheduledThreadImpl() {
        super();
    }

    @Override
    public Future<?> schedule(Runnable runnable, long delay, TimeUnit unit) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154509")) {
            // The delay is boxed into a Long because dispatch arguments travel in an Object array.
            return (Future) ipChange.ipc$dispatch("154509", new Object[]{this, runnable, new Long(delay), unit});
        }
        return TaskRunner.getInstance().schedule(runnable, delay, unit);
    }

    @Override
    public <V> Future<V> schedule(Callable<V> callable, long delay, TimeUnit unit) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154535")) {
            return (Future) ipChange.ipc$dispatch("154535", new Object[]{this, callable, new Long(delay), unit});
        }
        return TaskRunner.getInstance().schedule(callable, delay, unit);
    }

    @Override
    public Future<?> scheduleAtFixedRate(Runnable command, long initialDelay, long period, TimeUnit unit) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154557")) {
            return (Future) ipChange.ipc$dispatch("154557", new Object[]{this, command, new Long(initialDelay), new Long(period), unit});
        }
        // Initial delay, period and unit are passed through unchanged; the difference between
        // fixed-rate and fixed-delay repetition is decided inside TaskRunner.
        return TaskRunner.getInstance().scheduleAtFixedRate(command, initialDelay, period, unit);
    }

    @Override
    public Future<?> scheduleWithFixedDelay(Runnable command, long initialDelay, long delay, TimeUnit unit) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154567")) {
            return (Future) ipChange.ipc$dispatch("154567", new Object[]{this, command, new Long(initialDelay), new Long(delay), unit});
        }
        return TaskRunner.getInstance().scheduleWithFixedDelay(command, initialDelay, delay, unit);
    }

}
