/*
 * Startup task that calls initShareSubApplication on the AppSubApplicationBridge held in
 * BridgeRegistry.locationProvider, under the task name InitShareSubApplicationConfig.
 * createDelegate and runTask both obtain the bridge through getBridge, which ignores the
 * application argument.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.AppSubApplicationBridge;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class ShareSubApplicationConfigInitTask extends DelegateTask {
    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        return getBridge(application);
    }

    @Nullable
    public AppSubApplicationBridge getBridge(@NonNull Application application) {
        return BridgeRegistry.locationProvider;
    }

    public ShareSubApplicationConfigInitTask(@NonNull String debugName) {
        super(debugName);
    }

    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap args) {
        final AppSubApplicationBridge bridge = getBridge(application);
        // A null field means the call is skipped and the task ends quietly, so registration must
        // happen before this runs for any effect.
        if (bridge != null) {
            bridge.initShareSubApplication();
        }
    }

    @Override
    public String taskName() {
        return "InitShareSubApplicationConfig";
    }
}
