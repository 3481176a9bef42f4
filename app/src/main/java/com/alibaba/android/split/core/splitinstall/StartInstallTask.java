/*
 * One startInstall binder call: the options bundle from SplitInstallService gets the requested
 * languages added, the module names go as bundles, and the callback later completes taskWrapper,
 * while a RemoteException from the call fails it at once.
 */
package com.alibaba.android.split.core.splitinstall;

import android.os.Bundle;
import android.os.RemoteException;

import com.alibaba.android.split.api.ISplitInstallService;
import com.alibaba.android.split.core.internal.AbstractTask;
import com.alibaba.android.split.core.tasks.TaskWrapper;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Asks the remote service to install the modules; SplitInstallStartInstallCallback completes
 * taskWrapper with the session id.
 */
public final class StartInstallTask extends AbstractTask {
    private final SplitInstallService splitInstallService;
    private final Collection<String> moduleNames;
    private final Collection<String> languages;
    private final TaskWrapper taskWrapper;

    /**
     * wrapper goes to AbstractTask; taskWrapper is the task that carries the session id or the
     * failure back to the caller.
     */
    public StartInstallTask(SplitInstallService splitInstallService, TaskWrapper wrapper, Collection<String> moduleNames, Collection<String> languages, TaskWrapper taskWrapper) {
        super(wrapper);
        this.splitInstallService = splitInstallService;
        this.moduleNames = moduleNames;
        this.languages = languages;
        this.taskWrapper = taskWrapper;
    }

    @Override
    protected final void execute() {
        try {
            Bundle options = SplitInstallService.getBundle();
            // Bundle stores string lists only as ArrayList, so the collection is copied into one;
            // an empty collection sends an empty list.
            options.putStringArrayList("languages", new ArrayList<>(languages));
            ((ISplitInstallService) this.splitInstallService.serviceManager.getIInterface()).startInstall(SplitInstallService.getPackageName(this.splitInstallService), SplitInstallService.toModuleBundles(this.moduleNames), options, new SplitInstallStartInstallCallback(this.splitInstallService, this.taskWrapper));
        } catch (RemoteException e) {
            // Logs the modules and languages, then fails taskWrapper with the RemoteException as
            // cause.
            SplitInstallService.getLogger().e(e, "startInstall(%s,%s)", this.moduleNames, this.languages);
            this.taskWrapper.notifyCompleteWithFailure(new RuntimeException(e));
        }
    }
}
