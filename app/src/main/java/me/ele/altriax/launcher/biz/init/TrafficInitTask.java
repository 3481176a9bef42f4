/*
 * Sets up LTraffic by calling initTraffic on the TrafficBridge kept in LauncherBridges. execute
 * gets the bridge through createBridge and returns without action if it is null, and
 * createDelegate returns the same bridge typed as Object.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.base.InitTask;
import me.ele.altriax.launcher.biz.bridge.LauncherBridges;
import me.ele.altriax.launcher.biz.bridge.callback.TrafficBridge;

/**
 * 初始化 LTraffic
 */
public class TrafficInitTask extends InitTask {

    public TrafficInitTask(@NonNull String name) {
        super(name);
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application app) {
        return createBridge(app);
    }

    @Nullable
    public TrafficBridge createBridge(@NonNull Application app) {
        return LauncherBridges.trafficBridge;
    }

    @Override
    public void execute(@NonNull Application app, @NonNull HashMap<String, Object> config) {
        TrafficBridge bridge = createBridge(app);
        if (bridge != null) {
            bridge.initTraffic();
        }
    }

    @Override
    public String getName() {
        return "InitLTraffic";
    }
}
