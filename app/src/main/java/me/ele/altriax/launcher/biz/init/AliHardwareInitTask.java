/*
 * Startup task that takes a TrimMemoryListener from the static BridgeRegistry.screenBridge field
 * and calls its onTrimMemory method once per run when the field is set. With no listener
 * registered, nothing happens.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.TrimMemoryListener;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class AliHardwareInitTask extends DelegateTask {
    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap extras) {
        // The bridge is looked up at run time rather than stored in a field, so registering it at
        // any point before the run is enough.
        TrimMemoryListener delegate = resolveBridge(application);
        if (delegate != null) {
            delegate.onTrimMemory();
        }
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        return resolveBridge(application);
    }

    public AliHardwareInitTask(@NonNull String name) {
        super(name);
    }

    @Nullable
    public TrimMemoryListener resolveBridge(@NonNull Application application) {
        return BridgeRegistry.screenBridge;
    }

    @Override
    public String taskName() {
        return "InitAliHardware";
    }
}
