/*
 * A startup task that, when BridgeRegistry holds a code-cover bridge, calls its initCodeCover.
 * createBridge only reads the registry field. execute and resolveBridge both go through
 * createBridge, so they return or use the same instance.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.api.CodeCoverBridge;
import me.ele.altriax.launcher.biz.task.InitTask;

public class InitCodeCover extends InitTask {

    public InitCodeCover(@NonNull String token) {
        super(token);
    }

    /**
     * The result is read fresh from the static registry on each call, so it reflects any later
     * assignment to that field.
     */
    @Nullable
    public CodeCoverBridge createBridge(@NonNull Application application) {
        return BridgeRegistry.codeCoverBridge;
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap<String, Object> data) {
        CodeCoverBridge bridge = createBridge(application);
        // With no registered bridge, execute returns without doing anything and without throwing.
        if(bridge != null){
            bridge.initCodeCover();
        }
    }

    @Override
    public String getName() {
        return "InitCodeCover";
    }
    @Nullable
    @Override
    public Object resolveBridge(@NonNull Application app) {
        return  createBridge(app);
    }
}
