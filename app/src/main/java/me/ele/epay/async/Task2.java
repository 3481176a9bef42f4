/*
 * Bundles a processor, its input and an optional callback into a Runnable. Running it feeds the
 * stored input to the processor and passes the result to the callback, along with the extra
 * object, if a callback was given.
 */
package me.ele.epay.async;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.atomic.AtomicLong;

/**
 * a runnable task
 */
public class Task2<Param, Result> implements Runnable {
    /**
     * Shared by every instance, so tasks built without a tag get sequential names: the first is
     * "Task#0", the next "Task#1".
     */
    private static final AtomicLong ID_COUNTER = new AtomicLong(0);

    @Nullable
    private final Object extra;
    @NonNull
    public final String name;
    public Task2(@NonNull final Processor2<Param, Result> processor,
                 @Nullable final Param param,
                 @Nullable final Callback2<Result> callback,
                 @Nullable final Object extra) {
        this("Task#" + ID_COUNTER.getAndIncrement(), processor, param, callback, extra);
    }
    public Task2(@NonNull final String tag,
                 @NonNull final Processor2<Param, Result> processor,
                 @Nullable final Param param,
                 @Nullable final Callback2<Result> callback,
                 @Nullable final Object extra) {
        this.name = tag;
        this.processor = processor;
        this.param = param;
        this.callback = callback;
        this.extra = extra;
    }

    @Override
    public void run() {
        final Result result = processor.process(param);
        // With no callback, the processor still runs but its result is discarded.
        if (callback != null) {
            callback.onResult(result, extra);
        }
    }
    @NonNull
    private final Processor2<Param, Result> processor;
    @Nullable
    private final Param param;
    @Nullable
    private final Callback2<Result> callback;
}
