/*
 * A Future that already holds its value: it can never be cancelled, it always reports done, and
 * both get forms return the stored value at once without waiting. This lets a value that is
 * already known be handed to code that expects a Future.
 */
package me.ele.pkg_sdk.cache;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class CompletedFuture<T> implements Future<T> {
    private static transient IpChange $ipChange;
    /**
     * Fixed at construction and may be null.
     */
    private final T value;

    public CompletedFuture(T value) {
        this.value = value;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112912")) {
            return ((Boolean) ipChange.ipc$dispatch("112912", new Object[]{this, Boolean.valueOf(mayInterruptIfRunning)})).booleanValue();
        }
        // Returns false because the work is already complete. isCancelled also stays false to
        // match.
        return false;
    }

    @Override
    public boolean isCancelled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112930")) {
            return ((Boolean) ipChange.ipc$dispatch("112930", new Object[]{this})).booleanValue();
        }
        return false;
    }

    @Override
    public boolean isDone() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112932")) {
            return ((Boolean) ipChange.ipc$dispatch("112932", new Object[]{this})).booleanValue();
        }
        return true;
    }

    @Override
    public T get() throws ExecutionException, InterruptedException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112917")) {
            return (T) ipChange.ipc$dispatch("112917", new Object[]{this});
        }
        return this.value;
    }

    @Override
    public T get(long timeout, TimeUnit unit) throws ExecutionException, InterruptedException, TimeoutException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112922")) {
            return (T) ipChange.ipc$dispatch("112922", new Object[]{this, Long.valueOf(timeout), unit});
        }
        return this.value;
    }
}
