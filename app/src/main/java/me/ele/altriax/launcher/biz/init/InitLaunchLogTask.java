/*
 * Looks up the ConfigProvider2 held in BridgeRegistry.configProvider and, if one is registered,
 * asks it to schedule a log dump. The same lookup supplies the delegate reported to the framework.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.ConfigProvider2;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class InitLaunchLogTask extends DelegateTask {
    public InitLaunchLogTask(@NonNull String taskName) {
        super(taskName);
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application app) {
        return resolveBridge(app);
    }

    @Nullable
    public ConfigProvider2 resolveBridge(@NonNull Application app) {
        // The static field is read on every call, so the result is whatever is registered at that
        // moment, or null if nothing is.
        return BridgeRegistry.configProvider;
    }

    @Override
    public void runTask(@NonNull Application app, @NonNull HashMap config) {
        // The bridge is looked up again rather than reused from createDelegate. When it is null
        // the run does nothing, and the config map is never read.
        ConfigProvider2 bridge = resolveBridge(app);
        if (bridge != null) {
            bridge.scheduleLogDump();
        }
    }

    @Override
    public String taskName() {
        return "InitLaunchLog";
    }
}
