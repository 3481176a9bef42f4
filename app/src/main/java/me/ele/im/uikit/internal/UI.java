/*
 * Runs work and toasts on the Android main thread through two handlers bound to the main looper.
 * HANDLER is set by init or created lazily by any method that posts to it, so posting works before
 * init. Delayed posts and toasts go to HANDLER, which clear empties, while runOnUi uses a separate
 * handler that clear leaves alone.
 */
package me.ele.im.uikit.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import me.ele.im.uikit.AppUtils;
import me.ele.naivetoast.NaiveToast;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 辅助 UI 的类
 */
public final class UI {
    public static Handler HANDLER;

    /**
     * Created at class load, so runOnUi never needs a null check.
     */
    private static Handler sSimpleHandler = new Handler(Looper.getMainLooper());


    public static void init() {
        // This replaces any handler made lazily before. Runnables still queued on the old handler
        // can then no longer be removed by clear.
        HANDLER = new Handler(Looper.getMainLooper());
        me.ele.im.base.utils.UI.init();
    }

    public static Handler getHandler() {
        if (HANDLER == null) {
            HANDLER = new Handler(Looper.getMainLooper());
        }
        return HANDLER;
    }

    public static void postDelayFixed(Runnable r) {
        if (HANDLER == null) {
            HANDLER = new Handler(Looper.getMainLooper());
        }
        // The delay is fixed at 300 milliseconds.
        HANDLER.postDelayed(r, 300);
    }

    public static void postDelay(Runnable r, long delayMills) {
        if (HANDLER == null) {
            HANDLER = new Handler(Looper.getMainLooper());
        }
        HANDLER.postDelayed(r, delayMills);
    }


    public static void showToast(Context ctx, String msg) {
        showToast(ctx, msg, 1500);
    }

    public static void showToast(Context ctx, final String msg, final long duration) {
        try {
            // A null context falls back to the app context. If that is also null, the toast is
            // dropped without notice.
            if (ctx == null) {
                ctx = AppUtils.getContext();
            }
            if (ctx == null) return;
            if (HANDLER == null) {
                HANDLER = new Handler(Looper.getMainLooper());
            }
            final Context finalCtx = ctx;
            // The toast is posted even when called on the main thread, so it shows on a later loop
            // pass and clear can still cancel it.
            HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    // Only two lengths reach the toast: any duration above 1500 becomes 2500, and
                    // anything else, such as 1000 or 1500, becomes 1500.
                    NaiveToast.makeText(finalCtx, msg, ((duration > 1500) ? 2500 : 1500)).show();
                }
            });
        } catch (Throwable ignored) {

        }

    }

    /**
     * Drops every pending runnable and message on HANDLER, including queued toasts and delayed
     * posts.
     * Runnables posted through runOnUi go to sSimpleHandler and are not removed.
     */
    public static void clear() {
        if (HANDLER != null) {
            HANDLER.removeCallbacksAndMessages(null);
        }

        if (HANDLER != null) {
            HANDLER.removeCallbacksAndMessages(null);
        }
    }

    public static void runOnUi(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        // On the main thread the runnable runs at once, before this method returns. From other
        // threads it is queued and the call returns without waiting.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            sSimpleHandler.post(runnable);
        }
    }

    private UI() {

    }

    static {
        ReportUtil.addClassCallTime(-1018177130);
    }
}
