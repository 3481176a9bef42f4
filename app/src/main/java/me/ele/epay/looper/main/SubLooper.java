package me.ele.epay.looper.main;

import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;

/**
 * This class provides APIs for manipulating code
 * running on application's sub thread.
 */
public final class SubLooper {
    /**
     * Tag of this class, also used as the sub thread's name.
     */
    private static final String TAG = "SubLooper";

    /**
     * This constructor prevents developers from instantiating this
     * helper class.
     *
     * @throws UnsupportedOperationException Always thrown
     */
    private SubLooper() {
        throw new UnsupportedOperationException("SubLooper");
    }

    /**
     * Runs a runnable on application's sub thread.
     * When current thread is already sub thread,
     * runs the runnable immediately, otherwise posts
     * a message to the sub thread's Handler.
     *
     * @param runnable The runnable to run on sub thread
     */
    public static void runOnSubThread(@NonNull Runnable runnable) {
        // On the sub thread this runs inline, ahead of queued work. From other threads it is
        // queued instead.
        if (isSubThread()) {
            runnable.run();

        } else {
            SubLooperHolder.instance.handler.post(runnable);
        }
    }

    /**
     * Posts a runnable to application's sub thread.
     * This method is equivalent to {@code runOnSubThread}
     * when current thread is not application's sub thread.
     *
     * @param runnable The runnable to post to application's sub thread
     */
    public static void postOnSubThread(@NonNull Runnable runnable) {
        SubLooperHolder.instance.handler.post(runnable);
    }

    /**
     * Posts a runnable to application's sub thread, and
     * execute this runnable after a delay time.
     *
     * @param runnable The runnable to post to application's sub thread
     * @param delay The value of delay time in milliseconds
     */
    public static void postDelayedOnSubThread(@NonNull Runnable runnable, long delay) {
        SubLooperHolder.instance.handler.postDelayed(runnable, delay);
    }

    /**
     * Cancels a posted runnable on application's sub thread.
     * @param runnable The runnable object which posted earlier
     */
    public static void cancelOnSubThread(@NonNull Runnable runnable) {
        SubLooperHolder.instance.handler.removeCallbacks(runnable);
    }

    /**
     * Cancels all posted runnables on application's sub thread.
     */
    public static void cancelAllOnSubThread() {
        // A null token matches every callback and message on this handler, delayed ones included.
        SubLooperHolder.instance.handler.removeCallbacksAndMessages(null);
    }

    /**
     * Quits application's sub thread immediately.
     */
    public static void quitSubThread() {
        // Drops every pending message, including ones already due. The holder is never rebuilt, so
        // later posts are dropped and the thread does not restart.
        SubLooperHolder.instance.handler.getLooper().quit();
    }

    /**
     * Quits application's sub thread safely.
     */
    public static void quitSubThreadSafely() {
        // Runs messages that are already due, then stops. Delayed messages still in the future are
        // dropped, and so are later posts.
        SubLooperHolder.instance.handler.getLooper().quitSafely();
    }

    /**
     * Returns whether current thread is application's sub thread.
     *
     * @return Returns {@code true} when is sub thread, otherwise
     *          returns {@code false}
     */
    public static boolean isSubThread() {
        // Touching the holder here starts the sub thread if it does not exist yet.
        return (SubLooperHolder.instance.handler.getLooper().getThread() == Thread.currentThread());
    }

    private static class SubLooperHolder {
        /**
         * One HandlerThread serves the whole process, and all work posted to it runs serially.
         */
        private static final SubThreadHandler instance = new SubThreadHandler();

        private SubLooperHolder() {
            throw new UnsupportedOperationException("SubLooper.LazyHolder");
        }
    }

    private static final class SubThreadHandler {
        private final Handler handler;

        private SubThreadHandler() {
            // Naming the thread after the tag makes it identifiable in thread dumps.
            final HandlerThread thread = new HandlerThread(TAG);
            // The thread must be started before getLooper, which blocks until the thread has
            // prepared its looper.
            thread.start();

            this.handler = new Handler(thread.getLooper());
        }
    }
}
