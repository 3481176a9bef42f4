/*
 * Launcher init task that starts the retail behavior receiver through the bridge stored in
 * LauncherBridges.retailBehaviorReceiver. The Application and map arguments are not used.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.base.InitTask;
import me.ele.altriax.launcher.biz.bridge.LauncherBridges;
import me.ele.altriax.launcher.biz.bridge.callback.RetailBehaviorReceiverBridge;

public class InitRetailReceiverTask extends InitTask {
    public InitRetailReceiverTask(@NonNull String name) {
        super(name);
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        return getBridge(application);
    }

    @Nullable
    public RetailBehaviorReceiverBridge getBridge(@NonNull Application application) {
        return LauncherBridges.retailBehaviorReceiver;
    }

    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap map) {
        RetailBehaviorReceiverBridge bridge = getBridge(application);
        // When no bridge is assigned, nothing runs and no error is raised.
        if (bridge != null) {
            bridge.initRetailBehaviorReceiver();
        }
    }

    @Override
    public String getName() {
        // The returned name is a constant and does not reflect the name given to the constructor.
        return "InitNewRetailBehaviorXReceiver";
    }
}
