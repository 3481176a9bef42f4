package me.ele.android.network.util;

import android.os.Handler;
import android.os.Looper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * Helpers for running code on the main (UI) thread.
 */
public class ThreadUtils2 {
    private static transient IpChange $ipChange;

    /**
     * Built at class load against the main looper, so the class can be first used from any thread.
     */
    private static Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private static Handler getMainHandler() {
        final IpChange $ipChange = ThreadUtils2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "166756")) {
            return (Handler) $ipChange.ipc$dispatch("166756", new Object[0]);
        }

        // The field is not final; this recreates the handler if it was cleared.
        if (MAIN_HANDLER == null) {
            MAIN_HANDLER = new Handler(Looper.getMainLooper());
        }
        return MAIN_HANDLER;
    }


    /**
     * Runs the Runnable on the UI thread. If the current thread is the UI
     * thread, the runnable will be executed immediately. Otherwise, the
     * runnable will be posted to the event queue of the UI thread and this
     * call blocks until it has been executed.
     * 
     * @param runnable the runnable to be executed
     */
    public static void runOnUiThread(Runnable runnable) {
        final IpChange $ipChange = ThreadUtils2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "166898")) {
            $ipChange.ipc$dispatch("166898", new Object[]{runnable});
            return;
        }

        // The runnable runs inline on the main thread, so its exceptions reach the caller
        // directly.
        if (isMainLooper()) {
            // If the current thread is the UI thread, run the runnable now
            runnable.run();
        } else {
            // The current thread is not the UI thread, so post the
            // runnable to the handler and wait for execution
            FutureTask<Void> runOnUiThreadRunnable = new FutureTask<Void>(runnable, null);
            postFutureOnUiThread(runOnUiThreadRunnable);
            // blocks until the runnable has been executed
            try {
                // Blocks until the main thread runs the task. If the main thread is waiting on the
                // calling thread, neither proceeds. An exception from the runnable arrives wrapped
                // in ExecutionException and is rethrown inside a RuntimeException.
                runOnUiThreadRunnable.get();
            } catch (Exception e) {
                // we don't handle those exceptions
                throw new RuntimeException("Exception occured while waiting for runnable", e);
            }
        }
    }


    public static <T> FutureTask<T> runFutureOnUiThread(FutureTask<T> runnable) {
        final IpChange $ipChange = ThreadUtils2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "166860")) {
            return (FutureTask<T>) $ipChange.ipc$dispatch("166860", new Object[]{runnable});
        }

        if (isMainLooper()) {
            // If the current thread is the UI thread, run the runnable now
            runnable.run();
        } else {
            // The current thread is not the UI thread, so post the
            // runnable to the handler
            postFutureOnUiThread(runnable);
        }
        // The same task is returned. When called on the main thread it is already done, so get()
        // returns at once.
        return runnable;
    }


    public static <T> FutureTask<T> callOnUiThread(Callable<T> future) {
        final IpChange $ipChange = ThreadUtils2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "166869")) {
            return (FutureTask<T>) $ipChange.ipc$dispatch("166869", new Object[]{future});
        }

        // The Callable's value or exception is available through the returned task.
        return runFutureOnUiThread(new FutureTask<T>(future));
    }


    /**
     * post a runnable on the main thread. If the current thread is the
     * main thread, the runnable will be executed immediately. Otherwise,
     * the runnable will be posted to the event queue of the main thread and will be
     * run at an undetermined time.
     * 
     * @param runnable
     */
    public static void runOrPostOnUiThread(Runnable runnable) {
        final IpChange $ipChange = ThreadUtils2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "166885")) {
            $ipChange.ipc$dispatch("166885", new Object[]{runnable});
            return;
        }

        if (isMainLooper()) {
            runnable.run();
        } else {
            // Off the main thread, this returns without waiting for the runnable.
            getMainHandler().post(runnable);
        }
    }


    public static <T> FutureTask<T> postFutureOnUiThread(FutureTask<T> task) {
        final IpChange $ipChange = ThreadUtils2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "166819")) {
            return (FutureTask<T>) $ipChange.ipc$dispatch("166819", new Object[]{task});
        }

        // The task is always queued, even from the main thread. Calling get() on it from the main
        // thread before it has run blocks forever, since it can only run after the current message
        // returns.
        getMainHandler().post(task);
        return task;
    }


    public static void postOnUiThread(Runnable runnable) {
        final IpChange $ipChange = ThreadUtils2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "166834")) {
            $ipChange.ipc$dispatch("166834", new Object[]{runnable});
            return;
        }

        // Always queued, even on the main thread, so it runs after the current message finishes.
        getMainHandler().post(runnable);
    }


    public static void postOnUiThreadDelayed(Runnable r, long delayMillis) {
        final IpChange $ipChange = ThreadUtils2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "166841")) {
            $ipChange.ipc$dispatch("166841", new Object[]{r, delayMillis});
            return;
        }

        getMainHandler().postDelayed(r, delayMillis);
    }


    public static boolean isMainLooper() {
        final IpChange $ipChange = ThreadUtils2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "166917")) {
            return (boolean) $ipChange.ipc$dispatch("166917", new Object[0]);
        }

        // A thread without a looper gets null from Looper.myLooper(), so this returns false for
        // it.
        return getMainHandler().getLooper() == Looper.myLooper();
    }


    public static Looper getUiThreadLooper() {
        final IpChange $ipChange = ThreadUtils2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "166793")) {
            return (Looper) $ipChange.ipc$dispatch("166793", new Object[0]);
        }

        return getMainHandler().getLooper();
    }

    /**
     * Checks if the current thread is the UI thread.
     * 
     * @return true if the current thread is the UI thread, false if it's not
     * the user interface thread.
     */
    public static boolean isMainThread() {
        final IpChange $ipChange = ThreadUtils2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "166802")) {
            return (boolean) $ipChange.ipc$dispatch("166802", new Object[0]);
        }


        // Unlike isMainLooper, this checks the thread directly and does not depend on the cached
        // handler.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
