/*
 * Three ways to get a Runnable onto the main thread. runOnMainThreadFirst and runOnMainThread run
 * the task inline when already on the main looper; otherwise they post it, to the front or the
 * back of the queue. postToMainQueue always posts, even from the main thread. All three ignore a
 * null task.
 */
package me.ele.shopdetailv2.workers;

import android.os.Looper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.MainHandler2;

/**
 * 主线程调度工具
 */
public class MainThreadUtils {

    private static transient IpChange $ipChange;

    /**
     * 在主线程执行 Runnable，非主线程时插到主线程消息队列队首
     */
    public static void runOnMainThreadFirst(Runnable task) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25965")) {
            ipChange.ipc$dispatch("25965", new Object[]{task});
            return;
        }

        if (task == null) return;

        // On the main thread the task finishes before this method returns. From any other thread
        // the method returns at once and the task runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MainHandler2.uiHandler.postAtFrontOfQueue(task);
        }
    }

    /**
     * 在主线程执行 Runnable
     */
    public static void runOnMainThread(Runnable task) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25967")) {
            ipChange.ipc$dispatch("25967", new Object[]{task});
            return;
        }

        if (task == null) return;

        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MainHandler2.uiHandler.post(task);
        }
    }

    /**
     * 投递到主线程消息队列
     */
    public static void postToMainQueue(Runnable task) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25953")) {
            ipChange.ipc$dispatch("25953", new Object[]{task});
            return;
        }

        // Always deferred, so a call from the main thread runs the task only after the current
        // message finishes.
        if (task == null) return;
        MainHandler2.uiHandler.post(task);
    }
}
