/*
 * Static helpers that either hand a Runnable to MainHandler2.handler or run it inline.
 * postRunnable always queues it, while runOnMain and runOnMainFront run it inline when already on
 * the main looper's thread. All three ignore a null runnable.
 */
package me.ele.shopdetailv2.workers;

import android.os.Looper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.MainHandler2;

public class ThreadPoster {

    private static transient IpChange $ipChange;

    /**
     * Queues even when called on the main thread, so the runnable never runs inside this call.
     */
    public static void postRunnable(Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "597")) {
            ipChange.ipc$dispatch("597", new Object[]{runnable});
            return;
        }
        if (runnable == null) {
            return;
        }
        MainHandler2.handler.post(runnable);
    }

    /**
     * 优先执行该任务
     */
    public static void runOnMainFront(Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "610")) {
            ipChange.ipc$dispatch("610", new Object[]{runnable});
            return;
        }
        if (runnable == null) {
            return;
        }
        // On the main thread the runnable runs immediately and synchronously, before this method
        // returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            // Placed ahead of messages already queued on the handler instead of at the tail.
            MainHandler2.handler.postAtFrontOfQueue(runnable);
        }
    }

    public static void runOnMain(Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "622")) {
            ipChange.ipc$dispatch("622", new Object[]{runnable});
            return;
        }
        if (runnable == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            // Goes to the tail of the handler's queue, behind anything already posted.
            MainHandler2.handler.post(runnable);
        }
    }

}
