/*
 * Static helpers for running work on the Android main thread through one Handler bound to the main
 * looper. Several methods run the work inline when the caller is already on that looper and post
 * it otherwise; runAndWait also blocks the caller until the work finishes, while the
 * future-returning methods let the caller wait later through get. postTask, postAsync and
 * postDelayed2 always go through the handler, even when called on the main thread.
 */
package me.ele.android.network.thread;

import android.os.Handler;
import android.os.Looper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class MainThread2 {
    private static transient IpChange $ipChange;
    /**
     * Created in the static initializer; getHandler recreates it if it is ever null.
     */
    private static Handler mainHandler;

    static {
        ReportUtil.addClassCallTime(-1763522912);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    private static Handler getHandler() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115848")) {
            return (Handler) ipChange.ipc$dispatch("115848", new Object[0]);
        }
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static void runAndWait(Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115965")) {
            ipChange.ipc$dispatch("115965", new Object[]{runnable});
        } else if (isCurrentLooper()) {
            runnable.run();
        } else {
            // Waiting uses FutureTask.get, so a failure in the runnable or an interruption of the
            // waiting thread arrives as a RuntimeException wrapping the ExecutionException or
            // InterruptedException.
            FutureTask futureTask = new FutureTask(runnable, null);
            postTask(futureTask);
            try {
                futureTask.get();
            } catch (Exception e) {
                throw new RuntimeException("Exception occured while waiting for runnable", e);
            }
        }
    }

    public static <T> FutureTask<T> executeFuture(FutureTask<T> futureTask) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115939")) {
            return (FutureTask) ipChange.ipc$dispatch("115939", new Object[]{futureTask});
        }
        // On the main looper the task runs synchronously, so it is already done when returned.
        if (isCurrentLooper()) {
            futureTask.run();
        } else {
            postTask(futureTask);
        }
        return futureTask;
    }

    public static <T> FutureTask<T> submit(Callable<T> callable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115947")) {
            return (FutureTask) ipChange.ipc$dispatch("115947", new Object[]{callable});
        }
        // The callable's result or exception is delivered through the returned FutureTask.
        return executeFuture(new FutureTask(callable));
    }

    public static void post2(Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115954")) {
            ipChange.ipc$dispatch("115954", new Object[]{runnable});
        } else if (isCurrentLooper()) {
            runnable.run();
        } else {
            // Off the main looper the runnable is only queued; this method returns without
            // waiting.
            getHandler().post(runnable);
        }
    }

    public static <T> FutureTask<T> postTask(FutureTask<T> futureTask) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115882")) {
            return (FutureTask) ipChange.ipc$dispatch("115882", new Object[]{futureTask});
        }
        getHandler().post(futureTask);
        return futureTask;
    }

    public static void postAsync(Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115899")) {
            ipChange.ipc$dispatch("115899", new Object[]{runnable});
        } else {
            // Unlike post2, this posts even from the main thread, so the runnable runs after the
            // current message finishes.
            getHandler().post(runnable);
        }
    }

    public static void postDelayed2(Runnable runnable, long delayMillis) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115917")) {
            ipChange.ipc$dispatch("115917", new Object[]{runnable, new Long(delayMillis)});
        } else {
            getHandler().postDelayed(runnable, delayMillis);
        }
    }

    public static boolean isCurrentLooper() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115984")) {
            return ((Boolean) ipChange.ipc$dispatch("115984", new Object[0])).booleanValue();
        }
        // Looper.myLooper() is null on threads without a looper, so those threads get false.
        return getHandler().getLooper() == Looper.myLooper();
    }

    public static Looper getLooper2() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115857")) {
            return (Looper) ipChange.ipc$dispatch("115857", new Object[0]);
        }
        return getHandler().getLooper();
    }

    public static boolean isMainThread() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115865")) {
            return ((Boolean) ipChange.ipc$dispatch("115865", new Object[0])).booleanValue();
        }
        // Compares threads instead of loopers, so it does not touch the handler at all.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
