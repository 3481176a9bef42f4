/*
 * Triggers LBehavor setup by calling onBehavior on the BehavorBridge stored in LauncherBridges.
 * createBridge fetches it, createDelegate returns it untyped, and execute skips the call when the
 * field is null.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.base.InitTask;
import me.ele.altriax.launcher.biz.bridge.LauncherBridges;
import me.ele.altriax.launcher.biz.bridge.callback.BehavorBridge;

/**
 * 初始化 LBehavor
 */
public class LBehavorInitTask extends InitTask {

    public LBehavorInitTask(@NonNull String name) {
        super(name);
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application app) {
        return createBridge(app);
    }

    @Nullable
    public BehavorBridge createBridge(@NonNull Application app) {
        return LauncherBridges.behavorBridge;
    }

    @Override
    public void execute(@NonNull Application app, @NonNull HashMap<String, Object> config) {
        BehavorBridge bridge = createBridge(app);
        if (bridge != null) {
            bridge.onBehavior();
        }
    }

    @Override
    public String getName() {
        return "InitLBehavor";
    }

}
