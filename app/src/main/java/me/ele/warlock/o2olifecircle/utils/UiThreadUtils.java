/*
 * Runs code on the Android main thread through one Handler bound to the main Looper, created on
 * first use.
 */
package me.ele.warlock.o2olifecircle.utils;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

public final class UiThreadUtils {

    private UiThreadUtils() {

    }

    private static final class HandlerHolder {
        /**
         * The holder class defers creating the Handler until first use, and JVM class
         * initialization makes sure it is created once, even across threads.
         */
        private static final Handler handler = new Handler(Looper.getMainLooper());
    }

    public static void run(@NonNull Runnable runnable) {
        // On the main thread the runnable runs at once and synchronously. From any other thread it
        // is queued, so run returns before the runnable executes.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            runnable.run();
        } else {
            HandlerHolder.handler.post(runnable);
        }
    }

    public static void post(@NonNull Runnable runnable) {
        // Always queues, even on the main thread, so the runnable runs after the current message
        // finishes.
        HandlerHolder.handler.post(runnable);
    }

    public static void postDelayed(@NonNull Runnable runnable, long delay) {
        HandlerHolder.handler.postDelayed(runnable, delay);

    }

    /**
     * Removes only pending posts of this same runnable instance from the shared handler.
     */
    public static void removeCallbacks(@NonNull Runnable runnable) {
        HandlerHolder.handler.removeCallbacks(runnable);
    }
}
