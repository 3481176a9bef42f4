/*
 * Startup task that pulls the AliHardware bridge from a static registry field and calls its
 * initialiser when the bridge exists, doing nothing otherwise.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.task.InitTask;
import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.entries.AliHardwareBridge;

/**
 * AliHardware初始化
 *
 */

public class AliHardwareInit extends InitTask {

    public AliHardwareInit(@NonNull String name) {
        super(name);
    }

    /**
     * Null-guarded, so an unassigned registry field turns this step into a no-op rather than a
     * crash.
     */
    @Override
    public void execute(@NonNull Application application, @NonNull HashMap<String, Object> map) {
        AliHardwareBridge bridge = getBridge(application);
        if(null != bridge){
            bridge.initAliHardware();
        }
    }

    /**
     * Hands back the bridge that execute works through, or null when none is registered.
     */
    @Nullable
    @Override
    public Object resolveBridge(@NonNull Application context) {
        return getBridge(context);
    }

    @Nullable
    public AliHardwareBridge getBridge(@NonNull Application context) {
        return BridgeRegistry.aliHardwareBridge;
    }

    /**
     * Constant label, unaffected by the constructor argument.
     */
    @Override
    public String getName() {
        return "InitAliHardware";
    }
}
