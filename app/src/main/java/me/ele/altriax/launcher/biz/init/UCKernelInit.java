/*
 * Startup task that gets the UCKernelBridge from BridgeRegistry.uploadManager and calls
 * startUCKernel on it when it is present.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.UCKernelBridge;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class UCKernelInit extends DelegateTask {
    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        return findBridge(application);
    }

    /**
     * The name argument is handed to DelegateTask; taskName below still returns its own fixed
     * string.
     */
    public UCKernelInit(@NonNull String name) {
        super(name);
    }

    @Nullable
    public UCKernelBridge findBridge(@NonNull Application application) {
        return BridgeRegistry.uploadManager;
    }
    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap contextMap) {
        UCKernelBridge bridge = findBridge(application);
        // When uploadManager is null this run does nothing and reports no failure.
        if (bridge != null) {
            bridge.startUCKernel();
        }
    }
    @Override
    public String taskName() {
        return "InitUCKernel";
    }
}
