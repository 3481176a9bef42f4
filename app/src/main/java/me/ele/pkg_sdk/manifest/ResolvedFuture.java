/*
 * Wraps a value that is already known in the Future interface. Unless an IpChange handler takes
 * the call, cancel and isCancelled return false, isDone returns true, and both get overloads
 * return the stored value at once without blocking or throwing.
 */
package me.ele.pkg_sdk.manifest;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 目标 Future 结果已经有了，直接把它丢给调用者
 *
 */

public class ResolvedFuture<T> implements Future<T> {
    /**
     * When AndroidInstantRuntime.support accepts this hook for a method's id, that method returns
     * the result of ipc$dispatch instead of its own body.
     */
    private static transient IpChange $ipChange;
    /**
     * Fixed at construction and may be null, in which case both get overloads return null.
     */
    private final T value;

    public ResolvedFuture(T value2) {
        this.value = value2;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "143986")) {
            return ((Boolean) ipChange.ipc$dispatch("143986", new Object[]{this, Boolean.valueOf(mayInterruptIfRunning)})).booleanValue();
        }
        return false;
    }

    @Override
    public boolean isCancelled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "144001")) {
            return ((Boolean) ipChange.ipc$dispatch("144001", new Object[]{this})).booleanValue();
        }
        return false;
    }

    @Override
    public boolean isDone() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "144004")) {
            return ((Boolean) ipChange.ipc$dispatch("144004", new Object[]{this})).booleanValue();
        }
        // Reports completion at once, since the value existed before the Future was created.
        return true;
    }

    @Override
    public T get() throws ExecutionException, InterruptedException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "143989")) {
            return (T) ipChange.ipc$dispatch("143989", new Object[]{this});
        }
        return this.value;
    }

    @Override
    public T get(long timeout, TimeUnit unit) throws ExecutionException, InterruptedException, TimeoutException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "143993")) {
            return (T) ipChange.ipc$dispatch("143993", new Object[]{this, Long.valueOf(timeout), unit});
        }
        return this.value;
    }
}
