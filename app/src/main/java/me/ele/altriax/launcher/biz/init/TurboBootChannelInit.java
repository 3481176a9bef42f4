/*
 * Startup task that takes the ScannerBridge from BridgeRegistry.scannerBridge and calls
 * initTurboBootChannel on it when present.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.ScannerBridge;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class TurboBootChannelInit extends DelegateTask {

    /**
     * Fixed identifier returned by taskName, kept apart from the name given to the constructor.
     */
    private static final String NAME = "InitTurboBootChannel";

    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        // Returns the bridge itself as the delegate, or null when the registry field is unset at
        // this moment.
        return findBridge(application);
    }

    public TurboBootChannelInit(@NonNull String name) {
        super(name);
    }

    @Nullable
    public ScannerBridge findBridge(@NonNull Application application) {
        return BridgeRegistry.scannerBridge;
    }

    @Override
    public void runTask(
            @NonNull Application application,
            @NonNull HashMap contextMap
    ) {
        ScannerBridge bridge = findBridge(application);
        // The field is read again here instead of reusing createDelegate's result, so a bridge
        // registered in between is used.
        if (bridge != null) {
            bridge.initTurboBootChannel();
        }
    }
    @Override
    public String taskName() {
        return NAME;
    }
}
