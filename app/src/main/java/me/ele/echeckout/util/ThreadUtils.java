/*
 * Runs work on the Android main thread through one lazily created Handler bound to the main
 * Looper. runOnMainThread executes inline when already on that thread and posts otherwise.
 * postToMainThread and postDelayed always enqueue, and removeCallbacks cancels pending posts of
 * the same Runnable.
 */
package me.ele.echeckout.util;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class ThreadUtils {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1818726633);
    }

    private ThreadUtils() {}

    public static void runOnMainThread(@NonNull final Runnable runnable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24213")) {
            change.ipc$dispatch("24213", new Object[]{runnable});
            return;
        }
        // Comparing with the main Looper's thread means a call from the main thread runs before
        // this method returns, while a call from any other thread returns at once.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            runnable.run();
        } else {
            MainHandlerHolder.MAIN_HANDLER.post(runnable);
        }
    }

    public static void postToMainThread(@NonNull final Runnable runnable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24203")) {
            change.ipc$dispatch("24203", new Object[]{runnable});
            return;
        }
        // Posts even when already on the main thread, so the runnable runs after the current
        // message finishes.
        MainHandlerHolder.MAIN_HANDLER.post(runnable);
    }

    public static void postDelayed(@NonNull final Runnable runnable, long delayedTimeMillis) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24207")) {
            change.ipc$dispatch("24207", new Object[]{runnable, delayedTimeMillis});
            return;
        }
        // Handler delays count uptime, so time the device spends in deep sleep does not count
        // toward delayedTimeMillis.
        MainHandlerHolder.MAIN_HANDLER.postDelayed(runnable, delayedTimeMillis);
    }

    public static void removeCallbacks(@NonNull final Runnable runnable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24200")) {
            change.ipc$dispatch("24200", new Object[]{runnable});
            return;
        }
        // Removes only pending, not yet started posts of this exact Runnable instance from
        // MAIN_HANDLER.
        MainHandlerHolder.MAIN_HANDLER.removeCallbacks(runnable);
    }

    private static final class MainHandlerHolder {
        static {
            ReportUtil.addClassCallTime(576045307);
        }

        /**
         * Holder idiom: the Handler is built when MainHandlerHolder is first used, and class
         * initialisation ensures that happens only once.
         */
        private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    }
}
