/*
 * execute makes one binder call to ISplitInstallService with the app's package name, the module
 * names turned into bundles by SplitInstallService and its options bundle; the outcome reaches
 * taskWrapper later through the callback, or at once when the call throws RemoteException.
 */
package com.alibaba.android.split.core.splitinstall;

import android.os.RemoteException;

import com.alibaba.android.split.api.ISplitInstallService;
import com.alibaba.android.split.core.internal.AbstractTask;
import com.alibaba.android.split.core.tasks.TaskWrapper;

import java.util.List;

/** Asks the remote service to uninstall the modules later; SplitInstallDeferredUninstallCallback completes taskWrapper. */
public final class DeferredUninstallTask extends AbstractTask {
    private final SplitInstallService splitInstallService;
    private final List<String> moduleNames;
    private final TaskWrapper taskWrapper;

    /**
     * wrapper goes to AbstractTask, while taskWrapper is the one that the callback or the catch
     * below completes.
     */
    public DeferredUninstallTask(SplitInstallService splitInstallService, TaskWrapper wrapper, List<String> moduleNames, TaskWrapper taskWrapper) {
        super(wrapper);
        this.splitInstallService = splitInstallService;
        this.moduleNames = moduleNames;
        this.taskWrapper = taskWrapper;
    }

    @Override
    protected final void execute() {
        try {
            ((ISplitInstallService) this.splitInstallService.serviceManager.getIInterface()).deferredUninstall(SplitInstallService.getPackageName(this.splitInstallService), SplitInstallService.toModuleBundles(this.moduleNames), SplitInstallService.getBundle(), new SplitInstallDeferredUninstallCallback(this.splitInstallService, this.taskWrapper));
        } catch (RemoteException e) {
            // The binder failure is logged with the module list and handed to taskWrapper as the
            // cause of a RuntimeException, so callers see it through the task rather than as a
            // throw.
            SplitInstallService.getLogger().e(e, "deferredUninstall(%s)", this.moduleNames);
            this.taskWrapper.notifyCompleteWithFailure(new RuntimeException(e));
        }
    }
}
