/*
 * Startup task that reads the UCKernelBridge held in BridgeRegistry.uploadManager and, if set,
 * calls initU4KernelSubProcessAsync on it.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.UCKernelBridge;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class U4KernelSubProcessAsyncInit extends DelegateTask {
    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        return findBridge(application);
    }

    public U4KernelSubProcessAsyncInit(@NonNull String name) {
        super(name);
    }

    @Nullable
    public UCKernelBridge findBridge(@NonNull Application application) {
        // Same registry field as UCKernelAsyncInit, UCKernelInit and UCKernelMustInit; each of
        // these tasks calls a different method on that one shared object.
        return BridgeRegistry.uploadManager;
    }
    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap contextMap) {
        UCKernelBridge bridge = findBridge(application);
        // With no bridge registered the step ends quietly and returns normally.
        if (bridge != null) {
            bridge.initU4KernelSubProcessAsync();
        }
    }
    @Override
    public String taskName() {
        return "InitU4KernelSubProcessAsync";
    }
}
