/*
 * Startup task that reads a NetworkListener2 from the static BridgeRegistry.flowBridge field and,
 * when one is present, triggers its onNetworkChange callback. The task holds no state of its own
 * beyond the name given to the base class.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.NetworkListener2;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class AppRegistryInitTask extends DelegateTask {
    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap extras) {
        NetworkListener2 delegate = resolveBridge(application);
        // The guard makes a null field a no-op instead of a NullPointerException.
        if (delegate != null) {
            delegate.onNetworkChange();
        }
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        return resolveBridge(application);
    }

    public AppRegistryInitTask(@NonNull String name) {
        super(name);
    }

    @Nullable
    public NetworkListener2 resolveBridge(@NonNull Application application) {
        return BridgeRegistry.flowBridge;
    }

    @Override
    public String taskName() {
        return "InitAppRegistry";
    }
}
