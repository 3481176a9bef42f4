/*
 * Request tasks pass an instance into their binder call. The answer methods here only log and
 * never complete taskWrapper, so a task whose callback does not override the answer it expects
 * stays incomplete; GetSessionStateTask overrides onGetSession and
 * SplitInstallGetSessionStatesCallback overrides onGetSessionStates.
 */
package com.alibaba.android.split.core.splitinstall;

import android.os.Bundle;
import android.os.RemoteException;

import com.alibaba.android.split.core.tasks.TaskWrapper;

import java.util.List;

/**
 * Receives the install service's answer to one request. Subclasses complete taskWrapper with the
 * answer they wait for; an error answer fails it with the service's error code.
 */
public class SplitInstallServiceCallback {
    protected final SplitInstallService splitInstallService;
    protected final TaskWrapper taskWrapper;

    public SplitInstallServiceCallback(SplitInstallService splitInstallService, TaskWrapper taskWrapper) {
        this.splitInstallService = splitInstallService;
        this.taskWrapper = taskWrapper;
    }

    /**
     * Logging only; overriding methods call super to keep the log line.
     */
    public void onStartInstall(int sessionId, Bundle bundle) throws RemoteException {
        SplitInstallService.getLogger().i("onStartInstall(%d)", sessionId);
    }

    public void onCancelInstall(int sessionId, Bundle bundle) throws RemoteException {
        SplitInstallService.getLogger().i("onCancelInstall(%d)", sessionId);
    }

    public void onGetSession(int sessionId, Bundle bundle) throws RemoteException {
        SplitInstallService.getLogger().i("onGetSession(%d)", sessionId);
    }

    public void onDeferredInstall(Bundle bundle) throws RemoteException {
        SplitInstallService.getLogger().i("onDeferredInstall");
    }

    public void onDeferredUninstall(Bundle bundle) throws RemoteException {
        SplitInstallService.getLogger().i("onDeferredUninstall");
    }

    public void onGetSessionStates(List<Bundle> states) throws RemoteException {
        SplitInstallService.getLogger().i("onGetSessionStates");
    }

    public void onError(Bundle bundle) throws RemoteException {
        // A null bundle gives -100, and a bundle without error_code gives 0, the default of
        // Bundle.getInt; the code travels inside the SplitInstallException.
        int errorCode = bundle == null ? -100 : bundle.getInt("error_code");
        SplitInstallService.getLogger().e("onError(%d)", errorCode);
        taskWrapper.notifyCompleteWithFailure(new SplitInstallException(errorCode));
    }
}
