/*
 * Gives code two places to run work: the main thread, through MAIN_HANDLER, and one background
 * dispatch thread, through post. That thread and its handler are created lazily on the first post.
 */
package me.ele.jsbridge;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class JsDispatcher {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1673896516);
    }

    public final static Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    public final static HandlerThread DISPATCH_THREAD = new HandlerThread("jsbridge_dispatch_thread");

    /**
     * Stays null until the first post starts the dispatch thread.
     */
    private static Handler dispatchHandler = null;

    /**
     * Runs the action on the dispatch thread, starting that thread on first use.
     */
    public static void post(Runnable action) {
        if (AndroidInstantRuntime.support($ipChange, "129039")) {
            $ipChange.ipc$dispatch("129039", new Object[]{action});
        } else {
            // The start must come before getLooper, because getLooper waits until the thread's
            // looper exists.
            if (!DISPATCH_THREAD.isAlive()) {
                DISPATCH_THREAD.start();
                dispatchHandler = new Handler(DISPATCH_THREAD.getLooper());
            }

            dispatchHandler.post(action);
        }
    }

    private JsDispatcher() {
    }
}
