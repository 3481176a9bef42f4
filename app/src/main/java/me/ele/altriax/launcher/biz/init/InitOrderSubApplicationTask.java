/*
 * Initializes the order sub-application at startup through LauncherBridges.orderSubApplication;
 * createDelegate hands out that bridge, and runTask calls initOrderSubApplication on it.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.base.InitTask;
import me.ele.altriax.launcher.biz.bridge.LauncherBridges;
import me.ele.altriax.launcher.biz.bridge.callback.SubApplicationBridge;

public class InitOrderSubApplicationTask extends InitTask {
    public InitOrderSubApplicationTask(@NonNull String name) {
        super(name);
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        return getBridge(application);
    }

    @Nullable
    public SubApplicationBridge getBridge(@NonNull Application application) {
        return LauncherBridges.orderSubApplication;
    }

    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap map) {
        SubApplicationBridge bridge = getBridge(application);
        // The guard makes a missing bridge skip the step instead of throwing.
        if (bridge != null) {
            bridge.initOrderSubApplication();
        }
    }

    @Override
    public String getName() {
        return "InitOrderSubApplication";
    }
}
