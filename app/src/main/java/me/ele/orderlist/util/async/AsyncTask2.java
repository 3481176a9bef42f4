/*
 * Wraps an AsyncFunction, its parameter and an optional callback into a Runnable for background
 * executors: run computes the result and hands it, with the extra object, to the callback on the
 * same thread. Each instance takes a number from a shared atomic counter for its name, and wrap
 * adapts plain Runnables.
 */
package me.ele.orderlist.util.async;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.atomic.AtomicLong;

/**
 * async task
 *
 */
public class AsyncTask2<Param, Result> implements Runnable {
    private static final AtomicLong idCounter = new AtomicLong(0L);

    @NonNull
    private final AsyncFunction<Param, Result> function;
    @Nullable
    private final Param param;
    @Nullable
    private final AsyncCallback<Result> callback;
    @Nullable
    private final Object extra;
    @NonNull
    private final String name;

    public AsyncTask2(
            @NonNull AsyncFunction<Param, Result> function,
            @Nullable Param param,
            @Nullable AsyncCallback<Result> callback,
            @Nullable Object extra) {

        this(nextName(), function, param, callback, extra);
    }

    public AsyncTask2(
            @NonNull String name,
            @NonNull AsyncFunction<Param, Result> function,
            @Nullable Param param,
            @Nullable AsyncCallback<Result> callback,
            @Nullable Object extra) {

        // Through the unnamed constructor the counter advances twice: with the counter at 3, the
        // name becomes "AsyncTask#4.AsyncTask#3"; a given name "load" at 3 becomes
        // "AsyncTask#3.load".
        this.name = nextName() + "." + name;
        this.function = function;
        this.param = param;
        this.callback = callback;
        this.extra = extra;
    }

    @Override
    public void run() {

        // The check comes before the function, so on the main thread neither the function nor the
        // callback runs.
        if (ThreadUtils.isMainThread()) {
            throw new IllegalStateException("run AsyncTask [" + name + "] on main thread");
        }

        Result result = function.execute(param);
        AsyncCallback<Result> callback = this.callback;
        if (callback != null) {
            callback.onResult(result, extra);
        }
    }

    public static AsyncTask2 wrap(@NonNull Runnable task) {
        // An existing AsyncTask2 is returned unchanged rather than wrapped again; otherwise the
        // runnable becomes a Void function with no param, callback or extra.
        if (task instanceof AsyncTask2) {
            return (AsyncTask2) task;
        }
        AsyncFunction<Void, Void> function = v -> runAndReturn(task, v);
        return new AsyncTask2<>(function, null, null, null);
    }

    private static Void runAndReturn(Runnable task, Void ignore) {
        task.run();
        return null;
    }

    @NonNull
    private static String nextName() {
        return "AsyncTask#" + idCounter.getAndIncrement();
    }
}
