/*
 * Asks the LauncherTaskBridge in BridgeRegistry.versionGate to initialise the launcher singleton,
 * and returns that bridge as the delegate. Nothing happens if the field is null.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.LauncherTaskBridge;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class InitLauncherSingletonTask extends DelegateTask {
    public InitLauncherSingletonTask(@NonNull String taskName) {
        super(taskName);
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application app) {
        return resolveBridge(app);
    }

    @Nullable
    public LauncherTaskBridge resolveBridge(@NonNull Application app) {
        // This is a plain static field read with no caching, so each call reflects the registry's
        // current value.
        return BridgeRegistry.versionGate;
    }

    @Override
    public void runTask(@NonNull Application app, @NonNull HashMap config) {
        // The run fetches the bridge again, so it acts on whatever is registered at execution
        // time. A null value turns the run into a no-op, and the config map goes unused.
        LauncherTaskBridge bridge = resolveBridge(app);
        if (bridge != null) {
            bridge.initLauncherSingleton();
        }
    }

    @Override
    public String taskName() {
        return "InitLauncherSingleton";
    }
}
