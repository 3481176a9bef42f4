/*
 * A startup task that reads BridgeRegistry.downgradeBridge and, when it is non-null, calls
 * initDowngrade. resolveBridge returns that same nullable value, so the bridge the task exposes is
 * the one it invokes.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.api.DowngradeBridge;
import me.ele.altriax.launcher.biz.task.InitTask;

public class InitDowngrade extends InitTask {
    public InitDowngrade(@NonNull String token) {
        super(token);
    }

    /**
     * The result is read from the static registry field on every call; the Application argument is
     * not used.
     */
    @Nullable
    public DowngradeBridge createBridge(@NonNull Application application) {
        return BridgeRegistry.downgradeBridge;
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap<String, Object> data) {
        DowngradeBridge bridge = createBridge(application);
        // A missing downgrade bridge makes this task do nothing rather than fail.
        if(bridge != null){
            bridge.initDowngrade();
        }
    }

    @Override
    public String getName() {
        return "InitDowngrade";
    }
    @Nullable
    @Override
    public Object resolveBridge(@NonNull Application app) {
        return  createBridge(app);
    }
}
