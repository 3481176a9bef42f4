/*
 * Runs launch services by calling runTask on the LaunchTaskBridge from LauncherBridges.
 * createBridge reads that field, createDelegate returns it untyped, and execute is a no-op when it
 * is null.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.base.InitTask;
import me.ele.altriax.launcher.biz.bridge.LauncherBridges;
import me.ele.altriax.launcher.biz.bridge.callback.LaunchTaskBridge;

/**
 * 初始化启动服务
 */
public class LaunchServiceInitTask extends InitTask {

    public LaunchServiceInitTask(@NonNull String name) {
        super(name);
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application app) {
        return createBridge(app);
    }

    @Nullable
    public LaunchTaskBridge createBridge(@NonNull Application app) {
        return LauncherBridges.launchTaskBridge;
    }

    @Override
    public void execute(@NonNull Application app, @NonNull HashMap<String, Object> config) {
        LaunchTaskBridge bridge = createBridge(app);
        if (bridge != null) {
            bridge.runTask();
        }
    }

    @Override
    public String getName() {
        return "InitLaunchService";
    }
}
