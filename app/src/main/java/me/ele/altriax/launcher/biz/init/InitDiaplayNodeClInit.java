/*
 * A startup task that calls initDisplayNode on the display-node bridge in BridgeRegistry when it
 * is set. InitDisplayFlexNodeClInit reads the same registry field and calls handleStart on it
 * instead, so the two tasks share one bridge object.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.api.DisplayNodeBridge;
import me.ele.altriax.launcher.biz.task.InitTask;

public class InitDiaplayNodeClInit extends InitTask {
    public InitDiaplayNodeClInit(@NonNull String token) {
        super(token);
    }

    /**
     * Returns BridgeRegistry.displayNodeBridge as it is at call time; null is allowed.
     */
    @Nullable
    public DisplayNodeBridge createBridge(@NonNull Application application) {
        return BridgeRegistry.displayNodeBridge;
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap<String, Object> data) {
        DisplayNodeBridge bridge = createBridge(application);
        // With a null bridge, execute finishes with no effect.
        if(bridge != null){
            bridge.initDisplayNode();
        }
    }

    @Override
    public String getName() {
        return "InitDiaplayNodeClInit";
    }
    @Nullable
    @Override
    public Object resolveBridge(@NonNull Application app) {
        return  createBridge(app);
    }
}
