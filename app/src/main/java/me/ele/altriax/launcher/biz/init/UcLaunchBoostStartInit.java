/*
 * Startup step on the DelegateTask base. It reads BridgeRegistry.sensorBridge through getBridge,
 * both from createDelegate and from runTask, and never stores the result.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.SensorBridge;
import me.ele.altriax.launcher.biz.task.DelegateTask;

/** Launch task "InitUserAgent": starts the UC launch boost through BridgeRegistry.sensorBridge; nothing runs while that bridge is unset. */
public class UcLaunchBoostStartInit extends DelegateTask {
    public UcLaunchBoostStartInit(@NonNull String name) {
        super(name);
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        return getBridge(application);
    }

    @Nullable
    public SensorBridge getBridge(@NonNull Application application) {
        return BridgeRegistry.sensorBridge;
    }

    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap args) {
        final SensorBridge bridge = getBridge(application);
        if (bridge != null) {
            bridge.startLaunchBoost();
        }
    }

    @Override
    public String taskName() {
        // The name is fixed. The constructor argument only goes to super, and this name is not
        // derived from the class name.
        return "InitUserAgent";
    }
}
