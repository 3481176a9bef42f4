/*
 * Startup task that fetches the UCKernelBridge from BridgeRegistry.uploadManager and calls
 * initUCKernelAsync on it if set. UCKernelInit, UCKernelMustInit and U4KernelSubProcessAsyncInit
 * read the same field.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.UCKernelBridge;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class UCKernelAsyncInit extends DelegateTask {
    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        // The bridge itself serves as the delegate object, and is null when uploadManager has not
        // been set.
        return findBridge(application);
    }

    public UCKernelAsyncInit(@NonNull String name) {
        super(name);
    }

    @Nullable
    public UCKernelBridge findBridge(@NonNull Application application) {
        return BridgeRegistry.uploadManager;
    }
    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap contextMap) {
        UCKernelBridge bridge = findBridge(application);
        // Skips silently on null, so an absent bridge does not cause an exception here.
        if (bridge != null) {
            bridge.initUCKernelAsync();
        }
    }
    @Override
    public String taskName() {
        return "InitUCKernelAsync";
    }
}
