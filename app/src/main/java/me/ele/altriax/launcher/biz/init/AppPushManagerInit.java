/*
 * Startup task that reads the AppPushManager bridge from a static registry field and has it
 * initialise the push manager when that bridge is present.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.task.InitTask;
import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.entries.AppPushManagerBridge;

/**
 * AppPushManager 初始化
 *
 */

public class AppPushManagerInit extends InitTask {
    public AppPushManagerInit(@NonNull String name) {
        super(name);
    }

    /**
     * The unbraced if covers only the init call; a null bridge leaves this step as a no-op.
     */
    @Override
    public void execute(@NonNull Application application, @NonNull HashMap<String, Object> map) {
        AppPushManagerBridge bridge = getBridge(application);
        if(null != bridge)
            bridge.initAppPushManager();
    }

    /**
     * Same bridge as getBridge, typed as Object for the InitTask contract.
     */
    @Nullable
    @Override
    public Object resolveBridge(@NonNull Application context) {
        return getBridge(context);
    }

    /**
     * Returns null until BridgeRegistry.appPushManagerBridge has been assigned.
     */
    @Nullable
    public AppPushManagerBridge getBridge(@NonNull Application context) {
        return BridgeRegistry.appPushManagerBridge;
    }

    /**
     * Fixed label.
     */
    @Override
    public String getName() {
        return "InitAppPushManager";
    }
}
