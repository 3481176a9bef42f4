/*
 * Warms up preferences through the BizServiceBridge stored in BridgeRegistry.dexPatcher, if one is
 * present. That bridge object also serves as the task's delegate.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.BizServiceBridge;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class InitLaunchSharedPreferencesTask extends DelegateTask {
    public InitLaunchSharedPreferencesTask(@NonNull String taskName) {
        super(taskName);
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application app) {
        return resolveBridge(app);
    }

    @Nullable
    public BizServiceBridge resolveBridge(@NonNull Application app) {
        // InitMLaunchEndLightweightTask reads this same registry field, so both tasks act on one
        // shared bridge instance. The result is null when nothing is registered.
        return BridgeRegistry.dexPatcher;
    }

    @Override
    public void runTask(@NonNull Application app, @NonNull HashMap config) {
        // The field is re-read at run time instead of reusing the delegate. When it is null the
        // task quietly does nothing.
        BizServiceBridge bridge = resolveBridge(app);
        if (bridge != null) {
            bridge.warmUpPreferences();
        }
    }

    @Override
    public String taskName() {
        return "InitLaunchSharedPreferences";
    }
}
