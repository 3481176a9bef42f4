/*
 * Startup task that gets an AnalyticsBridge from the static BridgeRegistry.batteryBridge field
 * and, if it is non-null, calls initAnalytics on it. Otherwise the run returns without effect.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.AnalyticsBridge;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class AnalyticsMgrInitTask extends DelegateTask {
    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap extras) {
        AnalyticsBridge delegate = resolveBridge(application);
        if (delegate != null) {
            delegate.initAnalytics();
        }
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        // Exposes the registry object to the DelegateTask base class. The value is null whenever
        // no AnalyticsBridge has been placed in the registry.
        return resolveBridge(application);
    }

    public AnalyticsMgrInitTask(@NonNull String name) {
        super(name);
    }

    @Nullable
    public AnalyticsBridge resolveBridge(@NonNull Application application) {
        return BridgeRegistry.batteryBridge;
    }

    @Override
    public String taskName() {
        return "InitAnalyticsMgrInit";
    }
}
