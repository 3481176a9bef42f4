/*
 * Startup task that reads the BrowserHandler from BridgeRegistry.browserHandler and calls its
 * async security-manager init. getBridge is the single lookup used by both createDelegate and
 * runTask, so both return or act on the same value.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.BrowserHandler;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class SecurityManagerAsyncV2InitTask extends DelegateTask {
    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        return getBridge(application);
    }

    @Nullable
    public BrowserHandler getBridge(@NonNull Application application) {
        return BridgeRegistry.browserHandler;
    }

    public SecurityManagerAsyncV2InitTask(@NonNull String debugName) {
        super(debugName);
    }

    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap args) {
        final BrowserHandler bridge = getBridge(application);
        // When the registry holds no handler, the run finishes without doing anything and raises
        // no error.
        if (bridge != null) {
            bridge.initSecurityManagerAsync();
        }
    }

    @Override
    public String taskName() {
        return "InitSecurityManagerAsyncV2";
    }
}
