/*
 * Startup task that reads the ACCS bridge from a static registry field and, when one has been set,
 * asks it to initialise ACCS.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.task.InitTask;
import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.entries.AccsBridge;

/**
 * accs 初始化
 *
 */

public class AccsInit extends InitTask {
    public AccsInit(@NonNull String name) {
        super(name);
    }

    /**
     * A null registry field makes this a silent no-op, so running it before the bridge is assigned
     * raises no error.
     */
    @Override
    public void execute(@NonNull Application application, @NonNull HashMap<String, Object> map) {
        AccsBridge bridge = getBridge(application);
        if(null != bridge){
            bridge.initAccs();
        }
    }

    @Nullable
    @Override
    public Object resolveBridge(@NonNull Application context) {
        return getBridge(context);
    }

    /**
     * Reads BridgeRegistry.accsBridge afresh on each call, so a later assignment is seen.
     */
    @Nullable
    public AccsBridge getBridge(@NonNull Application context) {
        return BridgeRegistry.accsBridge;
    }

    /**
     * Fixed label, independent of the name passed to the constructor.
     */
    @Override
    public String getName() {
        return "InitAccs";
    }
}
