/*
 * A setup task for UCAsyncTask whose run method does no work itself; it hands control to a runtime
 * patch handler when one supports its key.
 */
package com.uc.webview.export.internal.setup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class AsyncSetupTask extends UCAsyncTask {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(394106312);
    }

    AsyncSetupTask(Integer num, Boolean bool) {
        super(num, bool);
    }

    @Override
    public final void run() {
        IpChange change = $ipChange;
        // When support returns false, run finishes with no effect.
        if (AndroidInstantRuntime.support(change, "153085")) {
            change.ipc$dispatch("153085", new Object[]{this});
        }
    }
}
