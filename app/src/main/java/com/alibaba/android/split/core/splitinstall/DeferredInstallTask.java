/*
 * A task that asks the remote split install service to install the given modules deferred. execute
 * gets the service interface through the owning SplitInstallService's serviceManager. It passes
 * the package name, the module names converted by toModuleBundles, the bundle from getBundle, and
 * a SplitInstallDeferredInstallCallback bound to taskWrapper. On success the result reaches
 * taskWrapper through that callback, and on a RemoteException the catch completes it directly.
 */
package com.alibaba.android.split.core.splitinstall;

import android.os.RemoteException;

import com.alibaba.android.split.api.ISplitInstallService;
import com.alibaba.android.split.core.internal.AbstractTask;
import com.alibaba.android.split.core.tasks.TaskWrapper;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

/**
 * Task to request the defer install from the service.
 */
public final class DeferredInstallTask extends AbstractTask {
    private static transient IpChange $ipChange;
    private List<String> moduleNames;
    private SplitInstallService splitInstallService;
    /**
     * Completed either by the callback or by the catch in execute. It is a separate object from
     * the wrapper passed to the superclass constructor.
     */
    private TaskWrapper taskWrapper;

    public DeferredInstallTask(SplitInstallService splitInstallService, TaskWrapper wrapper, List<String> moduleNames, TaskWrapper taskWrapper) {
        super(wrapper);
        this.splitInstallService = splitInstallService;
        this.moduleNames = moduleNames;
        this.taskWrapper = taskWrapper;
    }

    @Override
    protected final void execute() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "167874")) {
            ipChange.ipc$dispatch("167874", new Object[]{this});
            return;
        }
        try {
            ((ISplitInstallService) this.splitInstallService.serviceManager.getIInterface()).deferredInstall(SplitInstallService.getPackageName(this.splitInstallService), SplitInstallService.toModuleBundles(this.moduleNames), SplitInstallService.getBundle(), new SplitInstallDeferredInstallCallback(this.splitInstallService, this.taskWrapper));
        } catch (RemoteException e) {
            SplitInstallService.getLogger().e(e, "deferredInstall(%s)", this.moduleNames);
            // Wraps the RemoteException in a RuntimeException so the task still completes, with a
            // failure, when the call cannot reach the service.
            this.taskWrapper.notifyCompleteWithFailure(new RuntimeException(e));
        }
    }

    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "167901")) {
            return (String) ipChange.ipc$dispatch("167901", new Object[]{this});
        }
        // For an ArrayList holding a and b, this yields DeferredInstallTask{moduleNames=[a, b]}.
        StringBuilder sb = new StringBuilder("DeferredInstallTask{moduleNames=");
        sb.append(this.moduleNames);
        sb.append("}");
        return sb.toString();
    }
}
