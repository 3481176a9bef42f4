/*
 * Runs a task on the Android main thread: inline when the caller is already on it, otherwise
 * posted to a lazily created main-looper Handler.
 */
package me.ele.warlock.o2oplayer.core;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

public final class MainThread2 {

    private MainThread2() {
        // prevent instantiation
    }

    public static void runOnMainThread(@NonNull Runnable r) {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            r.run();
        } else {
            // A posted task runs later, after this call returns.
            MainHandlerHolder.HANDLER.post(r);
        }
    }

    private static final class MainHandlerHolder {
        private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    }
}
