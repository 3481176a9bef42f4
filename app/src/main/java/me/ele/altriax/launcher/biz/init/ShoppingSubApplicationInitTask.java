/*
 * Startup task that initializes the shopping sub-application through the AppSubApplicationBridge
 * stored in BridgeRegistry.locationProvider. createDelegate and runTask both fetch that bridge via
 * getBridge, so both reflect the registry field at the moment they are called.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.AppSubApplicationBridge;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class ShoppingSubApplicationInitTask extends DelegateTask {
    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        return getBridge(application);
    }

    @Nullable
    public AppSubApplicationBridge getBridge(@NonNull Application application) {
        return BridgeRegistry.locationProvider;
    }

    public ShoppingSubApplicationInitTask(@NonNull String debugName) {
        super(debugName);
    }

    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap args) {
        final AppSubApplicationBridge bridge = getBridge(application);
        // Skipping on null keeps the launcher running when the bridge has not been registered; the
        // init is then never performed by this task.
        if (bridge != null) {
            bridge.initShoppingSubApplication();
        }
    }

    @Override
    public String taskName() {
        return "InitShoppingSubApplication";
    }
}
