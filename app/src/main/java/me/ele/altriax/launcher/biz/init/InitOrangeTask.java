/*
 * Wraps the Orange bridge held in LauncherBridges as a launcher init task: getBridge reads the
 * static field, createDelegate exposes that same object, and runTask calls initOrange on it.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.base.InitTask;
import me.ele.altriax.launcher.biz.bridge.LauncherBridges;
import me.ele.altriax.launcher.biz.bridge.entries.OrangeBridge;

public class InitOrangeTask extends InitTask {
    public InitOrangeTask(@NonNull String name) {
        super(name);
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        return getBridge(application);
    }

    @Nullable
    public OrangeBridge getBridge(@NonNull Application application) {
        return LauncherBridges.orange;
    }

    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap map) {
        OrangeBridge bridge = getBridge(application);
        // Skipping on null lets the task finish without error if the bridge was never set.
        if (bridge != null) {
            bridge.initOrange();
        }
    }

    @Override
    public String getName() {
        return "InitOrange";
    }
}
