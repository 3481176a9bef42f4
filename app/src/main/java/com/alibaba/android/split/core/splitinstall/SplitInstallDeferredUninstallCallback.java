/*
 * Service callback for a deferred uninstall request. The base class handles onDeferredUninstall
 * first, then taskWrapper is completed with a null result, so the caller's task succeeds with no
 * value.
 */
package com.alibaba.android.split.core.splitinstall;

import android.os.Bundle;
import android.os.RemoteException;

import com.alibaba.android.split.core.tasks.TaskWrapper;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public final class SplitInstallDeferredUninstallCallback extends SplitInstallServiceCallback {
    private static transient IpChange $ipChange;

    public SplitInstallDeferredUninstallCallback(SplitInstallService splitInstallService, TaskWrapper taskWrapper) {
        super(splitInstallService, taskWrapper);
    }

    @Override
    public final void onDeferredUninstall(Bundle bundle) throws RemoteException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "167914")) {
            ipChange.ipc$dispatch("167914", new Object[]{this, bundle});
            return;
        }
        // The order matters: the task is completed only once the base handler has finished, and an
        // exception from it skips the completion below.
        super.onDeferredUninstall(bundle);
        this.taskWrapper.notifyComplete(null);
    }
}
