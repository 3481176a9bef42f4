/*
 * Forwards the end-of-launch lightweight step to the BizServiceBridge in BridgeRegistry.dexPatcher
 * by calling onMLaunchEndAsync when that field is set. The bridge also serves as the delegate.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.BizServiceBridge;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class InitMLaunchEndLightweightTask extends DelegateTask {
    public InitMLaunchEndLightweightTask(@NonNull String taskName) {
        super(taskName);
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application app) {
        return resolveBridge(app);
    }

    @Nullable
    public BizServiceBridge resolveBridge(@NonNull Application app) {
        // InitLaunchSharedPreferencesTask reads the same field, so one bridge instance serves both
        // tasks. The result is null when nothing is registered.
        return BridgeRegistry.dexPatcher;
    }

    @Override
    public void runTask(@NonNull Application app, @NonNull HashMap config) {
        // The lookup is redone at execution time. A null bridge means the task ends without any
        // effect, and no config values are read.
        BizServiceBridge bridge = resolveBridge(app);
        if (bridge != null) {
            bridge.onMLaunchEndAsync();
        }
    }

    @Override
    public String taskName() {
        return "InitMLaunchEndLightweight";
    }
}
