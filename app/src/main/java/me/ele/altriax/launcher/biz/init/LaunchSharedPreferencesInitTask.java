/*
 * Warms up the launch-related SharedPreferences by calling warmUpPreferences on the
 * BizServiceBridge stored in LauncherBridges. createBridge fetches the bridge, createDelegate
 * hands it back as an Object, and execute calls it only when a bridge is registered.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.base.InitTask;
import me.ele.altriax.launcher.biz.bridge.LauncherBridges;
import me.ele.altriax.launcher.biz.bridge.callback.BizServiceBridge;

/**
 * 初始化启动相关的 SharedPreferences
 */
public class LaunchSharedPreferencesInitTask extends InitTask {

    public LaunchSharedPreferencesInitTask(@NonNull String name) {
        super(name);
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application app) {
        return createBridge(app);
    }

    @Nullable
    public BizServiceBridge createBridge(@NonNull Application app) {
        return LauncherBridges.bizServiceBridge;
    }

    @Override
    public void execute(@NonNull Application app, @NonNull HashMap<String, Object> config) {
        BizServiceBridge bridge = createBridge(app);
        // Without this check, a missing bridge would end the task with a NullPointerException
        // instead of skipping the warm-up.
        if (bridge != null) {
            bridge.warmUpPreferences();
        }
    }

    @Override
    public String getName() {
        return "InitLaunchSharedPreferences";
    }
}
