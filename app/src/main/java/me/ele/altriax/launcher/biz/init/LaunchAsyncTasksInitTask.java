/*
 * Runs the launcher's async-task setup. It reads the shared launchTaskBridge field from
 * LauncherBridges and, when that field is set, calls initAsyncTasks on it; createDelegate hands
 * out the same bridge object.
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
 * 初始化启动异步任务
 */
public class LaunchAsyncTasksInitTask extends InitTask {

    public LaunchAsyncTasksInitTask(@NonNull String name) {
        super(name);
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application app) {
        return createBridge(app);
    }

    @Nullable
    public LaunchTaskBridge createBridge(@NonNull Application app) {
        // Reads the static field on every call, so a bridge assigned after this task was built is
        // still picked up; returns null when none is registered.
        return LauncherBridges.launchTaskBridge;
    }

    @Override
    public void execute(@NonNull Application app, @NonNull HashMap<String, Object> config) {
        LaunchTaskBridge bridge = createBridge(app);
        if (bridge != null) {
            bridge.initAsyncTasks();
        }
    }

    @Override
    public String getName() {
        return "InitLaunchAsyncTasks";
    }
}
