/*
 * Runs a task on the Android main thread, inline when already there, otherwise posted to a
 * main-looper Handler to run later.
 */
package me.ele.warlock.o2oplayer.core;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

public final class MainThreadRunner {

    private MainThreadRunner() {
        // Making util constructor inaccessible
    }

    public static void runOnMainThread(@NonNull Runnable runnable) {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            runnable.run();
        } else {
            Handler handler = HandlerHolder.handler;
            handler.post(runnable);
        }
    }

    private static final class HandlerHolder {

        /**
         * Created only on the first call from a background thread.
         */
        private static final Handler handler = new Handler(Looper.getMainLooper());
    }
}
