/*
 * Task that prepares setup state against the shared application context and returns null.
 */
package com.uc.webview.export.internal.setup;

import java.util.concurrent.Callable;

public final class InitCallable implements Callable<Object> {
    final SetupTask owner;

    InitCallable(SetupTask owner) {
        this.owner = owner;
    }

    @Override
    public final Object call() throws Exception {
        SetupHelper.prepare(AppContextHolder.appContext);
        return null;
    }
}
