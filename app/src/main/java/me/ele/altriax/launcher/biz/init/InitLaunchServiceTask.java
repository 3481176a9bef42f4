/*
 * Hands launch-time async task setup to the LaunchAsyncTasksBridge in BridgeRegistry.pluginLoader,
 * and does nothing if that field is unset. createDelegate and runTask share one lookup method.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.LaunchAsyncTasksBridge;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class InitLaunchServiceTask extends DelegateTask {
    public InitLaunchServiceTask(@NonNull String taskName) {
        super(taskName);
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application app) {
        return resolveBridge(app);
    }

    @Nullable
    public LaunchAsyncTasksBridge resolveBridge(@NonNull Application app) {
        // Each call reads the static field afresh. A bridge registered after createDelegate ran is
        // still picked up by runTask.
        return BridgeRegistry.pluginLoader;
    }

    @Override
    public void runTask(@NonNull Application app, @NonNull HashMap config) {
        // A null bridge makes the run do nothing. The config argument plays no part in the
        // outcome.
        LaunchAsyncTasksBridge bridge = resolveBridge(app);
        if (bridge != null) {
            bridge.initLaunchAsyncTasks();
        }
    }

    @Override
    public String taskName() {
        return "InitLaunchService";
    }
}
