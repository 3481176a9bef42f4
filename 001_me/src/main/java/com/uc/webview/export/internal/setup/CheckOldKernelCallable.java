/*
 * Runs the old-kernel check as a Callable. It asks SdkShellLoader.isEnabled for the task's config
 * and options, then passes that result, the checkVersion flag and a fixed true to checkOldKernel.
 */
package com.uc.webview.export.internal.setup;

import android.content.Context;

import java.util.concurrent.Callable;

public final class CheckOldKernelCallable implements Callable<Object> {
    
    final Context context;
    /**
     * True in ThickSetupTask.canRun unless the sdk_setup option is true.
     */
    final boolean checkVersion;
    
    CheckOldKernelCallable(ThickSetupTask.CheckTask task, Context context, boolean checkVersion) {
        this.task = task;
        this.context = context;
        this.checkVersion = checkVersion;
    }
    final ThickSetupTask.CheckTask task;
    
    @Override
    public final Object call() throws Exception {
        boolean enable = SdkShellLoader.isEnabled(context, task.config, task.subTask.mOptions);
        SdkShellLoader.checkOldKernel(task.config, task.subTask.mOptions, enable, checkVersion, true);
        return SetupState.SetupResult.SUCCESS;
    }
}
