package me.ele.orderlist.d.async;

import androidx.annotation.NonNull;

import me.ele.orderlist.util.async.AsyncExecutor;

/**
 * @description: 异步执行器
 **/
public final class AsyncRunner {

    private AsyncRunner() {
        // ignored
    }

    /**
     * 在指定Executor异步执行runnable
     *
     * @param executor runnable执行器
     * @param runnable 要执行的runnable
     * @param inline   如果true，且当前不在主线程上则inline执行
     */
    public static void execute(@NonNull AsyncExecutor executor,
                               @NonNull Runnable runnable, boolean inline) {
        // Inline applies only off the main thread. On the main thread the task is still submitted,
        // since AsyncTask2 refuses to run there.
        if (inline && !MainThreadChecker.isMainThread()) {
            runnable.run();
        } else {
            final AsyncTask2 task = AsyncTask2.wrap(runnable);
            executor.execute(task);
        }
    }

    /**
     * post, postDelayed and cancel all use one shared background looper, not the executor.
     */
    public static void post(@NonNull Runnable runnable) {
        AsyncLooper.post(runnable);
    }

    public static void postDelayed(@NonNull Runnable runnable, long delayMillis) {
        AsyncLooper.postDelayed(runnable, delayMillis);
    }

    public static void cancel(@NonNull Runnable runnable) {
        AsyncLooper.removeCallbacks(runnable);
    }

    public static void cancelAll() {
        AsyncLooper.removeAllCallbacks();
    }
}
