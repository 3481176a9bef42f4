/*
 * A Callable running the SDK shell's post-start step for one setup with the shell class loader
 * stored on SdkSetup and the params' code, reporting OK when it returns.
 */
package com.uc.webview.export.internal.setup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.Callable;

public final class SdkPostStartTask implements Callable<Object> {
    private static transient IpChange $ipChange;
    final SdkSetup.SetupParams params;

    SdkPostStartTask(SdkSetup.SetupParams setupParams) {
        this.params = setupParams;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws Exception {
        IpChange change = $ipChange;
        // If a runtime patch is registered for this method, the patch's result is returned instead
        // and the body is skipped.
        if (AndroidInstantRuntime.support(change, "158761")) {
            return change.ipc$dispatch("158761", new Object[]{this});
        }
        SdkShellLoader.postStart(this.params.sdkSetup, SetupCategory.current, this.params.sdkSetup.mSdkShellClassLoader, this.params.code);
        return SetupState.SetupResult.OK;
    }
}
