/*
 * Runs work on Android's main thread and shows short toasts. A shared main-looper handler,
 * HANDLER, is created by init() or lazily by any method that needs it. It carries delayed posts
 * and toast posts, and clear() drops everything queued on it. runOnUi uses a separate main-looper
 * handler, so its posts are not affected by clear(). Each method first checks for a registered
 * replacement under its key and, if one exists, forwards its arguments there and returns.
 */
package me.ele.im.uikit.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.im.uikit.AppUtils;
import me.ele.naivetoast.NaiveToast;

public final class UI {
    /**
     * When support reports a replacement for a method's key, the arguments go to ipc$dispatch and
     * the local body is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    public static Handler HANDLER;
    /**
     * Used only by runOnUi; clear() never touches it.
     */
    private static Handler sSimpleHandler = new Handler(Looper.getMainLooper());

    private UI() {
    }

    public static void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "72658")) {
            ipChange.ipc$dispatch("72658", new Object[0]);
            return;
        }
        // Replaces any existing HANDLER, but callbacks already queued through the old one still
        // run on the main looper, and clear() can no longer reach them.
        HANDLER = new Handler(Looper.getMainLooper());
        me.ele.im.base.utils.UI.init();
    }

    public static Handler getHandler() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "72648")) {
            return (Handler) ipChange.ipc$dispatch("72648", new Object[0]);
        }
        if (HANDLER == null) {
            HANDLER = new Handler(Looper.getMainLooper());
        }
        return HANDLER;
    }

    public static void postDelayFixed(Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "72680")) {
            ipChange.ipc$dispatch("72680", new Object[]{runnable});
            return;
        }
        if (HANDLER == null) {
            HANDLER = new Handler(Looper.getMainLooper());
        }
        // The delay is fixed at 300 ms.
        HANDLER.postDelayed(runnable, 300);
    }

    public static void postDelay(Runnable runnable, long delayMillis) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "72673")) {
            ipChange.ipc$dispatch("72673", new Object[]{runnable, delayMillis});
            return;
        }
        if (HANDLER == null) {
            HANDLER = new Handler(Looper.getMainLooper());
        }
        HANDLER.postDelayed(runnable, delayMillis);
    }

    public static void showToast(Context context, String text) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "72697")) {
            ipChange.ipc$dispatch("72697", new Object[]{context, text});
            return;
        }
        // Uses a default duration of 1500 ms.
        showToast(context, text, 1500);
    }

    public static void showToast(Context context, final String msg, final long duration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "72701")) {
            ipChange.ipc$dispatch("72701", new Object[]{context, msg, duration});
            return;
        }
        // Any Throwable from the context lookup or the post is swallowed, but a failure inside the
        // runnable happens later and is not caught here.
        try {
            if (context == null) {
                context = AppUtils.getContext();
            }

            // With no caller context and no application context, the toast is silently dropped.
            if (context == null) {
                return;
            }

            if (HANDLER == null) {
                HANDLER = new Handler(Looper.getMainLooper());
            }

            final Context ctx = context;
            // Posts even when already on the main thread, so the toast appears only after the
            // current message finishes.
            HANDLER.post(new Runnable() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "72605")) {
                        ipChange.ipc$dispatch("72605", new Object[]{this});
                        return;
                    }
                    // Durations above 1500 become 2500, and all others become 1500; for example,
                    // 2000 gives 2500 and 500 gives 1500.
                    NaiveToast.a(ctx, msg, duration > 1500 ? 2500 : 1500).h();
                }
            });
        } catch (Throwable ignore) {
        }
    }

    public static void clear() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "72638")) {
            ipChange.ipc$dispatch("72638", new Object[0]);
            return;
        }
        // A null token removes every pending callback and message on HANDLER, including delayed
        // posts and queued toasts.
        if (HANDLER != null)
            HANDLER.removeCallbacksAndMessages(null);
        if (HANDLER != null) {
            HANDLER.removeCallbacksAndMessages(null);
        }
    }

    public static void runOnUi(Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "72691")) {
            ipChange.ipc$dispatch("72691", new Object[]{runnable});
            return;
        }
        if (runnable == null) {
            return;
        }

        // On the main thread the runnable runs synchronously before returning; otherwise it is
        // queued on sSimpleHandler.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            sSimpleHandler.post(runnable);
        }
    }
}
