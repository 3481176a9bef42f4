/*
 * call only logs through SetupLogger, passing the setup context, the params' stage boxed as an
 * Integer and coreImplModule.first, then returns SUCCESS.
 */
package com.uc.webview.export.internal.setup;

import java.util.concurrent.Callable;

public final class LoadCoreImplCallable implements Callable<Object> {
    
    LoadCoreImplCallable(CoreImplSetupTask.SetupParams task) {
        this.task = task;
    }
    final CoreImplSetupTask.SetupParams task;

    @Override
    public final Object call() throws Exception {
        SetupLogger.log(SetupCategory.context, Integer.valueOf(task.stage), task.config.coreImplModule.first);
        return SetupState.SetupResult.SUCCESS;
    }
}
