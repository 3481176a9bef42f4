/*
 * Startup task that takes an AppSubApplicationBridge from BridgeRegistry.locationProvider and,
 * when it is non-null, calls initAppSubApplication on it once per run. It does no other work.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.AppSubApplicationBridge;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class AppSubApplicationInitTask extends DelegateTask {
    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap extras) {
        // The bridge is resolved on every run, so the task relies on the registry field being
        // filled before it executes. If it is not, the null check below skips the call.
        AppSubApplicationBridge delegate = resolveBridge(application);
        if (delegate != null) {
            delegate.initAppSubApplication();
        }
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        return resolveBridge(application);
    }

    public AppSubApplicationInitTask(@NonNull String name) {
        super(name);
    }

    @Nullable
    public AppSubApplicationBridge resolveBridge(@NonNull Application application) {
        return BridgeRegistry.locationProvider;
    }

    @Override
    public String taskName() {
        return "InitAppSubApplication";
    }
}
