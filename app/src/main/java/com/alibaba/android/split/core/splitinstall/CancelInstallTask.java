/*
 * Asks the remote split-install service to cancel one install session, sending the package name,
 * the session id, a bundle from SplitInstallService and a cancel callback bound to
 * taskResultSender. If the remote call throws RemoteException, the error is logged and
 * taskResultSender is failed instead.
 */
package com.alibaba.android.split.core.splitinstall;

import android.os.Bundle;
import android.os.RemoteException;

import com.alibaba.android.split.api.ISplitInstallService;
import com.alibaba.android.split.core.internal.AbstractTask;
import com.alibaba.android.split.core.tasks.TaskWrapper;

public final class CancelInstallTask extends AbstractTask {

    private final SplitInstallService splitInstallService;
    private final int session_id;
    /**
     * The callback completes this on success, and execute fails it on RemoteException.
     */
    private final TaskWrapper taskResultSender;

    public CancelInstallTask(
            SplitInstallService splitInstallService,
            TaskWrapper markComplete,
            int session_id,
            TaskWrapper taskResultSender) {
        super(markComplete);
        this.splitInstallService = splitInstallService;
        this.session_id=session_id;
        this.taskResultSender=taskResultSender;
    }

    @Override
    protected final void execute() {
            try {
                // The cast assumes the bound interface is ISplitInstallService, and a
                // ClassCastException is not caught here.
                ISplitInstallService service = (ISplitInstallService) splitInstallService.serviceManager.getIInterface();
                String packageName = SplitInstallService.getPackageName(splitInstallService);
                Bundle bundle = SplitInstallService.getBundle();
                service.cancelInstall(packageName, session_id, bundle, new SplitInstallCancelCallback(splitInstallService,taskResultSender));
            } catch (RemoteException e) {
                SplitInstallService.getLogger().e(e, "cancelInstall(%d)", session_id);
                // The checked RemoteException is wrapped in an unchecked RuntimeException to serve
                // as the failure cause.
                taskResultSender.notifyCompleteWithFailure(new RuntimeException(e));
        }
    }
}
