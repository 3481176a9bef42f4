/*
 * Runs Runnables on the Android main thread through one Handler bound to Looper.getMainLooper(),
 * created in MainHandlerHolder on first use. post runs the task at once when the caller is already
 * on the main thread and queues it otherwise. postImmediately always queues, so even from the main
 * thread the task runs only after the current work returns. postDelayed queues after a delay,
 * cancel removes pending posts of a Runnable, and isMainThread compares the handler's looper
 * thread with the calling thread.
 */
package me.ele.epay.thread;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class MainLooper {
    private static transient IpChange $ipChange;
    private static final String TAG = "MainLooper";

    static {
        ReportUtil.addClassCallTime(916607592);
    }

    private MainLooper() {
        throw new UnsupportedOperationException(TAG);
    }

    public static void post(@NonNull final Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44275")) {
            ipChange.ipc$dispatch("44275", new Object[]{runnable});
        } else if (isMainThread()) {
            // The task runs synchronously before post returns, so the caller sees its effects on
            // the next line.
            runnable.run();
        } else {
            MainHandlerHolder.HANDLER.post(runnable);
        }
    }

    public static void postImmediately(@NonNull final Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44266")) {
            ipChange.ipc$dispatch("44266", new Object[]{runnable});
        } else {
            // This posts even on the main thread, which defers the task instead of nesting it
            // inside the caller.
            MainHandlerHolder.HANDLER.post(runnable);
        }
    }

    public static void postDelayed(@NonNull final Runnable runnable, final long delayInMills) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44271")) {
            ipChange.ipc$dispatch("44271", new Object[]{runnable, Long.valueOf(delayInMills)});
        } else {
            // The delay is counted in milliseconds from now; the task still runs on the main
            // thread.
            MainHandlerHolder.HANDLER.postDelayed(runnable, delayInMills);
        }
    }

    public static void cancel(@NonNull final Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44255")) {
            ipChange.ipc$dispatch("44255", new Object[]{runnable});
        } else {
            // Removes every pending post of this exact Runnable object; a run that has already
            // started is not stopped.
            MainHandlerHolder.HANDLER.removeCallbacks(runnable);
        }
    }

    public static boolean isMainThread() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44261")) {
            return ((Boolean) ipChange.ipc$dispatch("44261", new Object[0])).booleanValue();
        }
        // Threads are compared by identity, which tells the main thread apart from the rest
        // without a Looper lookup on the caller.
        return MainHandlerHolder.HANDLER.getLooper().getThread() == Thread.currentThread();
    }

    private static class MainHandlerHolder {
        private static final Handler HANDLER;

        static {
            ReportUtil.addClassCallTime(1584628252);
            HANDLER = new Handler(Looper.getMainLooper());
        }

        private MainHandlerHolder() {
            // Throwing here keeps the holder from being instantiated; only its static HANDLER is
            // used.
            throw new UnsupportedOperationException(TAG + ".LazyHolder");
        }
    }
}
