/*
 * Static helpers that run, post, delay or cancel Runnables on the Android main looper through one
 * shared Handler. The Handler is created lazily in a nested holder on first use of any method, and
 * isMainThread compares that looper's thread with the caller's.
 */
package me.ele.epay.async;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

public final class MainThread2 {
    private MainThread2() {
        throw new UnsupportedOperationException(MainThread2.TAG);
    }

    public static void runOnMainThread(@NonNull final java.lang.Runnable runnable) {
        // On the main thread the runnable finishes before this returns; from any other thread it
        // is queued and runs later.
        if (isMainThread()) {
            runnable.run();
        } else {
            MainThread2.MainHandlerHolder.handler.post(runnable);
        }
    }

    public static void post(@NonNull java.lang.Runnable runnable) {
        MainThread2.MainHandlerHolder.handler.post(runnable);
    }

    public static void postDelayed(@NonNull java.lang.Runnable runnable, long delayMillis) {
        MainThread2.MainHandlerHolder.handler.postDelayed(runnable, delayMillis);
    }

    /**
     * removeCallbacks matches by instance, so pass the same Runnable object that was posted; it
     * drops only pending posts, not one already running.
     */
    public static void cancel(@NonNull java.lang.Runnable runnable) {
        MainThread2.MainHandlerHolder.handler.removeCallbacks(runnable);
    }

    public static boolean isMainThread() {
        return MainThread2.MainHandlerHolder.handler.getLooper().getThread() == Thread.currentThread();
    }

    private static final String TAG = "MainLooper";

    private static class MainHandlerHolder {
        private MainHandlerHolder() {
            throw new UnsupportedOperationException(MainThread2.TAG + ".LazyHolder");
        }
        private static final Handler handler = new Handler(Looper.getMainLooper());
    }
}
