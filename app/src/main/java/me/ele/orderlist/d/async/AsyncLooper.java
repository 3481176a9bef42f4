/*
 * Keeps one lazily created background HandlerThread and its Handler in static fields shared by all
 * callers. post and postDelayed create them on first use. The removal methods do nothing until
 * then, since there is no queue to clear.
 */
package me.ele.orderlist.d.async;

import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;

/**
 * @description: 异步looper
 **/
final class AsyncLooper {

    AsyncLooper() {
    }

    private static HandlerThread handlerThread;
    private static Handler handler;

    static void post(@NonNull Runnable runnable) {
        ensureLooper();
        handler.post(runnable);
    }

    static void postDelayed(@NonNull Runnable runnable, long delayMillis) {
        ensureLooper();
        handler.postDelayed(runnable, delayMillis);
    }

    /**
     * Removes only pending posts of this exact Runnable instance; one that has already started
     * keeps running.
     */
    static void removeCallbacks(@NonNull Runnable runnable) {
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

    static void removeAllCallbacks() {
        if (handler != null) {
            // A null token tells Handler to drop every pending callback and message in this
            // looper's queue.
            handler.removeCallbacksAndMessages(null);
        }
    }

    private static void ensureLooper() {
        if (handlerThread == null) {
            handlerThread = new HandlerThread("AsyncLooper");
            handlerThread.start();
        }
        if (handler == null) {
            // getLooper blocks until the started thread has prepared its Looper, so the handler is
            // always bound to a live queue.
            handler = new Handler(handlerThread.getLooper());
        }
    }
}
