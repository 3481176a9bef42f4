/*
 * Runs Runnables on the Android main thread through one Handler bound to the main Looper, which
 * can run them at once, queue them, delay them or cancel them.
 */
package me.ele.orderlist.util;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

public final class ThreadUtils2 {

    private ThreadUtils2() {
    }

    public static void runOnMainThread(@NonNull Runnable task) {
        // A caller already on the main thread runs the task synchronously, before this method
        // returns.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            task.run();
        } else {
            MainHandlerHolder.MAIN_HANDLER.post(task);
        }
    }

    public static void post(@NonNull Runnable task) {
        MainHandlerHolder.MAIN_HANDLER.post(task);
    }

    public static void postDelayed(@NonNull Runnable task, long delayMillis) {
        MainHandlerHolder.MAIN_HANDLER.postDelayed(task, delayMillis);
    }

    /**
     * Drops only queued posts of this same Runnable instance.
     */
    public static void removeCallbacks(@NonNull Runnable task) {
        MainHandlerHolder.MAIN_HANDLER.removeCallbacks(task);
    }

    /**
     * The Handler is created lazily on first use, exactly once, through JVM class initialization.
     */
    private static final class MainHandlerHolder {

        private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    }
}
