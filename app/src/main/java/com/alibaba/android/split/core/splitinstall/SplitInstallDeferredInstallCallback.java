/*
 * Service callback for a deferred install request. It lets the base class handle onDeferredInstall
 * and then completes taskWrapper with a null result, so DeferredInstallTask ends with success and
 * no value.
 */
package com.alibaba.android.split.core.splitinstall;

import android.os.Bundle;
import android.os.RemoteException;

import com.alibaba.android.split.core.tasks.TaskWrapper;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public final class SplitInstallDeferredInstallCallback extends SplitInstallServiceCallback {
    private static transient IpChange $ipChange;

    public SplitInstallDeferredInstallCallback(SplitInstallService splitInstallService, TaskWrapper taskWrapper) {
        super(splitInstallService, taskWrapper);
    }

    @Override
    public final void onDeferredInstall(Bundle bundle) throws RemoteException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "167918")) {
            ipChange.ipc$dispatch("167918", new Object[]{this, bundle});
            return;
        }
        // The task is completed only after the base handler returns normally. If the handler
        // throws, the completion is skipped.
        super.onDeferredInstall(bundle);
        this.taskWrapper.notifyComplete(null);
    }
}
