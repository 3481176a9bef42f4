/*
 * A startup task that fetches the Dp2RegisterBridge from BridgeRegistry and calls its handleError
 * method when the bridge exists. resolveBridge exposes that same registry value.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.api.Dp2RegisterBridge;
import me.ele.altriax.launcher.biz.task.InitTask;

public class InitDP2RegisterAsync extends InitTask {
    public InitDP2RegisterAsync(@NonNull String token) {
        super(token);
    }

    /**
     * The result is the current BridgeRegistry.dp2RegisterBridge value, which may be null.
     */
    @Nullable
    public Dp2RegisterBridge createBridge(@NonNull Application application) {
        return BridgeRegistry.dp2RegisterBridge;
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap<String, Object> data) {
        Dp2RegisterBridge bridge = createBridge(application);
        // The only work is the handleError call. It is skipped entirely when no bridge is set, so
        // execute then returns with no effect.
        if(bridge != null){
            bridge.handleError();
        }
    }

    @Override
    public String getName() {
        return "InitDP2RegisterAsync";
    }
    @Nullable
    @Override
    public Object resolveBridge(@NonNull Application app) {
        return  createBridge(app);
    }
}
