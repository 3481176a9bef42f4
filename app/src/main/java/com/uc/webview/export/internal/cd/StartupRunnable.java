/*
 * Runnable whose run hands work to the shared TaskDispatcher instance, unless an installed
 * IpChange handler takes the call.
 */
package com.uc.webview.export.internal.cd;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class StartupRunnable implements Runnable {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1078833452);
        ReportUtil.addClassCallTime(-1390502639);
    }

    StartupRunnable() {
    }

    @Override
    public final void run() {
        IpChange change = $ipChange;
        // When AndroidInstantRuntime.support accepts the static handler for this id, run is
        // forwarded with this as its only argument and the dispatcher is skipped.
        if (AndroidInstantRuntime.support(change, "152588")) {
            change.ipc$dispatch("152588", new Object[]{this});
            return;
        }
        TaskDispatcher.instance.execute();
    }
}
