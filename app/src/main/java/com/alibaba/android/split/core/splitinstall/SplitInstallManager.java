/*
 * Every request returns a Task that later holds its outcome, such as the session id for
 * startInstall or the state list for getSessionStates, while registered listeners hear each
 * session update; getInstalledModules returns its set directly.
 */
package com.alibaba.android.split.core.splitinstall;

import android.app.Activity;
import android.content.IntentSender;

import com.alibaba.android.split.core.tasks.Task;
import com.alibaba.android.split.strategy.IFeatureSourceStrategy;

import java.util.List;
import java.util.Set;

/**
 * Installs and removes the app's dynamic features and reports the sessions that do it.
 */
public interface SplitInstallManager {

    void registerListener(SplitInstallStateUpdatedListener listener);

    void unregisterListener(SplitInstallStateUpdatedListener listener);

    Task<Integer> startInstall(SplitInstallRequest request);

    boolean startConfirmationDialogForResult(SplitInstallSessionState state, Activity activity, int requestCode)
            throws IntentSender.SendIntentException;

    Task<Void> cancelInstall(int sessionId);

    Task<SplitInstallSessionState> getSessionState(int sessionId);

    Task<List<SplitInstallSessionState>> getSessionStates();

    /**
     * Takes a raw List, unlike the List<String> of deferredInstall.
     */
    Task<Void> deferredUninstall(List moduleNames);

    Task<Void> deferredInstall(List<String> moduleNames);

    void registerFeatureSourceStrategy(IFeatureSourceStrategy strategy);

    void unregisterFeatureSourceStrategy(IFeatureSourceStrategy strategy);

    Set<String> getInstalledModules();
}
