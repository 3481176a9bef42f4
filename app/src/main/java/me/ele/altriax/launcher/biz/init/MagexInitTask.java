/*
 * Triggers the main Magex initialisation by calling initMagex on LauncherBridges.magexBridge when
 * it is set, and otherwise does nothing; createDelegate returns that bridge.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.base.InitTask;
import me.ele.altriax.launcher.biz.bridge.LauncherBridges;
import me.ele.altriax.launcher.biz.bridge.callback.EMagexBridge;

/**
 * magex
 */
public class MagexInitTask extends InitTask {

    public MagexInitTask(@NonNull String name) {
        super(name);
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application app) {
        return createBridge(app);
    }

    @Nullable
    public EMagexBridge createBridge(@NonNull Application app) {
        return LauncherBridges.magexBridge;
    }

    @Override
    public void execute(@NonNull Application app, @NonNull HashMap<String, Object> config) {
        EMagexBridge bridge = createBridge(app);
        if (bridge != null) {
            // This calls initMagex, whereas MagexConfigInitTask calls initMagexConfig on the same
            // bridge; neither task imposes any order between the two calls.
            bridge.initMagex();
        }
    }

    @Override
    public String getName() {
        return "InitLMagex";
    }
}
