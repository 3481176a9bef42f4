/*
 * Startup task that fetches the AnalyticsBridge stored in BridgeRegistry.batteryBridge and calls
 * preloadTrackerManager on it, doing nothing when that field is null.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.AnalyticsBridge;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class TrackerManagerInit extends DelegateTask {
    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        return findBridge(application);
    }

    /**
     * The given name goes to DelegateTask and is separate from the fixed string returned by
     * taskName.
     */
    public TrackerManagerInit(@NonNull String name) {
        super(name);
    }

    @Nullable
    public AnalyticsBridge findBridge(@NonNull Application application) {
        return BridgeRegistry.batteryBridge;
    }
    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap contextMap) {
        AnalyticsBridge bridge = findBridge(application);
        // A missing bridge is skipped silently, so running this before registration neither throws
        // nor retries.
        if (bridge != null) {
            bridge.preloadTrackerManager();
        }
    }
    @Override
    public String taskName() {
        return "InitTrackerManagerClInit";
    }
}
