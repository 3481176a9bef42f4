/*
 * Reads LauncherBridges.subApplicationBridge on each call. execute2 invokes the bridge's
 * initAppSubApplication step, and createDelegate returns the bridge itself. Because
 * ApplicationsInitTask reads the same static field, assigning or clearing that field changes what
 * both tasks act on.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.base.InitTask;
import me.ele.altriax.launcher.biz.bridge.LauncherBridges;
import me.ele.altriax.launcher.biz.bridge.callback.SubApplicationBridge;

/**
 * Startup task that calls initAppSubApplication on the sub-application bridge. ApplicationsInitTask shares this
 * bridge but calls initApplications instead.
 */
public class SubApplicationInitTask extends InitTask {

    public SubApplicationInitTask(@NonNull String n) {
        super(n);
    }

    @Override
    public String getName() {
        return "InitAppSubApplication";
    }

    @Override
    public void execute2(@NonNull Application application, @NonNull HashMap params) {
        SubApplicationBridge subApplicationBridge = getSubApplicationBridge(application);
        // Skipped when the field is null, so the task still completes if no bridge has been set.
        if(subApplicationBridge != null) {
            subApplicationBridge.initAppSubApplication();
        }
    }

    @Nullable
    public SubApplicationBridge getSubApplicationBridge(@NonNull Application application) {
        return LauncherBridges.subApplicationBridge;
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        return getSubApplicationBridge(application);
    }

}
