/*
 * Calls initAggregation on the ConfigTaskBridge in BridgeRegistry.configTaskBridge if it is set.
 * That bridge is shared with the other MAC and MA tail tasks and doubles as the delegate.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.ConfigTaskBridge;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class InitMATailAggregationTask extends DelegateTask {
    public InitMATailAggregationTask(@NonNull String taskName) {
        super(taskName);
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application base) {
        return resolveBridge(base);
    }

    @Nullable
    public ConfigTaskBridge resolveBridge(@NonNull Application base) {
        // This is the same registry field that InitMACSoTask and InitMATailSoTask read, so changes
        // to it affect all three tasks.
        return BridgeRegistry.configTaskBridge;
    }

    @Override
    public void runTask(@NonNull Application base, @NonNull HashMap config) {
        // When the bridge is null nothing runs. When it is set, the same initAggregation method
        // that InitMACSoTask uses is invoked.
        ConfigTaskBridge bridge = resolveBridge(base);
        if (bridge != null) {
            bridge.initAggregation();
        }
    }

    @Override
    public String taskName() {
        return "InitMATailAggregation";
    }
}
