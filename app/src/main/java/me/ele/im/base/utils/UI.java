/*
 * Runs work on the main thread through one shared Handler bound to the main looper, so callers on
 * any thread can queue runnables, a task delayed by a fixed 300 ms, or a short NaiveToast.
 * getHandler, postDelayFixed and both toast methods create HANDLER when it is still null, while
 * clear only drains it if it already exists. Each method first asks AndroidInstantRuntime whether
 * its string key is supported and, if so, passes its arguments to the IpChange dispatcher instead
 * of running its own body.
 */
package me.ele.im.base.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.naivetoast.NaiveToast;
import android.widget.Toast;

/**
 * 一些UI 操作方法
 * <p>
 * Holds one Handler on the main looper. Every method creates it when it is null, so calling init()
 * first is not required.
 */
public final class UI {
    private static transient /* synthetic */ IpChange $ipChange;
    // 任务队列
    public static Handler HANDLER;

    public static void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22390")) {
            ipChange.ipc$dispatch("22390", new Object[0]);
        } else {
            // This replaces any existing handler; runnables already posted to the old one stay
            // queued on the main looper, but clear() can no longer remove them.
            HANDLER = new Handler(Looper.getMainLooper());
        }
    }

    public static Handler getHandler() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22384")) {
            return (Handler) ipChange.ipc$dispatch("22384", new Object[0]);
        }
        if (HANDLER == null) {
            HANDLER = new Handler(Looper.getMainLooper());
        }
        return HANDLER;
    }

    public static void postDelayFixed(Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22393")) {
            ipChange.ipc$dispatch("22393", new Object[]{runnable});
            return;
        }
        if (HANDLER == null) {
            HANDLER = new Handler(Looper.getMainLooper());
        }
        // The runnable is not deduplicated, so posting the same instance twice runs it twice, each
        // 300 ms after its own post.
        HANDLER.postDelayed(runnable, 300);
    }

    public static void showToast(final Context context, final String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22396")) {
            ipChange.ipc$dispatch("22396", new Object[]{context, msg});
        } else if (context != null) {
            try {
                if (HANDLER == null) {
                    HANDLER = new Handler(Looper.getMainLooper());
                }
                HANDLER.post(new Runnable() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "22358")) {
                            ipChange.ipc$dispatch("22358", new Object[]{this});
                            return;
                        }
                        // This runs on the main thread because it was posted to the main-looper
                        // handler, so the toast is built there even when the caller is a worker
                        // thread.
                        NaiveToast.makeText(context, msg, 1500).show();
                    }
                });
            } catch (Throwable th) {
            }
        }
    }

    public static void showToastCenter(final Context context, final String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22403")) {
            ipChange.ipc$dispatch("22403", new Object[]{context, msg});
        } else if (context != null) {
            try {
                if (HANDLER == null) {
                    HANDLER = new Handler(Looper.getMainLooper());
                }
                HANDLER.post(new Runnable() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "22420")) {
                            ipChange.ipc$dispatch("22420", new Object[]{this});
                            return;
                        }
                        // This builds the toast with the same arguments and duration as showToast;
                        // nothing here sets a different position.
                        NaiveToast.makeText(context, msg, 1500).show();
                    }
                });
            } catch (Throwable th) {
            }
        }
    }

    public static void clear() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22379")) {
            ipChange.ipc$dispatch("22379", new Object[0]);
            return;
        }
        if (HANDLER != null) {
            // A null token removes every pending callback and message on this handler, including
            // delayed postDelayFixed runnables and toasts not yet shown.
            HANDLER.removeCallbacksAndMessages(null);
        }
        if (HANDLER != null) {
            HANDLER.removeCallbacksAndMessages(null);
        }
    }

    private UI() {
    }
}
