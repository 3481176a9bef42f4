/*
 * Wraps a function, its argument, an optional callback and an extra object into a Runnable; run
 * applies the function, then passes the result and the extra object to the callback if one was
 * given.
 */
package me.ele.epay.looper.main;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.atomic.AtomicLong;

public class Task<Param, Result> implements Runnable {
    /**
     * Shared by every Task, so default names are unique within the process, starting at Task#0.
     */
    static private final AtomicLong idCounter = new AtomicLong(0);

    @NonNull
    public final String name;
    @NonNull
    private final Function<Param, Result> function;
    @Nullable
    private final Param param;
    @Nullable
    private final Callback<Result> callback;

    @Nullable
    private final Object extra;

    public Task(@NonNull Function<Param, Result> function,
                @Nullable Param param,
                @Nullable Callback<Result> callback,
                @Nullable Object extra) {
        this("Task#" + idCounter.getAndIncrement(), function, param, callback, extra);
    }

    public Task(@NonNull String name,
                @NonNull Function<Param, Result> function,
                @Nullable Param param,
                @Nullable Callback<Result> callback,
                @Nullable Object extra) {
        this.name = name;
        this.function = function;
        this.param = param;
        this.callback = callback;
        this.extra = extra;
    }

    @Override
    public void run() {
        // If the function throws, the callback is skipped and the exception leaves run.
        Result result = function.apply(param);

        if (callback != null) {
            callback.onResult(result, extra);
        }
    }
}
