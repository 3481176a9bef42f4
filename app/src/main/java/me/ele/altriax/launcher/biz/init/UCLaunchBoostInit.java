/*
 * Startup task that reads the SensorBridge from BridgeRegistry.sensorBridge and calls
 * startLaunchBoost on it when one has been registered.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.SensorBridge;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class UCLaunchBoostInit extends DelegateTask {
    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        // Returns the bridge as the delegate; the value is whatever the registry holds at that
        // moment, possibly null.
        return findBridge(application);
    }

    public UCLaunchBoostInit(@NonNull String name) {
        super(name);
    }

    @Nullable
    public SensorBridge findBridge(@NonNull Application application) {
        return BridgeRegistry.sensorBridge;
    }
    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap contextMap) {
        SensorBridge bridge = findBridge(application);
        // The null check covers a run that happens before the bridge is registered.
        if (bridge != null) {
            bridge.startLaunchBoost();
        }
    }
    @Override
    public String taskName() {
        return "InitUCLaunchBoost";
    }
}
