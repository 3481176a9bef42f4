package me.ele.orderlist.util.async;

import android.os.Looper;

/**
 * thread utility
 *
 */
public final class ThreadUtils {

    private ThreadUtils() {
    }

    /**
     * whether current thread is main thread
     *
     * @return bool
     */
    static boolean isMainThread() {
        // Compares against the main looper's thread, so it works even on threads that have no
        // looper.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
