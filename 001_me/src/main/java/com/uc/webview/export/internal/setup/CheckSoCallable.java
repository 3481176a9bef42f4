/*
 * Runs SdkShellLoader.checkSo as a Callable for the task's config and context, with SetupConfig's
 * class loader and the verify policy as an int, returning SUCCESS.
 */
package com.uc.webview.export.internal.setup;

import android.content.Context;

import java.util.concurrent.Callable;

public final class CheckSoCallable implements Callable<Object> {
    
    final Context context;
    final Integer verifyPolicy;
    
    CheckSoCallable(ThickSetupTask.CheckTask task, Context context, Integer verifyPolicy) {
        this.task = task;
        this.context = context;
        this.verifyPolicy = verifyPolicy;
    }
    final ThickSetupTask.CheckTask task;
    
    @Override
    public final Object call() throws Exception {
        // intValue needs a non-null policy; CheckTask.execute builds this callable only after
        // testing that the policy is not null.
        SdkShellLoader.checkSo(task.config, context, SetupConfig.class.getClassLoader(), verifyPolicy.intValue());
        return SetupState.SetupResult.SUCCESS;
    }
}
