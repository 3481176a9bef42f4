/*
 * Runnable that calls WebViewInitializer.FrameListener.onFrame when run, unless an IpChange set in
 * $ipChange takes over the call.
 */
package com.uc.webview.export.internal.tasks;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public final class InitRunnable implements Runnable {
    private static transient IpChange $ipChange;

    InitRunnable() {
    }

    @Override // java.lang.Runnable
    public final void run() {
        IpChange change = $ipChange;
        // If the change object supports this id, it gets dispatched instead and onFrame is
        // skipped.
        if (AndroidInstantRuntime.support(change, "158929")) {
            change.ipc$dispatch("158929", new Object[]{this});
            return;
        }
        WebViewInitializer.FrameListener.onFrame();
    }
}
