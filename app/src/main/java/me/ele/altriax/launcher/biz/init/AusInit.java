/*
 * Startup task that fetches the AUS bridge from a static registry field and triggers AUS
 * initialisation when the bridge is present.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.task.InitTask;
import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.entries.AusBridge;

/**
 * 初始化 AUS
 */

public class AusInit extends InitTask {
    public AusInit(@NonNull String name) {
        super(name);
    }

    /**
     * A null bridge means nothing is initialised and no error is raised.
     */
    @Override
    public void execute(@NonNull Application application, @NonNull HashMap<String, Object> map) {
        AusBridge bridge = getBridge(application);
        if(null != bridge)
            bridge.initAus();

    }

    /**
     * Returns the bridge that execute uses, typed as Object.
     */
    @Nullable
    @Override
    public Object resolveBridge(@NonNull Application context) {
        return getBridge(context);
    }

    /**
     * Mirrors BridgeRegistry.ausBridge, with null before it is assigned.
     */
    @Nullable
    public AusBridge getBridge(@NonNull Application context) {
        return BridgeRegistry.ausBridge;
    }

    /**
     * Fixed label, independent of the constructor argument.
     */
    @Override
    public String getName() {
        return "InitAUS";
    }
}
