/*
 * Runs tasks on the thread that owns MainHandler2's looper, either at once or by posting them to
 * its queue.
 */
package me.ele.marketing.util;

import androidx.annotation.NonNull;

import me.ele.base.utils.MainHandler2;

public class MainThread2 {

    /**
     * Runs on main thread.
     */
    public static void runOnUiThread(@NonNull Runnable task) {
        // A caller already on that thread runs the task synchronously; any other caller has it
        // queued.
        if (Thread.currentThread() == MainHandler2.handler.getLooper().getThread()) {
            task.run();

        } else {
            postToUiThread(task);
        }
    }

    /**
     * 执行到 UI 线程
     */
    public static void postToUiThread(@NonNull Runnable task) {
        MainHandler2.handler.post(task);
    }
}
