/*
 * A Callable running the SDK shell's start step for one setup; it reads the loader that
 * ShellClassLoaderTask stores in mSdkShellClassLoader, so that task must have finished first.
 */
package com.uc.webview.export.internal.setup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.Callable;

public final class SdkStartTask implements Callable<Object> {
    private static transient IpChange $ipChange;
    final SdkSetup.SetupParams params;

    SdkStartTask(SdkSetup.SetupParams setupParams) {
        this.params = setupParams;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158765")) {
            return change.ipc$dispatch("158765", new Object[]{this});
        }
        // Any exception from start propagates out of call(); OK is returned only when it
        // completes.
        SdkShellLoader.start(this.params.sdkSetup, SetupCategory.current, this.params.sdkSetup.mSdkShellClassLoader, this.params.code);
        return SetupState.SetupResult.OK;
    }
}
