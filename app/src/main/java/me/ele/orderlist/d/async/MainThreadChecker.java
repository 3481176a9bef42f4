/*
 * Reports whether the calling thread is the thread that runs the main Looper, by comparing thread
 * identity.
 */
package me.ele.orderlist.d.async;

import android.os.Looper;

/**
 * @description: 主线程监控器
 **/
public final class MainThreadChecker {

    private MainThreadChecker() {
        // ignored
    }

    /**
     * 当前线程是否主线程
     */
    static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
