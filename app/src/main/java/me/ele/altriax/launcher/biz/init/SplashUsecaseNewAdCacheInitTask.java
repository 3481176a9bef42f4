/*
 * Startup task that initializes the splash cache through the LauncherTaskBridge stored in
 * BridgeRegistry.versionGate. createDelegate and runTask share getBridge, so both see whatever
 * that static field holds when they run.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.LauncherTaskBridge;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class SplashUsecaseNewAdCacheInitTask extends DelegateTask {
    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        return getBridge(application);
    }

    @Nullable
    public LauncherTaskBridge getBridge(@NonNull Application application) {
        return BridgeRegistry.versionGate;
    }

    public SplashUsecaseNewAdCacheInitTask(@NonNull String debugName) {
        super(debugName);
    }

    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap args) {
        final LauncherTaskBridge bridge = getBridge(application);
        // An absent bridge turns the run into a no-op rather than a crash, so the splash cache
        // stays uninitialized by this task.
        if (bridge != null) {
            bridge.initSplashCache();
        }
    }

    @Override
    public String taskName() {
        return "InitSplashUsecaseNewAdCache";
    }
}
