/*
 * Startup task that resolves a LowMemoryListener from BridgeRegistry.dataBridge and, if one is
 * present, invokes its onLowMemory callback when the task runs. createDelegate exposes the same
 * object, or null, to the base class.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.LowMemoryListener;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class AgooInitTask extends DelegateTask {
    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap extras) {
        LowMemoryListener delegate = resolveBridge(application);
        // Skipping the call on null means an unregistered bridge quietly turns this task into a
        // no-op.
        if (delegate != null) {
            delegate.onLowMemory();
        }
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        return resolveBridge(application);
    }

    public AgooInitTask(@NonNull String name) {
        super(name);
    }

    @Nullable
    public LowMemoryListener resolveBridge(@NonNull Application application) {
        return BridgeRegistry.dataBridge;
    }

    @Override
    public String taskName() {
        return "InitAgoo";
    }
}
