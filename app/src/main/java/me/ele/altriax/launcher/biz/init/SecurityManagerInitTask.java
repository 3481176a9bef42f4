/*
 * Startup task that runs the synchronous security-manager init on the BrowserHandler kept in
 * BridgeRegistry. Both createDelegate and runTask get that handler from getBridge, which reads the
 * static field afresh on each call.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.BrowserHandler;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class SecurityManagerInitTask extends DelegateTask {
    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        return getBridge(application);
    }

    @Nullable
    public BrowserHandler getBridge(@NonNull Application application) {
        return BridgeRegistry.browserHandler;
    }

    public SecurityManagerInitTask(@NonNull String debugName) {
        super(debugName);
    }

    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap args) {
        final BrowserHandler bridge = getBridge(application);
        // Without a registered handler nothing is called; the sync init happens only if the
        // registry field is non-null when the task runs.
        if (bridge != null) {
            bridge.initSecurityManagerSync();
        }
    }

    @Override
    public String taskName() {
        return "InitSecurityManager";
    }
}
