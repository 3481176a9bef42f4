/*
 * Applies the Jarvis configuration step by calling initStageTwo on the JarvisBridge from
 * LauncherBridges. createBridge reads the static field each time, createDelegate returns that
 * bridge as an Object, and execute returns quietly when no bridge has been registered.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.base.InitTask;
import me.ele.altriax.launcher.biz.bridge.LauncherBridges;
import me.ele.altriax.launcher.biz.bridge.callback.JarvisBridge;

/**
 * 设置 Jarvis 配置
 */
public class JarvisConfigInitTask extends InitTask{

    public JarvisConfigInitTask(@NonNull String name) {
        super(name);
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application app) {
        return createBridge(app);
    }

    @Nullable
    public JarvisBridge createBridge(@NonNull Application app) {
        return LauncherBridges.jarvisBridge;
    }

    @Override
    public void execute(@NonNull Application app, @NonNull HashMap<String, Object> config) {
        final JarvisBridge bridge = createBridge(app);
        // The null check keeps the task from throwing when the bridge field was never filled.
        if (bridge != null) {
            bridge.initStageTwo();
        }
    }

    @Override
    public String getName() {
        return "InitJarvisSetConfigs";
    }
}
