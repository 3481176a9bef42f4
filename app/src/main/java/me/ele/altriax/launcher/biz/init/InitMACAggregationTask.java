/*
 * Calls initDelegates on the AppInitBridge held in BridgeRegistry.tracerHook, if any, and exposes
 * the same object as the task's delegate through a shared lookup.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.AppInitBridge;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class InitMACAggregationTask extends DelegateTask {
    public InitMACAggregationTask(@NonNull String taskName) {
        super(taskName);
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application app) {
        return resolveBridge(app);
    }

    @Nullable
    public AppInitBridge resolveBridge(@NonNull Application app) {
        // Each call reads the current static value, which may be null. Callers must check it, as
        // runTask does.
        return BridgeRegistry.tracerHook;
    }

    @Override
    public void runTask(@NonNull Application app, @NonNull HashMap config) {
        // No config entries are consulted. The only condition for doing work is that a bridge is
        // registered.
        AppInitBridge bridge = resolveBridge(app);
        if (bridge != null) {
            bridge.initDelegates();
        }
    }

    @Override
    public String taskName() {
        return "InitMACAggregation";
    }
}
