/*
 * Startup task that takes the AppSettingManager bridge from a static registry field and, if it is
 * set, asks it to initialise the setting manager.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.task.InitTask;
import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.entries.AppSettingManagerBridge;

/**
 * AppSettingManager
 *
 */

public class AppSettingManagerInit extends InitTask {
    public AppSettingManagerInit(@NonNull String name) {
        super(name);
    }

    /**
     * The guard covers only the single init call; a bridge that is still null makes this step a
     * silent no-op.
     */
    @Override
    public void execute(@NonNull Application application, @NonNull HashMap<String, Object> map) {
        AppSettingManagerBridge bridge = getBridge(application);
        if(null != bridge)
            bridge.initAppSettingManager();

    }

    /**
     * Returns the same object execute would call, widened to Object for the base class.
     */
    @Nullable
    @Override
    public Object resolveBridge(@NonNull Application context) {
        return getBridge(context);
    }

    /**
     * Read fresh each call from BridgeRegistry.appSettingManagerBridge, so a later assignment is
     * picked up.
     */
    @Nullable
    public AppSettingManagerBridge getBridge(@NonNull Application context) {
        return BridgeRegistry.appSettingManagerBridge;
    }

    @Override
    public String getName() {
        return "InitAppSettingManager";
    }
}
