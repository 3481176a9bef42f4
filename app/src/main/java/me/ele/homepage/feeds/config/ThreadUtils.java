/*
 * Small helpers for running work on the Android main thread through the shared MainHandler.
 */
package me.ele.homepage.feeds.config;

import android.os.Looper;

import me.ele.base.utils.MainHandler;

public class ThreadUtils {

    public static boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    public static void post(Runnable runnable) {
        if (runnable == null) {
            return;
        }

        // On the main thread the runnable runs at once and synchronously; from any other thread it
        // is queued.
        if (isMainThread()) {
            runnable.run();
        } else {
            MainHandler.handler.post(runnable);
        }
    }

    public static void postDelayed(Runnable runnable, long delay) {
        if (runnable == null) {
            return;
        }

        // The runnable is always queued, even on the main thread, and a null runnable is ignored.
        MainHandler.handler.postDelayed(runnable, delay);
    }
}
