/*
 * Initializes the core environment between two startup trace marks. The core factory is
 * initialized first, but only when the shared holder's flag is set. The environment is then set up
 * before it is verified, and exceptions propagate to the caller.
 */
package com.uc.webview.export.internal.setup;

import com.uc.webview.export.internal.uc.CoreFactory;
import com.uc.webview.export.internal.uc.startup.StartupTrace;

import java.util.concurrent.Callable;

public final class UcCoreInitCallable implements Callable<Object> {
    final SetupTask owner;

    UcCoreInitCallable(SetupTask owner) {
        this.owner = owner;
    }

    @Override
    public final Object call() throws Exception {
        StartupTrace.mark(318);
        if (AppContextHolder.shouldInitCoreFactory) {
            CoreFactory.init(AppContextHolder.appContext);
        }
        SetupHelper.initEnvironment();
        SetupHelper.verifyEnvironment();
        StartupTrace.mark(319);
        return null;
    }
}
