package com.uc.webview.export.internal.setup;

/**
 * The setup of the kernel as a whole; callbacks of the setup receive it.
 */
public abstract class SetupTask extends UCAsyncTask<SetupTask, SetupTask> {
    public SetupTask() {
    }
}
