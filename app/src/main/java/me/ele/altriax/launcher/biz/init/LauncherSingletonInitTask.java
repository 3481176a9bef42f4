/*
 * Starts the launcher's singleton setup. execute looks up the shared launcherSingletonBridge in
 * LauncherBridges and calls initSingletons on it, while createDelegate returns that same object
 * without running any setup.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.base.InitTask;
import me.ele.altriax.launcher.biz.bridge.LauncherBridges;
import me.ele.altriax.launcher.biz.bridge.callback.LauncherSingletonBridge;

/**
 * 启动过程一些需要单例的对象
 */
public class LauncherSingletonInitTask extends InitTask {

    public LauncherSingletonInitTask(@NonNull String name) {
        super(name);
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application app) {
        return createBridge(app);
    }

    @Nullable
    public LauncherSingletonBridge createBridge(@NonNull Application app) {
        return LauncherBridges.launcherSingletonBridge;
    }

    @Override
    public void execute(@NonNull Application app, @NonNull HashMap<String, Object> config) {
        final LauncherSingletonBridge bridge = createBridge(app);
        // A missing bridge makes this task a silent no-op rather than an error, and the method
        // returns normally.
        if (bridge != null) {
            bridge.initSingletons();
        }
    }

    @Override
    public String getName() {
        // Fixed literal, independent of the name passed to the constructor.
        return "InitLauncherSingleton";
    }
}
