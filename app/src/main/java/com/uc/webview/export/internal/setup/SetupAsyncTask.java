/*
 * A UCAsyncTask whose run does nothing itself; its only work is an optional dispatch to an
 * installed IpChange.
 */
package com.uc.webview.export.internal.setup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public final class SetupAsyncTask extends UCAsyncTask {
    private static transient IpChange $ipChange;

    SetupAsyncTask(Integer num, Boolean bool) {
        super(num, bool);
    }

    @Override
    public final void run() {
        IpChange change = $ipChange;
        // No return follows this dispatch, but no other code runs afterwards.
        if (AndroidInstantRuntime.support(change, "158737")) {
            change.ipc$dispatch("158737", new Object[]{this});
        }
    }
}
