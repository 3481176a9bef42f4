/*
 * Startup task that takes the UCKernelBridge in BridgeRegistry.uploadManager and calls
 * initUCKernelMust on it, or does nothing if that field is null. createDelegate and runTask share
 * the lookup in findBridge.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.UCKernelBridge;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class UCKernelMustInit extends DelegateTask {
    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        return findBridge(application);
    }

    public UCKernelMustInit(@NonNull String name) {
        super(name);
    }

    @Nullable
    public UCKernelBridge findBridge(@NonNull Application application) {
        // Shared with the other UCKernelBridge tasks, which call different methods on this same
        // object.
        return BridgeRegistry.uploadManager;
    }
    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap contextMap) {
        UCKernelBridge bridge = findBridge(application);
        if (bridge != null) {
            bridge.initUCKernelMust();
        }
    }
    @Override
    public String taskName() {
        // Fixed identifier, unrelated to the constructor's name argument.
        return "InitUCKernelMust";
    }
}
