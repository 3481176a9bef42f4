/*
 * A Callable that builds the class loader for the SDK shell and stores it on SdkSetup, where
 * SdkStartTask and SdkPostStartTask later read it.
 */
package com.uc.webview.export.internal.setup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.uc.webview.export.cyclone.UCLoader;

import java.util.concurrent.Callable;

public final class ShellClassLoaderTask implements Callable<Object> {
    private static transient IpChange $ipChange;
    final SdkSetup.SetupParams params;

    ShellClassLoaderTask(SdkSetup.SetupParams setupParams) {
        this.params = setupParams;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158701")) {
            return change.ipc$dispatch("158701", new Object[]{this});
        }
        // The loader takes the two parts of sdkShellModule plus soDirPath, with the loader that
        // loaded SdkSetup as its parent, so shell classes can resolve this package's classes.
        UCLoader loader = new UCLoader(this.params.sdkSetup.sdkShellModule.first, this.params.sdkSetup.sdkShellModule.second, this.params.sdkSetup.soDirPath, SdkSetup.class.getClassLoader());
        this.params.sdkSetup.mSdkShellClassLoader = loader;
        return SetupState.SetupResult.OK;
    }
}
