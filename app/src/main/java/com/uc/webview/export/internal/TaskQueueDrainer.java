/*
 * Drains SDKFactory.PendingTasks.queue on whatever thread runs it, executing each queued Runnable
 * in poll order until the queue is empty. The queue and the exception slot are static state shared
 * with SDKFactory. An exception from any task ends the drain early instead of propagating.
 */
package com.uc.webview.export.internal;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.webview.export.internal.setup.UCSetupException;

public final class TaskQueueDrainer implements Runnable {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(710865859);
        ReportUtil.addClassCallTime(-1390502639);
    }

    TaskQueueDrainer() {
    }

    @Override // java.lang.Runnable
    public final void run() {
        // If an instant-run patch supports this method id, the patch handles the call and the
        // original body is skipped.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152785")) {
            change.ipc$dispatch("152785", new Object[]{this});
            return;
        }
        try {
            while (true) {
                // poll returns null once the queue is empty, which ends the drain normally.
                Runnable runnable = (Runnable) SDKFactory.PendingTasks.queue.poll();
                if (runnable != null) {
                    runnable.run();
                } else {
                    return;
                }
            }
        } catch (Exception e) {
            // A failing task discards the remaining ones and records the setup error
            SDKFactory.PendingTasks.queue.clear();
            // Stores the failure with code 4008 and the cause, so later setup steps can inspect
            // it.
            SDKFactory.PendingTasks.exception = new UCSetupException(4008, e);
        }
    }
}
