/*
 * Runs queued setup tasks from SDKFactory.SetupState.taskQueue one by one, in queue order, on the
 * calling thread.
 */
package com.uc.webview.export.internal;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.uc.webview.export.internal.setup.UCSetupException;

public final class SetupTaskDrainer implements Runnable {
    private static transient IpChange $ipChange;

    SetupTaskDrainer() {}

    /**
    * Runs all queued setup tasks; on failure drops the remaining ones and records the error.
    */
    @Override
    public final void run() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158902")) {
            change.ipc$dispatch("158902", new Object[]{this});
            return;
        }
        try {
            while (true) {
                Runnable run = (Runnable) SDKFactory.SetupState.taskQueue.poll();
                // poll gives null once the queue is empty, which ends the loop.
                if (run == null) break;
                run.run();
            }
        } catch (Exception ex) {
            // Only Exception is caught here, so an Error thrown by a task leaves the queue and
            // setupError untouched; otherwise the failure is recorded with code 4008.
            SDKFactory.SetupState.taskQueue.clear();
            SDKFactory.SetupState.setupError = new UCSetupException(4008, ex);
        }
    }
}
