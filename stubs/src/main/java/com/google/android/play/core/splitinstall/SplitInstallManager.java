// Stand-in for Play Core's split install API (com.google.android.play.core.splitinstall), which Maven Central does not serve: no app store delivers modules here.
package com.google.android.play.core.splitinstall;

import android.app.Activity;

import java.util.Set;

/** Installs modules on demand and tells listeners how each session goes. */
public interface SplitInstallManager {
    void registerListener(SplitInstallStateUpdatedListener listener);

    void unregisterListener(SplitInstallStateUpdatedListener listener);

    void startInstall(SplitInstallRequest request);

    Set<String> getInstalledModules();

    /**
     * Asks the user to confirm a session in REQUIRES_USER_CONFIRMATION. No store asks for
     * confirmation here, so no dialog is started and false is returned.
     */
    default boolean startConfirmationDialogForResult(SplitInstallSessionState state, Activity activity, int requestCode) {
        return false;
    }
}
