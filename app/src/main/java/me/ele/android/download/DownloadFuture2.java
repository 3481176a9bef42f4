/*
 * Wraps the Future of a submitted download so that cancelling it also flags the DownloadTask2
 * itself, while the state and result queries pass straight to the wrapped Future. Each method
 * first checks whether the IpChange runtime supports a replacement for it, and if so returns the
 * dispatched result instead of running its own body.
 */
package me.ele.android.download;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class DownloadFuture2<V> implements Future<V> {

    private static transient IpChange $ipChange;
    private final DownloadTask2 task;
    private final Future<V> future;

    public DownloadFuture2(DownloadTask2 task, Future<V> future) {
        this.task = task;
        this.future = future;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "144961")) {
            return (Boolean) change.ipc$dispatch("144961", new Object[]{this, mayInterruptIfRunning});
        }
        // The task is flagged first because Future.cancel only interrupts a running thread when
        // asked to, and an uninterrupted download would keep looping; the flag makes the read loop
        // in DownloadTask2 stop at its next check.
        task.cancel();
        return future.cancel(mayInterruptIfRunning);
    }

    @Override
    public boolean isCancelled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145002")) {
            return (Boolean) change.ipc$dispatch("145002", new Object[]{this});
        }
        return future.isCancelled();
    }

    @Override
    public boolean isDone() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "145014")) {
            return (Boolean) change.ipc$dispatch("145014", new Object[]{this});
        }
        return future.isDone();
    }

    @Override
    public V get() throws ExecutionException, InterruptedException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "144978")) {
            return (V) change.ipc$dispatch("144978", new Object[]{this});
        }
        return future.get();
    }

    @Override
    public V get(long timeout, TimeUnit unit) throws ExecutionException, InterruptedException, TimeoutException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "144987")) {
            return (V) change.ipc$dispatch("144987", new Object[]{this, timeout, unit});
        }
        // The timed wait throws TimeoutException if the download is unfinished, without cancelling
        // the task.
        return future.get(timeout, unit);
    }
}
