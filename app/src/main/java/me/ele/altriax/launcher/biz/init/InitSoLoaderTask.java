/*
 * Runs initSoLoader on the bridge stored in LauncherBridges.downloadSoFileBridge as a launcher
 * startup step. findBridge rereads that static field on each call, so createDelegate exposes the
 * same object that execute will invoke, and nothing happens while the field is still null.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.altriax.launcher.biz.base.InitTask;
import me.ele.altriax.launcher.biz.bridge.LauncherBridges;
import me.ele.altriax.launcher.biz.bridge.callback.DownloadSoFileBridge;

import java.util.HashMap;

public class InitSoLoaderTask extends InitTask {
    public InitSoLoaderTask(@NonNull String name) {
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
        // Null means no bridge was registered, so the call is skipped rather than throwing.
        if (delegate != null) {
            delegate.initSoLoader();
        }
    }

    @Override
    public String getName() {
        return "InitSoLoader";
    }
}
