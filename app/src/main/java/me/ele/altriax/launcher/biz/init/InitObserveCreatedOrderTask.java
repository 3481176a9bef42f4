/*
 * Registers observation of created orders at startup by calling observeCreatedOrder on
 * LauncherBridges.createdOrder; getBridge is the lookup shared by createDelegate and runTask.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.base.InitTask;
import me.ele.altriax.launcher.biz.bridge.LauncherBridges;
import me.ele.altriax.launcher.biz.bridge.callback.CreatedOrderBridge;

public class InitObserveCreatedOrderTask extends InitTask {
    public InitObserveCreatedOrderTask(@NonNull String name) {
        super(name);
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        return getBridge(application);
    }

    @Nullable
    public CreatedOrderBridge getBridge(@NonNull Application application) {
        return LauncherBridges.createdOrder;
    }

    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap map) {
        // Fetched again here rather than taken from createDelegate, so the field's current value
        // is the one that runs; null means nothing happens.
        CreatedOrderBridge bridge = getBridge(application);
        if (bridge != null) {
            bridge.observeCreatedOrder();
        }
    }

    @Override
    public String getName() {
        return "InitObserveCreatedOrder";
    }
}
