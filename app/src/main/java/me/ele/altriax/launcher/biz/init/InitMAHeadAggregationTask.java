/*
 * Triggers optional initialisation through the OptionalInitBridge in
 * BridgeRegistry.profileSampler. The task skips the work when that field is null, and returns the
 * same bridge as its delegate.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.OptionalInitBridge;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class InitMAHeadAggregationTask extends DelegateTask {
    public InitMAHeadAggregationTask(@NonNull String taskName) {
        super(taskName);
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application base) {
        return resolveBridge(base);
    }

    @Nullable
    public OptionalInitBridge resolveBridge(@NonNull Application base) {
        // This reads the static field on every call without caching, and returns null when no
        // bridge is registered.
        return BridgeRegistry.profileSampler;
    }

    @Override
    public void runTask(@NonNull Application base, @NonNull HashMap config) {
        // The lookup is repeated at run time, so a bridge set after delegate creation still runs.
        // The config argument is ignored.
        OptionalInitBridge bridge = resolveBridge(base);
        if (bridge != null) {
            bridge.initOptional();
        }
    }

    @Override
    public String taskName() {
        return "InitMAHeadAggregation";
    }
}
