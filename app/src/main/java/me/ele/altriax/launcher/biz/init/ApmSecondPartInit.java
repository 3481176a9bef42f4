/*
 * Second-phase APM task: it takes the APM bridge from a static registry field and asks it to
 * handle its result rather than start a fresh initialisation.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.task.InitTask;
import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.entries.ApmBridge;

/**
 * APM 第二阶段初始化
 */

public class ApmSecondPartInit extends InitTask {
    public ApmSecondPartInit(@NonNull String name) {
        super(name);
    }

    /**
     * Calls handleResult only when the bridge is non-null; otherwise the step does nothing.
     */
    @Override
    public void execute(@NonNull Application application, @NonNull HashMap<String, Object> map) {
        ApmBridge bridge = getBridge(application);
        if(null != bridge){
            bridge.handleResult();
        }
    }

    /**
     * Returns the bridge execute uses, widened to Object.
     */
    @Nullable
    @Override
    public Object resolveBridge(@NonNull Application context) {
        return getBridge(context);
    }

    /**
     * Value comes straight from BridgeRegistry.apmBridge on each call.
     */
    @Nullable
    public ApmBridge getBridge(@NonNull Application context) {
        return BridgeRegistry.apmBridge;
    }

    @Override
    public String getName() {
        return "InitAPMSecondPart";
    }
}
