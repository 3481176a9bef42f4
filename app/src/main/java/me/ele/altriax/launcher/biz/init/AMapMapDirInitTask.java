/*
 * Creates the map directory for AMap by delegating to the AMapBridge held statically in
 * LauncherBridges. execute looks the bridge up through createBridge and calls initMapDir only when
 * one is set, and createDelegate hands the same bridge back as an Object.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.base.InitTask;
import me.ele.altriax.launcher.biz.bridge.LauncherBridges;
import me.ele.altriax.launcher.biz.bridge.callback.AMapBridge;

/**
 * 创建高德地图目录
 */
public class AMapMapDirInitTask extends InitTask {

    public AMapMapDirInitTask(@NonNull String name) {
        super(name);
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application app) {
        return createBridge(app);
    }

    @Nullable
    public AMapBridge createBridge(@NonNull Application app) {
        return LauncherBridges.aMapBridge;
    }

    @Override
    public void execute(@NonNull Application app, @NonNull HashMap<String, Object> config) {
        AMapBridge bridge = createBridge(app);
        if (bridge != null) {
            bridge.initMapDir();
        }
    }

    @Override
    public String getName() {
        return "InitAMapAndroid11MapDir";
    }
}
