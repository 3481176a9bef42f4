/*
 * A startup task that reads BridgeRegistry.columbusBridge and, when it is non-null, calls
 * initColumbus on it. resolveBridge exposes the same nullable value to whatever runs InitTask
 * instances.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.api.ColumbusBridge;
import me.ele.altriax.launcher.biz.task.InitTask;

public class InitColumbus extends InitTask {
    public InitColumbus(@NonNull String token) {
        super(token);
    }

    /**
     * The Application parameter is not used here. Null is a normal result, not a failure.
     */
    @Nullable
    public ColumbusBridge createBridge(@NonNull Application application) {
        return BridgeRegistry.columbusBridge;
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap<String, Object> data) {
        ColumbusBridge bridge = createBridge(application);
        // Skipping the call on null lets this task run even when no Columbus bridge has been
        // assigned.
        if(bridge != null){
            bridge.initColumbus();
        }
    }

    @Override
    public String getName() {
        return "InitColumbus";
    }
    @Nullable
    @Override
    public Object resolveBridge(@NonNull Application app) {
        return  createBridge(app);
    }
}
