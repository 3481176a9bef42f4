/*
 * Runs or queues Runnables on the Android main looper through one Handler shared by every method.
 */
package me.ele.orderlist.util;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

public final class ThreadUtils {

    /**
     * Class initialization creates the Handler exactly once, at the first method that touches the
     * holder.
     */
    private static final class MainHandlerHolder {

        private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    }

    private ThreadUtils() {
        //no instance
    }

    public static void runOnMainThread(@NonNull Runnable runnable) {
        // On the main thread the runnable runs synchronously before returning; elsewhere it is
        // queued.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            runnable.run();
        } else {
            MainHandlerHolder.mainHandler.post(runnable);
        }
    }

    public static void postToMainThread(@NonNull Runnable runnable) {
        MainHandlerHolder.mainHandler.post(runnable);
    }

    public static void postToMainThreadDelayed(@NonNull Runnable runnable, long delayMillis) {
        MainHandlerHolder.mainHandler.postDelayed(runnable, delayMillis);
    }

    public static void removeFromMainThread(@NonNull Runnable runnable) {
        // Cancels only pending posts of this exact instance; one already running is not stopped.
        MainHandlerHolder.mainHandler.removeCallbacks(runnable);
    }

}
