/*
 * A task that asks the remote split install service for this package's session states. execute
 * gets the service interface from serviceManager and passes a SplitInstallGetSessionStatesCallback
 * bound to taskWrapper, which carries the result. A RemoteException is logged instead, and
 * taskWrapper is completed with a failure.
 */
package com.alibaba.android.split.core.splitinstall;

import android.os.RemoteException;

import com.alibaba.android.split.api.ISplitInstallService;
import com.alibaba.android.split.core.internal.AbstractTask;
import com.alibaba.android.split.core.tasks.TaskWrapper;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public final class GetSessionStatesTask extends AbstractTask {
    private static transient IpChange $ipChange;
    private final SplitInstallService splitInstallService;
    /**
     * This wrapper receives the result and is separate from the one given to AbstractTask.
     */
    private final TaskWrapper taskWrapper;

    public GetSessionStatesTask(SplitInstallService splitInstallService, TaskWrapper wrapper, TaskWrapper taskWrapper) {
        super(wrapper);
        this.splitInstallService = splitInstallService;
        this.taskWrapper = taskWrapper;
    }

    @Override
    protected final void execute() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "167940")) {
            ipChange.ipc$dispatch("167940", new Object[]{this});
            return;
        }
        try {
            ((ISplitInstallService) this.splitInstallService.serviceManager.getIInterface()).getSessionStates(SplitInstallService.getPackageName(this.splitInstallService), new SplitInstallGetSessionStatesCallback(this.splitInstallService, this.taskWrapper));
        } catch (RemoteException e) {
            SplitInstallService.getLogger().e(e, "getSessionStates");
            // Without this call, taskWrapper would receive no result when the remote call fails.
            this.taskWrapper.notifyCompleteWithFailure(new RuntimeException(e));
        }
    }
}
