/*
 * Schedules Runnables onto the Android main thread through one shared Handler bound to the main
 * Looper. runOnMainThread runs a task inline when it is already on that thread, while the other
 * methods always enqueue. removeCallbacks cancels only pending posts of that Runnable made through
 * this same Handler.
 */
package me.ele.orderlist.logging;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

/**
 * 主线程操作工具类，提供主线程调度相关方法。
 */
public final class MainThreadUtils {

    private MainThreadUtils() {
    }

    /**
     * 在主线程执行任务，如果当前已在主线程则直接执行。
     *
     * @param runnable 待执行任务
     */
    public static void runOnMainThread(@NonNull Runnable runnable) {
        // Comparing threads means a call from the main thread runs synchronously, before this
        // method returns, rather than after work already queued.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            runnable.run();
        } else {
            MainHandlerHolder.MAIN_HANDLER.post(runnable);
        }
    }

    /**
     * 将任务投递到主线程队列。
     *
     * @param runnable 待执行任务
     */
    public static void postToMainThread(@NonNull Runnable runnable) {
        MainHandlerHolder.MAIN_HANDLER.post(runnable);
    }

    /**
     * 将延迟执行的任务提交到主线程。
     *
     * @param runnable       待执行任务
     * @param delayMillis 延迟时间
     */
    public static void postDelayed(@NonNull Runnable runnable, long delayMillis) {
        MainHandlerHolder.MAIN_HANDLER.postDelayed(runnable, delayMillis);
    }

    /**
     * 移除指定任务。
     *
     * @param runnable 待移除任务
     */
    public static void removeCallbacks(@NonNull Runnable runnable) {
        MainHandlerHolder.MAIN_HANDLER.removeCallbacks(runnable);
    }

    private static final class MainHandlerHolder {
        private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    }
}
