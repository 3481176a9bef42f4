/*
 * Bundles a function, its parameter, an optional callback and an extra object into a Runnable, so
 * it can be queued on any Handler, such as those in MainLooper and SubLooper. run applies the
 * function on whatever thread runs the task, then hands the result and the extra to the callback
 * on that same thread. The fields are final, so running the task twice repeats the same call.
 */
package me.ele.epay.thread;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.atomic.AtomicLong;

public class Task2<Param, Result> implements Runnable {
    private static transient IpChange $ipChange;
    private static final AtomicLong counter;
    @NonNull
    public final String name;
    @NonNull
    private final Function3<Param, Result> function;
    @Nullable
    private final Param param;
    @Nullable
    private final Callback2<Result> callback;
    @Nullable
    private final Object extra;

    static {
        ReportUtil.addClassCallTime(-2072583933);
        ReportUtil.addClassCallTime(-1390502639);
        // The counter is shared by every Task2 of every type parameter and only ever increases.
        counter = new AtomicLong(0);
    }

    public Task2(@NonNull final Function3<Param, Result> function, @Nullable final Param param,
                 @Nullable final Callback2<Result> callback, @Nullable final Object extra) {
        // getAndIncrement returns the old value, so the first unnamed task is "Task#0" and the
        // next is "Task#1".
        this("Task#" + counter.getAndIncrement(), function, param, callback, extra);
    }

    public Task2(@NonNull final String name, @NonNull final Function3<Param, Result> function,
                 @Nullable final Param param, @Nullable final Callback2<Result> callback, @Nullable final Object extra) {
        this.name = name;
        this.function = function;
        this.param = param;
        this.callback = callback;
        this.extra = extra;
    }

    @Override
    public void run() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44282")) {
            ipChange.ipc$dispatch("44282", new Object[]{this});
            return;
        }
        // An exception from apply leaves run at once, so the callback is not called.
        final Result result = function.apply(param);
        // Without a callback the result is discarded; the function still runs for its effects.
        if (callback != null) {
            callback.onResult(result, extra);
        }
    }
}
