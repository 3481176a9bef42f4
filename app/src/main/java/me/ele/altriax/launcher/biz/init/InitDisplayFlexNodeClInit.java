/*
 * A startup task that calls handleStart on BridgeRegistry.displayNodeBridge, the same bridge
 * InitDiaplayNodeClInit uses for initDisplayNode. Both tasks act on one shared object. Neither
 * task checks here whether the other has already run.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.api.DisplayNodeBridge;
import me.ele.altriax.launcher.biz.task.InitTask;

public class InitDisplayFlexNodeClInit extends InitTask {
    public InitDisplayFlexNodeClInit(@NonNull String token) {
        super(token);
    }

    /**
     * The same lookup as the other display-node task. Both read one static field, so a
     * reassignment affects both tasks.
     */
    @Nullable
    public DisplayNodeBridge createBridge(@NonNull Application application) {
        return BridgeRegistry.displayNodeBridge;
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap<String, Object> data) {
        DisplayNodeBridge bridge = createBridge(application);
        // Skips handleStart when no display-node bridge is registered, leaving the task as a
        // no-op.
        if(bridge != null){
            bridge.handleStart();
        }
    }

    @Override
    public String getName() {
        return "InitDisplayFlexNodeClInit";
    }
    @Nullable
    @Override
    public Object resolveBridge(@NonNull Application app) {
        return  createBridge(app);
    }
}
