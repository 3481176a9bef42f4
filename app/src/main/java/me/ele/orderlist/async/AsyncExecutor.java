/*
 * Static entry point for background work. It either runs a runnable inline or submits it, wrapped
 * as a ManagedTask, to the given executor. Posting and removing delayed work go to AsyncLooper's
 * single shared handler thread.
 */
package me.ele.orderlist.async;

import androidx.annotation.NonNull;

public final class AsyncExecutor {

    private AsyncExecutor() {
    }

    public static void execute(@NonNull me.ele.orderlist.util.async.AsyncExecutor taskExecutor, @NonNull Runnable runnable, boolean runDirectly) {
        // Running inline is allowed only off the main thread; on the main thread the task is
        // always submitted, even when runDirectly is true.
        if (runDirectly && !ThreadUtils2.isMainThread()) {
            // already off the main thread: run inline
            runnable.run();
        } else {
            // Wrapping makes ManagedTask's main-thread guard apply, and leaves an existing
            // ManagedTask unchanged.
            taskExecutor.execute(ManagedTask.wrap(runnable));
        }
    }

    public static void post(@NonNull Runnable runnable) {
        AsyncLooper.post(runnable);
    }

    public static void postDelayed(@NonNull Runnable runnable, long delayMillis) {
        AsyncLooper.postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks(@NonNull Runnable runnable) {
        AsyncLooper.removeCallbacks(runnable);
    }

    public static void removeAllCallbacks() {
        AsyncLooper.removeAllCallbacks();
    }

}
