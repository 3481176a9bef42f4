/*
 * Looks up the home bridge through findBridge, which reads LauncherBridges.homeBizBridge fresh on
 * every call. createDelegate and execute both use that same lookup. Until the field is assigned,
 * createDelegate returns null and execute does nothing.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.altriax.launcher.biz.base.InitTask;
import me.ele.altriax.launcher.biz.bridge.LauncherBridges;
import me.ele.altriax.launcher.biz.bridge.callback.HomeBizBridge;

import java.util.HashMap;

/**
 * Startup task that calls refreshEngine on HomeBizBridge.
 */
public class InitStartDownloadTask extends InitTask {
    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        return findBridge(application);
    }

    @Nullable
    public HomeBizBridge findBridge(@NonNull Application application) {
        return LauncherBridges.homeBizBridge;
    }

    public InitStartDownloadTask(@NonNull String name) {
        super(name);
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap userPvInfo) {
        HomeBizBridge delegate = findBridge(application);
        if (delegate != null) {
            delegate.refreshEngine();
        }
    }

    @Override
    public String getName() {
        // The reported label is this constant, not the name handed to the constructor.
        return "InitStartDownloadPostponedMist";
    }
}
