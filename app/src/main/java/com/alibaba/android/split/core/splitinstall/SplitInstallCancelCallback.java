/*
 * Service callback for a cancel request. After the base class handles onCancelInstall, it
 * completes taskWrapper with a null result, so the waiting task succeeds without a value.
 */
package com.alibaba.android.split.core.splitinstall;

import android.os.Bundle;
import android.os.RemoteException;

import com.alibaba.android.split.core.tasks.TaskWrapper;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public final class SplitInstallCancelCallback extends SplitInstallServiceCallback {
    private static transient IpChange $ipChange;

    public SplitInstallCancelCallback(SplitInstallService splitInstallService, TaskWrapper taskWrapper) {
        super(splitInstallService, taskWrapper);
    }

    @Override
    public final void onCancelInstall(int i, Bundle bundle) throws RemoteException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "167936")) {
            ipChange.ipc$dispatch("167936", new Object[]{this, Integer.valueOf(i), bundle});
            return;
        }
        // The base handling runs first. If it throws, notifyComplete below is not reached and the
        // task is not completed here.
        super.onCancelInstall(i, bundle);
        this.taskWrapper.notifyComplete(null);
    }
}
