/*
 * Triggers the Magex configuration step through the magexBridge field of LauncherBridges, calling
 * initMagexConfig when the field is non-null; createDelegate exposes the same bridge.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.base.InitTask;
import me.ele.altriax.launcher.biz.bridge.LauncherBridges;
import me.ele.altriax.launcher.biz.bridge.callback.EMagexBridge;

/**
 * magex 配置初始化
 */
public class MagexConfigInitTask extends InitTask {

    public MagexConfigInitTask(@NonNull String name) {
        super(name);
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application app) {
        return createBridge(app);
    }

    @Nullable
    public EMagexBridge createBridge(@NonNull Application app) {
        // The same field backs MagexInitTask, so both tasks drive one bridge object and differ
        // only in which init method execute calls.
        return LauncherBridges.magexBridge;
    }

    @Override
    public void execute(@NonNull Application app, @NonNull HashMap<String, Object> config) {
        final EMagexBridge bridge = createBridge(app);
        if (bridge != null) {
            bridge.initMagexConfig();
        }
    }

    @Override
    public String getName() {
        // Returned no matter which name the constructor received.
        return "InitLMagexConfig";
    }

}
