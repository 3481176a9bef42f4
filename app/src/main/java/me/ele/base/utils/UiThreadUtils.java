package me.ele.base.utils;

import android.os.Looper;

/** Runs work on the main thread through its handler ({@link MainHandler2}). */
public class UiThreadUtils extends MainHandler2 {

    protected UiThreadUtils() {
    }

    /** Runs the task now when called on the main thread, else posts it there. */
    public static void run(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            HANDLER.post(task);
        }
    }

    public static void post(Runnable task) {
        HANDLER.post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        HANDLER.postDelayed(task, delayMillis);
    }

    public static void removeCallbacks(Runnable task) {
        HANDLER.removeCallbacks(task);
    }
}
