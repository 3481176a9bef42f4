/*
 * A startup task that reads BridgeRegistry.dntBridge and, when it is present, calls initDnt.
 * resolveBridge returns the same nullable instance, so execute and resolveBridge never disagree.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.api.DntBridge;
import me.ele.altriax.launcher.biz.task.InitTask;

public class InitDNT extends InitTask {
    public InitDNT(@NonNull String token) {
        super(token);
    }

    /**
     * The Application argument is ignored; the bridge comes only from the static registry field.
     */
    @Nullable
    public DntBridge createBridge(@NonNull Application application) {
        return BridgeRegistry.dntBridge;
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap<String, Object> data) {
        DntBridge bridge = createBridge(application);
        // Guarding against null means the task still completes when no DNT bridge has been
        // registered.
        if(bridge != null){
            bridge.initDnt();
        }
    }

    @Override
    public String getName() {
        return "InitDNT";
    }
    @Nullable
    @Override
    public Object resolveBridge(@NonNull Application app) {
        return  createBridge(app);
    }
}
