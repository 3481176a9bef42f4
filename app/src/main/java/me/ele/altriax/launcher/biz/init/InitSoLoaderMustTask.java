/*
 * Runs initSoLoaderMust on the bridge held in LauncherBridges.downloadSoFileBridge, the same field
 * InitSoLoaderTask reads but a different method on it. The bridge is looked up through findBridge
 * each time createDelegate or execute is called, and a null field makes execute a no-op.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.altriax.launcher.biz.base.InitTask;
import me.ele.altriax.launcher.biz.bridge.LauncherBridges;
import me.ele.altriax.launcher.biz.bridge.callback.DownloadSoFileBridge;

import java.util.HashMap;

public class InitSoLoaderMustTask extends InitTask {
    public InitSoLoaderMustTask(String name) {
        super(name);
    }

    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        return findBridge(application);
    }

    @Nullable
    public DownloadSoFileBridge findBridge(@NonNull Application application) {
        return LauncherBridges.downloadSoFileBridge;
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap userPvInfo) {
        DownloadSoFileBridge delegate = findBridge(application);
        if (delegate != null) {
            delegate.initSoLoaderMust();
        }
    }

    @Override
    public String getName() {
        // Fixed label, returned regardless of the name passed to the constructor.
        return "InitSoLoaderMust";
    }

}
