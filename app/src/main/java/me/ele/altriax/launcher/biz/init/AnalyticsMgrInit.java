/*
 * Startup task that fetches the AnalyticsMgr bridge from a static registry field and invokes its
 * initialiser only when the field holds a bridge.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.task.InitTask;
import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.entries.AnalyticsMgrBridge;

/**
 * AnalyticsMgr初始化
 *
 */

public class AnalyticsMgrInit extends InitTask {

    public AnalyticsMgrInit(@NonNull String name) {
        super(name);
    }

    /**
     * If the bridge has not been registered yet the call is skipped silently.
     */
    @Override
    public void execute(@NonNull Application application, @NonNull HashMap<String, Object> map) {
        AnalyticsMgrBridge bridge = getBridge(application);
        if(null != bridge)
            bridge.initAnalyticsMgr();
    }

    /**
     * Exposes the bridge execute relies on, or null.
     */
    @Nullable
    @Override
    public Object resolveBridge(@NonNull Application context) {
        return getBridge(context);
    }

    @Nullable
    public AnalyticsMgrBridge getBridge(@NonNull Application context) {
        return BridgeRegistry.analyticsMgrBridge;
    }

    /**
     * Constant label that differs from the class-name pattern of the other tasks and is
     * independent of the constructor argument.
     */
    @Override
    public String getName() {
        return "InitAnalyticsMgrInit";
    }
}
