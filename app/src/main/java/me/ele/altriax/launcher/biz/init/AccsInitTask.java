/*
 * Startup task whose run reads a ConfigListener from BridgeRegistry.resourceBridge and, when it is
 * non-null, fires its onConfigChange callback once. The task does no other work of its own.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.ConfigListener;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class AccsInitTask extends DelegateTask {
    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap extras) {
        ConfigListener delegate = resolveBridge(application);
        // The null check lets startup continue when no listener has been registered in the
        // registry.
        if (delegate != null) {
            delegate.onConfigChange();
        }
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        return resolveBridge(application);
    }

    public AccsInitTask(@NonNull String name) {
        super(name);
    }

    @Nullable
    public ConfigListener resolveBridge(@NonNull Application application) {
        return BridgeRegistry.resourceBridge;
    }

    @Override
    public String taskName() {
        return "InitAccs";
    }
}
