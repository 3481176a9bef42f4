// Stand-in for Play Core's split install API (com.google.android.play.core.splitinstall), which Maven Central does not serve: no app store delivers modules here.
package com.google.android.play.core.splitinstall;

/** Hears each change of an install session. */
public interface SplitInstallStateUpdatedListener {
    void onStateUpdate(SplitInstallSessionState state);
}
