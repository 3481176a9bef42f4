package me.ele.epay.looper.main;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

/**
 * This class provides APIs for manipulating code
 * running on application's main thread.
 */
public final class MainLooper {
    private final static String TAG = "MainLooper";

    /**
     * This constructor prevents developers from instantiating this
     * helper class.
     *
     * @throws UnsupportedOperationException Always thrown
     */
    private MainLooper() {
        throw new UnsupportedOperationException("MainLooper");
    }

    /**
     * Runs a runnable on application's main thread.
     * When current thread is already main thread,
     * runs the runnable immediately, otherwise posts
     * a message to main thread's message queue.
     *
     * @param runnable The runnable to run on main thread
     */
    public static void runOnMainThread(@NonNull Runnable runnable) {
        // On the main thread this runs inline, ahead of anything already queued. From other
        // threads it is queued instead.
        if (isMainThread()) {
            runnable.run();

        } else {
            MainHandlerHolder.handler.post(runnable);
        }
    }

    /**
     * Posts a runnable to application's main thread.
     * This method is equivalent to {@code runOnMainThread}
     * when current thread is not application's main thread.
     *
     * @param runnable The runnable to post to application's main thread
     */
    public static void postOnMainThread(@NonNull Runnable runnable) {
        // Always queues, even from the main thread, so the runnable runs only after the current
        // message returns.
        MainHandlerHolder.handler.post(runnable);
    }

    /**
     * Posts a runnable to application's main thread, and
     * execute this runnable after a delay time.
     *
     * @param runnable The runnable to post to application's main thread
     * @param delay The value of delay time in milliseconds
     */
    public static void postDelayedOnMainThread(@NonNull Runnable runnable, long delay) {
        // The delay is counted on the uptime clock, so time spent in deep sleep does not count
        // toward it.
        MainHandlerHolder.handler.postDelayed(runnable, delay);
    }

    /**
     * Cancels a posted runnable on application's main thread.
     *
     * @param runnable A {@link Runnable} object previously posted
     */
    public static void cancelOnMainThread(@NonNull Runnable runnable) {
        // Removes only pending posts of this exact instance. A runnable that is already running is
        // not interrupted.
        MainHandlerHolder.handler.removeCallbacks(runnable);
    }

    /**
     * Returns whether current thread is application's main thread.
     *
     * @return Returns {@code true} when is main thread, otherwise
     *          returns {@code false}
     */
    public static boolean isMainThread() {
        // Compares thread identity, so this works from any thread, including ones without a Looper
        // of their own.
        return (MainHandlerHolder.handler.getLooper().getThread() == Thread.currentThread());
    }

    private static class MainHandlerHolder {
        /**
         * Created on first use. The main looper is reachable from any thread, so a background
         * thread may trigger this.
         */
        private static final Handler handler = new Handler(Looper.getMainLooper());

        private MainHandlerHolder() {
            throw new UnsupportedOperationException("MainLooper.LazyHolder");
        }
    }
}
