/*
 * Startup task that looks up the Agoo bridge in a static registry field and triggers its
 * initialisation only when that field is non-null.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.task.InitTask;
import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.entries.AgooBridge;

/**
 * agoo 初始化
 *
 */

public class AgooInit extends InitTask {

    public AgooInit(@NonNull String name) {
        super(name);
    }

    /**
     * When the bridge is null nothing happens and no exception is thrown.
     */
    @Override
    public void execute(@NonNull Application application, @NonNull HashMap<String, Object> map) {
        AgooBridge bridge = getBridge(application);
        if(null != bridge){
            bridge.initAgoo();
        }
    }

    /**
     * Returns the same object execute would use, widened to Object for the InitTask contract.
     */
    @Nullable
    @Override
    public Object resolveBridge(@NonNull Application context) {
        return getBridge(context);
    }

    /**
     * Result depends only on BridgeRegistry.agooBridge.
     */
    @Nullable
    public AgooBridge getBridge(@NonNull Application context) {
        return BridgeRegistry.agooBridge;
    }

    @Override
    public String getName() {
        return "InitAgoo";
    }
}
