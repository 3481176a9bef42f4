/*
 * Runs posted runnables one after another on a single background HandlerThread, which starts
 * lazily on the first post.
 */
package me.ele.component.render;

import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;

public class LooperScheduler {
    private static Handler handler;
    private static HandlerThread handlerThread;

    public static void post(@NonNull Runnable runnable) {
        ensureStarted();
        handler.post(runnable);
    }

    public static void postDelayed(@NonNull Runnable runnable, long delayMillis) {
        ensureStarted();
        handler.postDelayed(runnable, delayMillis);
    }

    public static void remove(@NonNull Runnable runnable) {
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * Before the first post there is no handler, so remove and removeAll do nothing.
     */
    public static void removeAll() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * The thread and handler are created once and reused; the handler binds to the thread's
     * looper, so every runnable runs there.
     */
    private static void ensureStarted() {
        if (handlerThread == null) {
            handlerThread = new HandlerThread("LooperScheduler");
            handlerThread.start();
        }
        if (handler == null) {
            handler = new Handler(handlerThread.getLooper());
        }
    }
}
