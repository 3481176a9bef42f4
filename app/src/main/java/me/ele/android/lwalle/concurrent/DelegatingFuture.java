/*
 * Wraps another Future and forwards each call to it, so the wrapper reports the delegate's state
 * and result unchanged. The only added behavior is in the timed get, which turns an unusable
 * timeout into an untimed wait.
 */
package me.ele.android.lwalle.concurrent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class DelegatingFuture<T> implements Future<T> {

    private static transient IpChange $ipChange;
    /**
     * Set once in the constructor and read by every method.
     */
    private final Future<T> delegate;

    public DelegatingFuture(Future<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145565")) {
            return (Boolean) ipChange.ipc$dispatch("145565", new Object[] { this, mayInterruptIfRunning });
        }
        // Cancellation goes straight to the delegate, so isCancelled and isDone on the wrapper
        // always match the delegate's answers.
        return delegate.cancel(mayInterruptIfRunning);
    }

    @Override
    public boolean isCancelled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145613")) {
            return (Boolean) ipChange.ipc$dispatch("145613", new Object[] { this });
        }
        return delegate.isCancelled();
    }

    @Override
    public boolean isDone() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145619")) {
            return (Boolean) ipChange.ipc$dispatch("145619", new Object[] { this });
        }
        return delegate.isDone();
    }

    @Override
    public T get() throws ExecutionException, InterruptedException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145584")) {
            return (T) ipChange.ipc$dispatch("145584", new Object[] { this });
        }
        return delegate.get();
    }

    @Override
    public T get(long timeout, TimeUnit unit) throws ExecutionException, InterruptedException, TimeoutException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145593")) {
            return (T) ipChange.ipc$dispatch("145593", new Object[] { this, timeout, unit });
        }
        // 没有有效的超时参数时退回到不限时等待
        if (unit == null || timeout < 0) {
            // For example get(-1, SECONDS) or get(5, null) blocks until the delegate completes
            // instead of passing those arguments on; a timeout of 0 counts as valid and takes the
            // timed call.
            return delegate.get();
        }
        // A TimeoutException from the delegate reaches the caller unchanged when the wait runs
        // out.
        return delegate.get(timeout, unit);
    }
}
