/*
 * Runs posted tasks one at a time, in order, on one background HandlerThread started lazily by the
 * first post or postDelayed. Until then, remove and cancelAll do nothing; cancelAll drops every
 * pending task, including tasks from other callers.
 */
package me.ele.component.render;

import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;

public class Scheduler2 {
    private static Handler handler;
    private static HandlerThread thread;

    public static void post(@NonNull Runnable runnable) {
        ensureStarted();
        handler.post(runnable);
    }

    public static void postDelayed(@NonNull Runnable runnable, long delay) {
        ensureStarted();
        handler.postDelayed(runnable, delay);
    }

    public static void remove(@NonNull Runnable runnable) {
        if (null != handler) {
            handler.removeCallbacks(runnable);
        }
    }

    public static void cancelAll() {
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private static void ensureStarted() {
        if (null == thread) {
            thread = new HandlerThread("LooperScheduler");
            thread.start();
        }

        if (null == handler) {
            // getLooper waits until the started thread has prepared its looper, so the handler is
            // bound to that thread.
            handler = new Handler(thread.getLooper());
        }
    }
}
