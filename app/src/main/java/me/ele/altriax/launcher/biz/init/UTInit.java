/*
 * Startup task that reads the AnalyticsBridge in BridgeRegistry.batteryBridge and calls
 * initTracker on it when present.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.AnalyticsBridge;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class UTInit extends DelegateTask {
    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        return findBridge(application);
    }

    public UTInit(@NonNull String name) {
        super(name);
    }

    @Nullable
    public AnalyticsBridge findBridge(@NonNull Application application) {
        // Looked up on each call, so createDelegate and runTask may see different values if the
        // field changes between them.
        return BridgeRegistry.batteryBridge;
    }
    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap contextMap) {
        AnalyticsBridge bridge = findBridge(application);
        // Null means no bridge has been registered; the run ends without calling anything.
        if (bridge != null) {
            bridge.initTracker();
        }
    }
    @Override
    public String taskName() {
        return "InitUT";
    }
}
