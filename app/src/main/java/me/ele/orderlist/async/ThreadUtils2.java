/*
 * Package-private check that the caller runs on Android's main thread, done by comparing it with
 * the main looper's thread.
 */
package me.ele.orderlist.async;

import android.os.Looper;

public final class ThreadUtils2 {

    private ThreadUtils2() {
    }

    static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
