/*
 * Runs tasks off the calling thread on one shared background looper. The post methods start the
 * thread and handler on first use, and later calls reuse them.
 */
package me.ele.base.thread;

import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;

/**
 * Posts runnables to a lazily started background HandlerThread ("ele-looper").
 */
public class MainPoster {

    /**
     * Stays null until the first post or getHandler call, so the remove methods skip their work
     * before then.
     */
    private static Handler handler;

    private static HandlerThread handlerThread;

    public static void post(@NonNull Runnable runnable) {

        // Null runnables are dropped without error, even though the parameter is marked non-null.
        if (runnable == null) {
            return;
        }
        ensureLooper();
        handler.post(runnable);

    }

    public static void postDelayed(@NonNull Runnable runnable, long delayMills) {

        if (runnable == null) {
            return;
        }

        ensureLooper();

        handler.postDelayed(runnable, delayMills);

    }

    public static void removeCallbacks(@NonNull Runnable runnable) {

        if (handler != null) {
            handler.removeCallbacks(runnable);
        }

    }

    public static void removeAllCallbacks() {

        if (handler != null) {
            // A null token removes every pending callback and message on this handler.
            handler.removeCallbacksAndMessages(null);
        }

    }

    private static void ensureLooper() {

        if (handlerThread == null) {
            handlerThread = new HandlerThread("ele-looper");
            handlerThread.start();
        }

        if (handler == null) {
            // getLooper waits until the newly started thread has its looper, so the handler is
            // never built on a null looper.
            handler = new Handler(handlerThread.getLooper());
        }

    }

    /**
     * Starts the background thread on first call so callers always receive a usable handler.
     */
    public static Handler getHandler() {
        ensureLooper();
        return handler;
    }

}
