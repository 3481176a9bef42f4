/*
 * Triggers light aggregation setup at launch by delegating to LauncherBridges.lightAggregation,
 * which createDelegate and runTask both reach through getBridge.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.base.InitTask;
import me.ele.altriax.launcher.biz.bridge.LauncherBridges;
import me.ele.altriax.launcher.biz.bridge.callback.LightAggregationBridge;

public class InitLightAggregationTask extends InitTask {
    public InitLightAggregationTask(@NonNull String name) {
        super(name);
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        return getBridge(application);
    }

    @Nullable
    public LightAggregationBridge getBridge(@NonNull Application application) {
        return LauncherBridges.lightAggregation;
    }

    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap map) {
        LightAggregationBridge bridge = getBridge(application);
        // Only calls initLightAggregation when a bridge is set; otherwise runTask returns with no
        // effect.
        if (bridge != null) {
            bridge.initLightAggregation();
        }
    }

    @Override
    public String getName() {
        return "InitNextLightAggregation";
    }
}
