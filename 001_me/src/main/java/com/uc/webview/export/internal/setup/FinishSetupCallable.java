/*
 * Repeats the old-kernel check for core setup params. It queries SdkShellLoader.isEnabled using
 * the shared SetupCategory.context, then calls checkOldKernel with the params' enable flag and
 * false where CheckOldKernelCallable passes true.
 */
package com.uc.webview.export.internal.setup;

import java.util.concurrent.Callable;

public final class FinishSetupCallable implements Callable<Object>{
    
    FinishSetupCallable(CoreImplSetupTask.SetupParams task) {
        this.task = task;
    }
    final CoreImplSetupTask.SetupParams task;

    @Override
    public final Object call() throws Exception {
        boolean enable = SdkShellLoader.isEnabled(SetupCategory.context, task.config, task.subTask.mOptions);
        SdkShellLoader.checkOldKernel(task.config, task.subTask.mOptions, enable, task.enable, false);
        return SetupState.SetupResult.SUCCESS;
    }
    
}
