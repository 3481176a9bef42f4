/*
 * Startup task that calls onBayonet on the bridge held in LauncherBridges.bayonetBridge, and does
 * nothing when that field is null. createDelegate returns the same bridge, so the delegate matches
 * the executed bridge unless the field is reassigned in between.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.base.InitTask;
import me.ele.altriax.launcher.biz.bridge.LauncherBridges;
import me.ele.altriax.launcher.biz.bridge.callback.BayonetBridge;

public class BayonetInitTask extends InitTask {

    public BayonetInitTask(@NonNull String n) {
        super(n);
    }

    @Override
    public String getName() {
        return "InitBayonet";
    }

    @Override
    public void execute2(@NonNull Application application, @NonNull HashMap params) {
        BayonetBridge bayonetBridge = getBayonetBridge(application);
        if(bayonetBridge != null) {
            bayonetBridge.onBayonet();
        }
    }

    /**
     * Null when no bayonet bridge has been assigned in LauncherBridges.
     */
    @Nullable
    public BayonetBridge getBayonetBridge(@NonNull Application application) {
        return LauncherBridges.bayonetBridge;
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        return getBayonetBridge(application);
    }
}
