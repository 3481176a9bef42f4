/*
 * Asks for one session by id and turns the service's bundle answer into a
 * SplitInstallSessionState. The anonymous callback overrides only onGetSession, so any other
 * answer keeps the base behaviour: logging, and for onError failing the task with the service's
 * code.
 */
package com.alibaba.android.split.core.splitinstall;

import android.os.Bundle;
import android.os.RemoteException;

import com.alibaba.android.split.api.ISplitInstallService;
import com.alibaba.android.split.core.internal.AbstractTask;
import com.alibaba.android.split.core.tasks.TaskWrapper;

/** Asks the remote service for one session's state and completes taskWrapper with it. */
public final class GetSessionStateTask extends AbstractTask {
    private final SplitInstallService splitInstallService;
    private final int sessionId;
    private final TaskWrapper taskWrapper;

    public GetSessionStateTask(SplitInstallService splitInstallService, TaskWrapper wrapper, int sessionId, TaskWrapper taskWrapper) {
        super(wrapper);
        this.splitInstallService = splitInstallService;
        this.sessionId = sessionId;
        this.taskWrapper = taskWrapper;
    }

    @Override
    protected final void execute() {
        try {
            ((ISplitInstallService) this.splitInstallService.serviceManager.getIInterface()).getSessionState(SplitInstallService.getPackageName(this.splitInstallService), this.sessionId, new SplitInstallServiceCallback(this.splitInstallService, this.taskWrapper) {
                @Override
                @SuppressWarnings("unchecked")
                public void onGetSession(int id, Bundle bundle) throws RemoteException {
                    // super logs the session id first; this.taskWrapper here is the callback's
                    // protected field, which holds the same taskWrapper this task was given.
                    super.onGetSession(id, bundle);
                    this.taskWrapper.notifyComplete(SplitInstallSessionStateDetail.create(bundle));
                }
            });
        } catch (RemoteException e) {
            // A RemoteException from the call itself is logged with the session id and fails
            // taskWrapper, wrapped in a RuntimeException.
            SplitInstallService.getLogger().e(e, "getSessionState(%d)", this.sessionId);
            this.taskWrapper.notifyCompleteWithFailure(new RuntimeException(e));
        }
    }
}
