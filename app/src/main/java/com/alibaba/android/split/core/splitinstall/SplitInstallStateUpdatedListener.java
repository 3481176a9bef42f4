package com.alibaba.android.split.core.splitinstall;

/**
 * Told of each change of a feature install session (pending, downloading, installed, failed).
 */
public interface SplitInstallStateUpdatedListener {

    void onStateUpdate(SplitInstallSessionState state);
}
