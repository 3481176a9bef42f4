/*
 * Every method answers immediately without waiting. The only state is the flag that cancel sets
 * and isCancelled reads; isDone and get ignore it.
 */
package me.ele.android.lwalle.concurrent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 已完成且没有结果的 Future；cancel 只记录取消标记。
 */
public class CancelableFuture<T> implements Future<T> {

    private static transient IpChange $ipChange;
    /**
     * Starts false and only ever changes to true.
     */
    private boolean cancelled;

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145566")) {
            return (Boolean) ipChange.ipc$dispatch("145566", new Object[] { this, mayInterruptIfRunning });
        }
        // mayInterruptIfRunning is ignored, since no work runs; true is returned on every call,
        // including repeated ones.
        cancelled = true;
        return true;
    }

    @Override
    public boolean isCancelled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145629")) {
            return (Boolean) ipChange.ipc$dispatch("145629", new Object[] { this });
        }
        return cancelled;
    }

    @Override
    public boolean isDone() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145653")) {
            return (Boolean) ipChange.ipc$dispatch("145653", new Object[] { this });
        }
        // Reports done whether or not cancel was called.
        return true;
    }

    @Override
    public T get() throws ExecutionException, InterruptedException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145597")) {
            return (T) ipChange.ipc$dispatch("145597", new Object[] { this });
        }
        // Returns null at once, also after cancel, and never throws the declared exceptions.
        return null;
    }

    @Override
    public T get(long timeout, TimeUnit unit) throws ExecutionException, InterruptedException,
            TimeoutException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145614")) {
            return (T) ipChange.ipc$dispatch("145614", new Object[] { this, timeout, unit });
        }
        // The timeout and unit are not read; the result is null at once.
        return null;
    }
}
