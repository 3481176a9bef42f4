/*
 * Startup task that resolves a ForegroundListener from BridgeRegistry.sdkBridge and calls its
 * onForeground method once when the task runs. It does nothing if the registry field is still
 * null.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.ForegroundListener;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class AppPushManagerInitTask extends DelegateTask {
    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap extras) {
        // Each call re-reads the registry field, so runTask and createDelegate may see different
        // objects if the field changes between them.
        ForegroundListener delegate = resolveBridge(application);
        if (delegate != null) {
            delegate.onForeground();
        }
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        return resolveBridge(application);
    }

    public AppPushManagerInitTask(@NonNull String name) {
        super(name);
    }

    @Nullable
    public ForegroundListener resolveBridge(@NonNull Application application) {
        return BridgeRegistry.sdkBridge;
    }

    @Override
    public String taskName() {
        return "InitAppPushManager";
    }
}
