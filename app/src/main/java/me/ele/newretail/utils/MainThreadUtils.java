/*
 * Hands Runnables to MainHandler2.MainHandler2 for posting, delayed posting or removal, except
 * that runOnMainThread runs the task inline when it is already on the main looper's thread.
 */
package me.ele.newretail.utils;

import android.os.Looper;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.MainHandler2;

/**
 * 主线程工具类
 * 提供在主线程执行任务的便捷方法
 */
public final class MainThreadUtils {
    /**
     * When set and supporting a method's key, each method forwards its arguments to ipc$dispatch
     * and skips its own body.
     */
    private static transient IpChange $ipChange;
    
    /**
     * The constructor is private because the class only holds static helpers.
     */
    private MainThreadUtils() {}

    /**
     * 在主线程执行任务
     * 如果当前已在主线程，直接执行；否则 post 到主线程
     * 
     * @param runnable 要执行的任务
     */
    public static void runOnMainThread(@NonNull Runnable runnable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7701")) {
            change.ipc$dispatch("7701", new Object[]{runnable});
            return;
        }
        // This is an identity check against the main looper's thread. On that thread the task has
        // finished before this method returns; on any other thread it only runs later, so callers
        // must not rely on it having run.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            runnable.run();
        } else {
            MainHandler2.MainHandler2.post(runnable);
        }
    }

    /**
     * post 到主线程队列
     * 
     * @param runnable 要执行的任务
     */
    public static void post(@NonNull Runnable runnable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7664")) {
            change.ipc$dispatch("7664", new Object[]{runnable});
            return;
        }
        MainHandler2.MainHandler2.post(runnable);
    }

    /**
     * 延迟执行任务
     * 
     * @param runnable 要执行的任务
     * @param delayMillis 延迟时间（毫秒）
     */
    public static void postDelayed(@NonNull Runnable runnable, long delayMillis) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7675")) {
            change.ipc$dispatch("7675", new Object[]{runnable, delayMillis});
            return;
        }
        MainHandler2.MainHandler2.postDelayed(runnable, delayMillis);
    }

    /**
     * 移除待执行的任务
     * 
     * @param runnable 要移除的任务
     */
    public static void removeCallbacks(@NonNull Runnable runnable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7695")) {
            change.ipc$dispatch("7695", new Object[]{runnable});
            return;
        }
        // A task that runOnMainThread ran inline never went to MainHandler2, so there is nothing
        // to remove for it.
        MainHandler2.MainHandler2.removeCallbacks(runnable);
    }
}
