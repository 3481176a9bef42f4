/*
 * Runs initAggregation on the ConfigTaskBridge in BridgeRegistry.configTaskBridge when one is
 * registered, and reports that bridge as the delegate.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.ConfigTaskBridge;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class InitMACSoTask extends DelegateTask {
    public InitMACSoTask(@NonNull String taskName) {
        super(taskName);
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application base) {
        return resolveBridge(base);
    }

    @Nullable
    public ConfigTaskBridge resolveBridge(@NonNull Application base) {
        // InitMATailAggregationTask and InitMATailSoTask read this same field, so all three tasks
        // drive one shared bridge object.
        return BridgeRegistry.configTaskBridge;
    }

    @Override
    public void runTask(@NonNull Application base, @NonNull HashMap config) {
        // InitMATailAggregationTask makes the same initAggregation call on the same object, so the
        // bridge gets that call once for each of these tasks that runs.
        ConfigTaskBridge bridge = resolveBridge(base);
        if (bridge != null) {
            bridge.initAggregation();
        }
    }

    @Override
    public String taskName() {
        return "InitMACSo";
    }
}
