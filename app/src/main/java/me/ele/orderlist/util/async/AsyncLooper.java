package me.ele.orderlist.util.async;

import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;

/**
 * low-level handler wrapper
 *
 */
public final class AsyncLooper {

    /**
     * Created lazily on the first post and never quit, so the thread lives for the rest of the
     * process.
     */
    private static HandlerThread handlerThread;
    private static Handler handler;

    AsyncLooper() {
    }

    /**
     * execute a task on looper thread
     *
     * @param task the task to be executed
     */
    static void post(@NonNull Runnable task) {
        ensureLooper();
        handler.post(task);
    }

    /**
     * execute a delayed task on looper thread
     *
     * @param task  the task to be executed
     * @param delay delay time for task execution from now
     */
    static void postDelayed(@NonNull Runnable task, long delay) {
        ensureLooper();
        handler.postDelayed(task, delay);
    }

    /**
     * cancel a specified task that hasn't execute
     *
     * @param task task to be cancelled
     */
    static void remove(@NonNull Runnable task) {
        // Before any post there is no handler and nothing queued, so this does nothing.
        if (handler != null) {
            handler.removeCallbacks(task);
        }
    }

    /**
     * cancel all the tasks in handler queue that hasn't execute
     */
    static void removeAll() {
        if (handler != null) {
            // A null token removes every pending callback and message.
            handler.removeCallbacksAndMessages(null);
        }
    }

    private static void ensureLooper() {
        if (handlerThread == null) {
            handlerThread = new HandlerThread("AsyncLooper");
            // The thread must be started before getLooper is called, because getLooper waits for a
            // started thread to prepare its looper.
            handlerThread.start();
        }

        if (handler == null) {
            handler = new Handler(handlerThread.getLooper());
        }
    }

}
