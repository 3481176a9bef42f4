/*
 * Runs or schedules Runnables through the shared MainHandler.handler. runOnUiThread runs its
 * Runnable inline when already on the main looper's thread, the post methods always queue, and
 * removeFromUi cancels what is still queued.
 */
package me.ele.newretail.utils;

import android.os.Looper;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.utils.MainHandler;

public final class ThreadUtil2 {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(539430682);
    }

    private ThreadUtil2() {
    }

    public static void runOnUiThread(@NonNull Runnable runnable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17041")) {
            change.ipc$dispatch("17041", new Object[]{runnable});
        } else if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            // Runs synchronously, before this method returns, only when the caller is on the main
            // thread.
            runnable.run();
        } else {
            MainHandler.handler.post(runnable);
        }
    }

    public static void postToUi(@NonNull Runnable runnable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17004")) {
            change.ipc$dispatch("17004", new Object[]{runnable});
        } else {
            // Queues even when called on the main thread, so the runnable runs after the current
            // message finishes.
            MainHandler.handler.post(runnable);
        }
    }

    public static void postToUiDelayed(@NonNull Runnable runnable, long delayInMillis) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17016")) {
            change.ipc$dispatch("17016", new Object[]{runnable, delayInMillis});
        } else {
            MainHandler.handler.postDelayed(runnable, delayInMillis);
        }
    }

    public static void removeFromUi(@NonNull Runnable runnable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17028")) {
            change.ipc$dispatch("17028", new Object[]{runnable});
        } else {
            // Handler.removeCallbacks matches the same Runnable instance, so pass the object that
            // was posted; a run that has already started is unaffected.
            MainHandler.handler.removeCallbacks(runnable);
        }
    }
}
