/*
 * Startup task that looks up the AppRegistry bridge in a static registry field and calls its
 * initialiser only when the bridge exists.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.task.InitTask;
import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.entries.AppRegistryBridge;

/**
 *  AppRegistry
 *
 */

public class AppRegistryInit extends InitTask {
    public AppRegistryInit(@NonNull String name) {
        super(name);
    }

    /**
     * With no registered bridge the method returns without doing anything or throwing.
     */
    @Override
    public void execute(@NonNull Application application, @NonNull HashMap<String, Object> map) {
        AppRegistryBridge bridge = getBridge(application);
        if(null != bridge)
            bridge.initAppRegistry();
    }

    /**
     * Returns the bridge behind execute, or null when absent.
     */
    @Nullable
    @Override
    public Object resolveBridge(@NonNull Application context) {
        return getBridge(context);
    }

    /**
     * The context argument does not affect the result; only the static field is read.
     */
    @Nullable
    public AppRegistryBridge getBridge(@NonNull Application context) {
        return BridgeRegistry.appRegistryBridge;
    }

    /**
     * Constant label.
     */
    @Override
    public String getName() {
        return "InitAppRegistry";
    }
}
