/*
 * Startup task that takes the AnalyticsBridge from BridgeRegistry.batteryBridge and calls
 * notifyUtReady on it, skipping the call when that field is null.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.AnalyticsBridge;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class UTIdleForceUploadInit extends DelegateTask {
    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        // The delegate is the bridge itself, read from the registry at call time and not stored.
        return findBridge(application);
    }

    public UTIdleForceUploadInit(@NonNull String name) {
        super(name);
    }

    @Nullable
    public AnalyticsBridge findBridge(@NonNull Application application) {
        return BridgeRegistry.batteryBridge;
    }
    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap contextMap) {
        AnalyticsBridge bridge = findBridge(application);
        if (bridge != null) {
            bridge.notifyUtReady();
        }
    }
    @Override
    public String taskName() {
        // Fixed task name, separate from the name passed to the constructor.
        return "InitUTIdleForceUpload";
    }
}
