/*
 * Runs posted tasks one at a time on a single background HandlerThread, which starts on the first
 * post or postDelayed and is kept for the life of the process.
 */
package me.ele.component.view;

import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;

public class LooperScheduler {

    private static Handler handler;
    private static HandlerThread thread;

    public static void post(@NonNull Runnable task) {
        ensureStarted();
        handler.post(task);
    }

    public static void postDelayed(@NonNull Runnable task, long delay) {
        ensureStarted();
        handler.postDelayed(task, delay);
    }

    /**
     * Before anything has been posted, handler is null and the removal methods do nothing.
     */
    public static void removeTask(@NonNull Runnable task) {
        if (handler != null) {
            handler.removeCallbacks(task);
        }
    }

    public static void removeAll() {
        if (handler != null) {
            // A null token removes every pending callback and message on the handler.
            handler.removeCallbacksAndMessages(null);
        }
    }

    private static void ensureStarted() {
        if (thread == null) {
            thread = new HandlerThread("LooperScheduler");
            thread.start();
        }
        if (handler == null) {
            handler = new Handler(thread.getLooper());
        }
    }
}
