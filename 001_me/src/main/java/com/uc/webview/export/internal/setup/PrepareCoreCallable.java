/*
 * Runs SdkShellLoader.checkVersion as a Callable for the task's config, context and options, with
 * SetupConfig's class loader. ThickSetupTask submits it as CHECK_VERSION only when the sdk_setup
 * option is not true.
 */
package com.uc.webview.export.internal.setup;

import android.content.Context;

import java.util.concurrent.Callable;

public final class PrepareCoreCallable implements Callable<Object> {
    
    final Context context;
    
    PrepareCoreCallable(ThickSetupTask.CheckTask task, Context context) {
        this.task = task;
        this.context = context;
    }
    final ThickSetupTask.CheckTask task;
    
    @Override
    public final Object call() throws Exception {
        SdkShellLoader.checkVersion(task.config, context, SetupConfig.class.getClassLoader(), task.subTask.mOptions);
        return SetupState.SetupResult.SUCCESS;
    }
}
