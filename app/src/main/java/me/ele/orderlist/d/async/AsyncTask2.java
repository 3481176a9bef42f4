/*
 * A Runnable that applies a function to a stored parameter and passes the result and tag to an
 * optional callback. It refuses to run on the main thread. Every instance gets a unique
 * sequence-numbered name used in the error message. wrap adapts plain Runnables so they can be
 * handled as this type.
 */
package me.ele.orderlist.d.async;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.atomic.AtomicLong;

import me.ele.orderlist.util.async.AsyncCallback;
import me.ele.orderlist.util.async.AsyncFunction;

public class AsyncTask2<Param, Result> implements Runnable {

    /**
     * A single counter shared by all instances; getAndIncrement is atomic, so concurrent
     * constructions still get distinct numbers.
     */
    private static final AtomicLong idCounter = new AtomicLong(0);

    @NonNull
    private final String name;
    @NonNull
    private final AsyncFunction<Param, Result> work;
    @Nullable
    private final Param param;
    @Nullable
    private final AsyncCallback<Result> callback;
    @Nullable
    private final Object tag;

    public AsyncTask2(@NonNull AsyncFunction<Param, Result> work,
                      @Nullable Param param,
                      @Nullable AsyncCallback<Result> callback,
                      @Nullable Object tag) {
        this(nextName(), work, param, callback, tag);
    }

    public AsyncTask2(@NonNull String name,
                      @NonNull AsyncFunction<Param, Result> work,
                      @Nullable Param param,
                      @Nullable AsyncCallback<Result> callback,
                      @Nullable Object tag) {
        // The given name is appended to a generated one, for example "AsyncTask#7.load", so equal
        // names stay distinguishable.
        this.name = nextName() + "." + name;
        this.work = work;
        this.param = param;
        this.callback = callback;
        this.tag = tag;
    }

    /**
     * Called on the main thread it throws before work runs. On any other thread the callback runs
     * on that same thread, possibly with a null result. An exception from work propagates and
     * skips the callback.
     */
    @Override
    public void run() {
        if (MainThreadChecker.isMainThread()) {
            throw new IllegalStateException("run AsyncTask [" + name + "] on main thread");
        } else {
            final Result result = work.execute(param);
            if (callback != null) {
                callback.onResult(result, tag);
            }
        }
    }

    /**
     * 将Runnable包装成AsyncTask2
     *
     * @param runnable 待执行的runnable
     * @return 若原runnable就是AsyncTask2，则返回原runnable；否则，包装后返回AsyncTask2
     */
    public static AsyncTask2 wrap(@NonNull Runnable runnable) {
        // An AsyncTask2 is returned as is, so wrapping never nests.
        if (runnable instanceof AsyncTask2) {
            return (AsyncTask2) runnable;
        } else {
            // The function ignores its argument, which is always null here, and yields null with
            // no callback or tag.
            final AsyncFunction<Void, Void> work = v -> {
                runRunnable(runnable, v);
                return null;
            };
            return new AsyncTask2<>(work, null, null, null);
        }
    }

    private static Void runRunnable(Runnable runnable, Void v) {
        runnable.run();
        return null;
    }

    @NonNull
    private static String nextName() {
        // The first generated name is "AsyncTask#0".
        return "AsyncTask#" + idCounter.getAndIncrement();
    }
}
