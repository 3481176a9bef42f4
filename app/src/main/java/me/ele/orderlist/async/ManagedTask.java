/*
 * A Runnable that carries an AsyncFunction, its parameter, an optional callback and a tag. Running
 * it executes the function and then passes the result and tag to the callback on the same thread.
 * It refuses to run on the main thread. A static counter gives each instance a numbered name, and
 * wrap adapts plain runnables so executors always receive this type.
 */
package me.ele.orderlist.async;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.atomic.AtomicLong;

import me.ele.orderlist.util.async.AsyncCallback;
import me.ele.orderlist.util.async.AsyncFunction;

public class ManagedTask<Param, Result> implements Runnable {

    /**
     * Shared by all instances; getAndIncrement is atomic, so names built at the same time on
     * different threads get distinct numbers.
     */
    private static final AtomicLong ID_COUNTER = new AtomicLong(0);

    @NonNull
    private final String name;

    @NonNull
    private final AsyncFunction<Param, Result> task;

    @Nullable
    private final Param param;

    @Nullable
    private final AsyncCallback<Result> callback;

    @Nullable
    private final Object tag;

    public ManagedTask(@NonNull AsyncFunction<Param, Result> task, @Nullable Param params, @Nullable AsyncCallback<Result> callback, @Nullable Object tag) {
        // generateName runs twice here, once as the argument and once in the other constructor.
        // For example, a fresh counter gives the name "AsyncTask#1.AsyncTask#0".
        this(generateName(), task, params, callback, tag);
    }

    public ManagedTask(@NonNull String name, @NonNull AsyncFunction<Param, Result> task, @Nullable Param params, @Nullable AsyncCallback<Result> callback, @Nullable Object tag) {
        this.name = generateName() + "." + name;
        this.task = task;
        this.param = params;
        this.callback = callback;
        this.tag = tag;
    }

    @Override
    public void run() {
        // The guard throws before the function runs, so the callback is not invoked either.
        if (ThreadUtils2.isMainThread()) {
            throw new IllegalStateException("run AsyncTask [" + name + "] on main thread");
        }
        Result result = task.execute(param);
        // The callback runs on the worker thread, not the main thread.
        if (callback != null) {
            callback.onResult(result, tag);
        }
    }

    public static ManagedTask wrap(@NonNull Runnable runnable) {
        // An existing ManagedTask is returned as is, so tasks are never wrapped twice.
        if (runnable instanceof ManagedTask) {
            return (ManagedTask) runnable;
        }
        // The adapter ignores its parameter, returns null and has no callback or tag.
        return new ManagedTask<Void, Void>((AsyncFunction<Void, Void>) i -> {
            runnable.run();
            return null;
        }, null, null, null);
    }

    @NonNull
    private static String generateName() {
        return "AsyncTask#" + ID_COUNTER.getAndIncrement();
    }

}
