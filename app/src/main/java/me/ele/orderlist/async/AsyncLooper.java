/*
 * Keeps one static background HandlerThread and its Handler, started lazily by the first post or
 * postDelayed call. The removal methods do nothing if nothing was ever posted. Shown code never
 * quits the thread.
 */
package me.ele.orderlist.async;

import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;

public final class AsyncLooper {

    private static HandlerThread handlerThread;
    private static Handler handler;

    AsyncLooper() {
    }

    static void post(@NonNull Runnable runnable) {
        ensureStarted();
        handler.post(runnable);
    }

    static void postDelayed(@NonNull Runnable runnable, long delayMillis) {
        ensureStarted();
        handler.postDelayed(runnable, delayMillis);
    }

    static void removeCallbacks(@NonNull Runnable runnable) {
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

    static void removeAllCallbacks() {
        if (handler != null) {
            // A null token makes Handler remove every pending callback and message.
            handler.removeCallbacksAndMessages(null);
        }
    }

    private static void ensureStarted() {
        // start handler thread
        if (handlerThread == null) {
            handlerThread = new HandlerThread("AsyncLooper");
            handlerThread.start();
        }
        // start handler
        if (handler == null) {
            // HandlerThread.getLooper blocks until the started thread has prepared its looper, so
            // the handler is bound to a live looper.
            handler = new Handler(handlerThread.getLooper());
        }
    }

}
