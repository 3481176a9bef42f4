/*
 * A startup task that takes the A/B test bridge from a static launcher field, offers it as the
 * task's delegate, and calls its init when run.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.LauncherBridges;
import me.ele.altriax.launcher.biz.bridge.callback.ABTestBridge;
import me.ele.altriax.launcher.biz.task.DelegateTask;

/**
 * Delegates to the ABTestBridge held in LauncherBridges.abTestBridge.
 */
public class UTABTestInit extends DelegateTask {
    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        return findBridge(application);
    }

    public UTABTestInit(@NonNull String name) {
        super(name);
    }

    @Nullable
    public ABTestBridge findBridge(@NonNull Application application) {
        // Ignores the application and reads the static field, so the result is null until that
        // field is assigned.
        return LauncherBridges.abTestBridge;
    }
    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap contextMap) {
        ABTestBridge bridge = findBridge(application);
        // With no bridge set, the task does nothing rather than throwing.
        if (bridge != null) {
            bridge.init();
        }
    }
    @Override
    public String taskName() {
        return "InitUTABTest";
    }
}
