package me.ele.echeckout.json;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

public final class MainThreadUtils {

    private MainThreadUtils() {
    }

    /**
     * 在主线程运行.
     * @param runnable 要执行的任务
     */
    public static void runOnMainThread(@NonNull final Runnable runnable) {
        // Already on the main thread, the task runs before this method returns instead of waiting
        // behind queued messages.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            runnable.run();
        } else {
            MainHandlerHolder.mainHandler.post(runnable);
        }
    }

    /**
     * post to main thread.
     */
    public static void postToMainThread(@NonNull final Runnable runnable) {
        // Always queues, even from the main thread, so the task runs after the current message.
        MainHandlerHolder.mainHandler.post(runnable);
    }

    /**
     * Delay posting to main thread.
     * @param runnable the runnable to run
     * @param delayMs post delay time
     */
    public static void postDelayed(@NonNull final Runnable runnable, final long delayMs) {
        MainHandlerHolder.mainHandler.postDelayed(runnable, delayMs);
    }

    /**
     * 删除队列中未执行的定义任务.
     */
    public static void removeCallbacks(@NonNull final Runnable runnable) {
        // Only tasks posted through this shared handler are removed.
        MainHandlerHolder.mainHandler.removeCallbacks(runnable);
    }

    /**
     * 延迟加载
     */
    private static final class MainHandlerHolder {
        /**
         * The holder defers creating the Handler until first use, and class initialization creates
         * it once.
         */
        private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    }
}
