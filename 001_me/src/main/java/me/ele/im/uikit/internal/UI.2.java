/*
 * Main-thread helpers for the IM UI. A shared main-looper Handler, created lazily, backs delayed
 * posts, toasts and clear(). runOnUi uses a separate main-looper handler, so clear() never drops
 * its actions. init() builds the shared handler eagerly and also initialises the base utils UI;
 * the other methods create the handler on demand if init was skipped. Each method first asks the
 * IpChange runtime whether it supports the method's key, and if so hands the call over and skips
 * its own body.
 */
package me.ele.im.uikit.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class UI {
    private static transient IpChange $ipChange;
    /**
     * Shared main-thread handler, public and replaced by each init(), so a caller holding the old
     * instance keeps posting to it.
     */
    public static Handler HANDLER;

    static {
        ReportUtil.addClassCallTime(-1018177130);
    }

    /**
     * Used only by runOnUi; clear() never touches this handler, so actions queued here still run.
     */
    private static Handler sSimpleHandler = new Handler(Looper.getMainLooper());

    public static void init() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "66043")) {
            change.ipc$dispatch("66043", new Object[0]);
        } else {
            HANDLER = new Handler(Looper.getMainLooper());
            me.ele.im.base.utils.UI.init();
        }
    }

    public static Handler getHandler() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "66021")) {
            return (Handler)change.ipc$dispatch("66021", new Object[0]);
        }
        if (HANDLER == null) {
            HANDLER = new Handler(Looper.getMainLooper());
        }
        return HANDLER;
    }

    public static void postDelayFixed(Runnable runnable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "66053")) {
            change.ipc$dispatch("66053", new Object[]{runnable});
        } else {
            if (HANDLER == null) {
                HANDLER = new Handler(Looper.getMainLooper());
            }

            // Fixed 300 ms delay; the runnable is dropped if clear() runs before it fires.
            HANDLER.postDelayed(runnable, 300L);
        }
    }

    public static void showToast(final Context context, final String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "66060")) {
            change.ipc$dispatch("66060", new Object[]{context, msg});
        } else {
            // A null context returns quietly without showing any toast.
            if (context == null) {
                return;
            }

            if (HANDLER == null) {
                HANDLER = new Handler(Looper.getMainLooper());
            }

            // Posting keeps Toast creation on the main thread even when called from a worker
            // thread.
            HANDLER.post(new Runnable() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(784322723);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override
                public void run() {
                    IpChange runChange = $ipChange;
                    if (AndroidInstantRuntime.support(runChange, "66076")) {
                        runChange.ipc$dispatch("66076", new Object[]{this});
                    } else {
                        // 0 is Toast.LENGTH_SHORT.
                        Toast.makeText(context, msg, 0).show();
                    }
                }
            });
        }
    }

    public static void clear() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "66008")) {
            change.ipc$dispatch("66008", new Object[0]);
        } else {
            if (HANDLER != null) {
                // A null token removes every pending callback and message on the shared handler,
                // including delayed posts and queued toasts.
                HANDLER.removeCallbacksAndMessages((Object)null);
            }

            if (HANDLER != null) {
                HANDLER.removeCallbacksAndMessages((Object)null);
            }

        }
    }

    public static void runOnUi(Runnable action) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "66059")) {
            change.ipc$dispatch("66059", new Object[]{action});
        } else if (action != null) {
            // On the main thread the action runs synchronously before this returns; from any other
            // thread it is queued, and a null action is ignored.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                action.run();
            } else {
                sSimpleHandler.post(action);
            }

        }
    }

    private UI() {
    }
}
