/*
 * Runs one startup step as an InitTask. execute reads the cart-sub bridge from the static
 * BridgeRegistry field and, when one is set, calls its initCartSubApplication. resolveBridge hands
 * back that same registry value, so both paths see one object or null.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.entries.CartSubBridge;
import me.ele.altriax.launcher.biz.task.InitTask;

public class InitCartSubApplication extends InitTask {
    public InitCartSubApplication(@NonNull String token) {
        super(token);
    }

    /**
     * The Application argument is not read. The result is whatever BridgeRegistry.cartSubBridge
     * holds at the moment of the call, and it may be null.
     */
    @Nullable
    public CartSubBridge createBridge(@NonNull Application application) {
        return BridgeRegistry.cartSubBridge;
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap<String, Object> data) {
        CartSubBridge bridge = createBridge(application);
        // A null bridge turns the task into a silent no-op rather than an error.
        if(bridge != null){
            bridge.initCartSubApplication();
        }
    }

    @Override
    public String getName() {
        return "InitCartSubApplication";
    }
    @Nullable
    @Override
    public Object resolveBridge(@NonNull Application app) {
        return  createBridge(app);
    }
}
