/*
 * Wraps an OpenCV-loading bridge as a launcher task, with getBridge as the shared lookup behind
 * createDelegate and runTask.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.base.InitTask;
import me.ele.altriax.launcher.biz.bridge.LauncherBridges;
import me.ele.altriax.launcher.biz.bridge.callback.OpenCVBridge;

/**
 * Calls loadOpenCv on LauncherBridges.openCV. The map argument is never read.
 */
public class InitOpenCVTask extends InitTask {
    public InitOpenCVTask(@NonNull String name) {
        super(name);
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        return getBridge(application);
    }

    @Nullable
    public OpenCVBridge getBridge(@NonNull Application application) {
        return LauncherBridges.openCV;
    }

    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap map) {
        OpenCVBridge bridge = getBridge(application);
        // A null bridge is tolerated: runTask then returns without loading anything.
        if (bridge != null) {
            bridge.loadOpenCv();
        }
    }

    @Override
    public String getName() {
        return "InitOpenCV";
    }
}
