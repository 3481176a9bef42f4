package me.ele.marketing.util;

import androidx.annotation.NonNull;

import me.ele.base.utils.MainHandler2;

public class MainThreadUtils {

    /**
     * Run this runnable on the main (UI) thread.
     *
     * @param runnable The runnable to run.
     */
    public static void runOnMainThread(@NonNull Runnable runnable) {
        // If we are on the main thread, just dispatch the runnable, otherwise
        // post the callback to the UI message queue for asynchronous processing.
        if (Thread.currentThread() == MainHandler2.mainHandler.getLooper().getThread()) {
            runnable.run();
        } else {
            postToMainThread(runnable);
        }
    }

    /**
     * Post a runnable onto the main (UI) thread.
     *
     * @param runnable The runnable to post.
     */
    public static void postToMainThread(@NonNull Runnable runnable) {
        // Always queued, even when called on the main thread, so it runs only after the current
        // message has been handled.
        MainHandler2.mainHandler.post(runnable);
    }
}
