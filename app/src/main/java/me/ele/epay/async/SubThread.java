/*
 * Static helpers that funnel Runnables onto one background HandlerThread named SubLooper, in the
 * same way MainThread2 does for the main thread. The thread is started lazily, the first time any
 * method touches LazyHolder, and its Handler is shared by every call. Once quit2 or quitSafely2
 * has stopped the looper, the holder is not rebuilt, so later posts are not delivered.
 */
package me.ele.epay.async;

import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;

public final class SubThread {
    private SubThread() {
        throw new UnsupportedOperationException(SubThread.TAG);
    }
    public static void runOnSubThread(@NonNull final Runnable runnable) {
        // Runs inline when called from the worker itself instead of queueing behind the task that
        // is currently running.
        if (isSubThread()) {
            runnable.run();
        } else {
            SubThread.LazyHolder.worker.handler.post(runnable);
        }
    }

    public static void post(@NonNull Runnable runnable) {
        SubThread.LazyHolder.worker.handler.post(runnable);
    }

    public static void postDelayed(@NonNull Runnable runnable, long delayMillis) {
        SubThread.LazyHolder.worker.handler.postDelayed(runnable, delayMillis);
    }

    public static void cancel(@NonNull Runnable runnable) {
        SubThread.LazyHolder.worker.handler.removeCallbacks(runnable);
    }

    public static void removeAll() {
        // A null token clears every pending callback and message queued on the worker handler.
        SubThread.LazyHolder.worker.handler.removeCallbacksAndMessages(null);
    }

    public static void quit2() {
        SubThread.LazyHolder.worker.handler.getLooper().quit();
    }

    public static void quitSafely2() {
        // Unlike quit2, this lets messages that are already due run before the looper stops;
        // delayed ones not yet due are dropped.
        SubThread.LazyHolder.worker.handler.getLooper().quitSafely();
    }
    public static boolean isSubThread() {
        return SubThread.LazyHolder.worker.handler.getLooper().getThread() == Thread.currentThread();
    }
    private static final String TAG = "SubLooper";

    private static class LazyHolder {
        private LazyHolder() {
            throw new UnsupportedOperationException(SubThread.TAG + ".LazyHolder");
        }
        private static final WorkerHolder worker = new WorkerHolder();
    }
    private static final class WorkerHolder {
        private WorkerHolder() {
            HandlerThread handlerThread = new HandlerThread(SubThread.TAG);
            // The thread must be started first, because getLooper returns null for a thread that
            // is not alive; it then blocks until the looper is ready.
            handlerThread.start();
            this.handler = new Handler(handlerThread.getLooper());
        }
        private final Handler handler;
    }

}
