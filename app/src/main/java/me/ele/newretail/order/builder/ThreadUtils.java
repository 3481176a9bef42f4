/*
 * Runs a task on the Android main thread: directly when the caller is already on it, otherwise by
 * posting it to MainHandler.handler.
 */
package me.ele.newretail.order.builder;

import android.os.Looper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.utils.MainHandler;

public class ThreadUtils {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1206016794);
    }

    public ThreadUtils() {
    }

    public static void runOnMainThread(Runnable runnable) {
        IpChange change = $ipChange;
        // Unlike the other methods, the normal path sits in the if branch and the forwarded call
        // sits in the else branch.
        if (!AndroidInstantRuntime.support(change, "15577")) {
            if (runnable == null) {
                return;
            }

            // Equal loopers mean the caller is on the main thread, so the runnable finishes before
            // this returns; a posted runnable runs later.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                runnable.run();
            } else {
                MainHandler.handler.post(runnable);
            }
        } else {
            change.ipc$dispatch("15577", new Object[]{runnable});
        }

    }
}
