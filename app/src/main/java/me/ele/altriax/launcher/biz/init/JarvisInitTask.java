/*
 * Startup step that runs the third stage of the shared LauncherBridges.jarvisBridge.
 * createDelegate and execute both reach it through createBridge, which reads the field at call
 * time and keeps no reference between calls.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.base.InitTask;
import me.ele.altriax.launcher.biz.bridge.LauncherBridges;
import me.ele.altriax.launcher.biz.bridge.callback.JarvisBridge;

/** Launch task "InitJarvis": through the Jarvis bridge, the Jarvis SDK starts. */
public class JarvisInitTask extends InitTask {
    public JarvisInitTask(@NonNull String name) {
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
        if (bridge != null) {
            // JarvisClientExperimentsInitTask calls initStageOne on this same field, and this task
            // calls initStageThree. An unset bridge makes this a no-op, and config goes unused.
            bridge.initStageThree();
        }
    }

    @Override
    public String getName() {
        return "InitJarvis";
    }
}
