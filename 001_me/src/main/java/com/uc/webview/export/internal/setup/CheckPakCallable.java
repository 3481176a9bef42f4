/*
 * Runs SdkShellLoader.checkPak as a Callable for the task's config and context. It uses the class
 * loader that loaded SetupConfig and the caller's verify policy, and returns SUCCESS once the call
 * returns normally.
 */
package com.uc.webview.export.internal.setup;

import android.content.Context;

import java.util.concurrent.Callable;

public final class CheckPakCallable implements Callable<Object> {
    
    final Context context;
    final Integer verifyPolicy;
    
    CheckPakCallable(ThickSetupTask.CheckTask task, Context context, Integer verifyPolicy) {
        this.task = task;
        this.context = context;
        this.verifyPolicy = verifyPolicy;
    }
    final ThickSetupTask.CheckTask task;
    
    @Override
    public final Object call() throws Exception {
        SdkShellLoader.checkPak(task.config, context, SetupConfig.class.getClassLoader(), verifyPolicy);
        return SetupState.SetupResult.SUCCESS;
    }
}
