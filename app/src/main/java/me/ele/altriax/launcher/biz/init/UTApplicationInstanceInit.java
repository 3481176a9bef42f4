/*
 * Startup task that fetches the AnalyticsBridge held in BridgeRegistry.batteryBridge and calls
 * initLTracker on it if set.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.AnalyticsBridge;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class UTApplicationInstanceInit extends DelegateTask {
    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        return findBridge(application);
    }

    public UTApplicationInstanceInit(@NonNull String name) {
        super(name);
    }

    @Nullable
    public AnalyticsBridge findBridge(@NonNull Application application) {
        // Same field used by TrackerManagerInit, UTInit, UTIdleForceUploadInit and
        // UTSettingSharedPreferencesImplInit, each calling a different method on it.
        return BridgeRegistry.batteryBridge;
    }
    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap contextMap) {
        AnalyticsBridge bridge = findBridge(application);
        // An unset field makes this run a no-op rather than an error.
        if (bridge != null) {
            bridge.initLTracker();
        }
    }
    @Override
    public String taskName() {
        return "InitUTApplicationInstance";
    }
}
