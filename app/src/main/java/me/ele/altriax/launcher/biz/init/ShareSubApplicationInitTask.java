/*
 * Startup task that calls initShareSubApplication on the AppSubApplicationBridge read from
 * BridgeRegistry.locationProvider, reported as InitShareSubApplication. createDelegate exposes the
 * same bridge that runTask uses, both fetched via getBridge.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.AppSubApplicationBridge;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class ShareSubApplicationInitTask extends DelegateTask {
    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        return getBridge(application);
    }

    @Nullable
    public AppSubApplicationBridge getBridge(@NonNull Application application) {
        return BridgeRegistry.locationProvider;
    }

    public ShareSubApplicationInitTask(@NonNull String debugName) {
        super(debugName);
    }

    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap args) {
        final AppSubApplicationBridge bridge = getBridge(application);
        // Nothing is done when the bridge is absent; no exception is thrown and the args map is
        // never read.
        if (bridge != null) {
            bridge.initShareSubApplication();
        }
    }

    @Override
    public String taskName() {
        return "InitShareSubApplication";
    }
}
