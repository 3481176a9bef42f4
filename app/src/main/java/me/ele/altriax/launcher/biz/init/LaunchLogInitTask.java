/*
 * Records launch logging by calling logLaunch on the LaunchLogBridge held in LauncherBridges.
 * execute goes through createBridge to get the bridge and does nothing if it is null, and
 * createDelegate returns that same bridge as an Object.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.base.InitTask;
import me.ele.altriax.launcher.biz.bridge.LauncherBridges;
import me.ele.altriax.launcher.biz.bridge.callback.LaunchLogBridge;

/**
 * 启动日志
 */
public class LaunchLogInitTask extends InitTask {

    public LaunchLogInitTask(@NonNull String name) {
        super(name);
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application app) {
        return createBridge(app);
    }

    @Nullable
    public LaunchLogBridge createBridge(@NonNull Application app) {
        return LauncherBridges.launchLogBridge;
    }

    @Override
    public void execute(@NonNull Application app, @NonNull HashMap<String, Object> config) {
        LaunchLogBridge bridge = createBridge(app);
        if (bridge != null) {
            bridge.logLaunch();
        }
    }

    @Override
    public String getName() {
        return "InitLaunchLog";
    }
}
