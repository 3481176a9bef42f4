package com.lorradex.threading;

import android.os.Handler;
import android.os.Looper;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.handler.MainHandler2;

/**
 * 线程调度工具类。
 * <p>
 * 提供主线程与其他 Handler 之间的任务调度能力。
 */
@VersionInfo(value = {0, 1, 462, 57})
public class ThreadUtils2 {
    /**
     * 主线程 Handler，用于向主线程投递任务。
     */
    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * 将任务放到主线程执行。
     * <p>
     * 如果当前已经在主线程，则直接执行；否则通过 Handler 投递到主线程队列。
     */
    public static void runOnMainThread(Runnable r) {
        // On the main thread the task runs synchronously, ahead of anything already queued, unlike
        // postToMainThread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            r.run();
        } else {
            MAIN_HANDLER.post(r);
        }
    }

    /**
     * 将任务投递到主线程队列（无条件 post）。
     * <p>
     * 即使当前已在主线程，也会被放到消息队列尾部执行。
     *
     * @param r 待执行的任务
     */
    public static void postToMainThread(Runnable r) {
        MAIN_HANDLER.post(r);
    }

    /**
     * 将任务投递到 {@link MainHandler2#getHandler()} 返回的 Handler 中执行。
     *
     * @param r 待执行的任务
     */
    public static void postToBackground(Runnable r) {
        MainHandler2.getHandler().post(r);
    }
}
