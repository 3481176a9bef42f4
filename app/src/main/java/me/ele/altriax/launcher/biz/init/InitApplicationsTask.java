/*
 * Runs one startup step by handing it to the object held in BridgeRegistry.locationProvider. If
 * that field is set, runTask calls its initAppSubApplication hook; if it is null, the step does
 * nothing.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.AppSubApplicationBridge;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class InitApplicationsTask extends DelegateTask {
    public InitApplicationsTask(@NonNull String taskName) {
        super(taskName);
    }

    @Override
    public String taskName() {
        return "InitApplications";
    }

    /**
     * The bridge is read from the registry on every run, so a value assigned after this task was
     * constructed is still picked up.
     */
    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap args) {
        AppSubApplicationBridge delegate = getBridge(application);
        if (delegate != null) {
            delegate.initAppSubApplication();
        }
    }

    /**
     * Hands back whatever getBridge returns, typed as Object, so this may be null too.
     */
    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        return getBridge(application);
    }

    @Nullable
    public AppSubApplicationBridge getBridge(@NonNull Application application) {
        return BridgeRegistry.locationProvider;
    }
}
