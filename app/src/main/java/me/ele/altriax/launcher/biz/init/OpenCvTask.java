/*
 * Runs the startup step that loads OpenCV through the bridge held in LauncherBridges.openCV.
 * execute2 obtains the bridge via getBridge and calls loadOpenCv only when it is non-null, and
 * createDelegate exposes the same bridge to the caller. Before running its own body, each method
 * checks whether AndroidInstantRuntime.support accepts its key for the static $ipChange hook, and
 * in that case it returns the ipc$dispatch result instead.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.base.InitTask;
import me.ele.altriax.launcher.biz.bridge.LauncherBridges;
import me.ele.altriax.launcher.biz.bridge.callback.OpenCVBridge;

/**
 * Launcher task that initialises OpenCV through the bridge held in LauncherBridges.openCV.
 */
public class OpenCvTask extends InitTask {
    private static transient IpChange $ipChange;

    public OpenCvTask(@NonNull String str) {
        super(str);
    }

    /**
     * Reads the static field on every call rather than caching it, so the result can change
     * between calls if the field changes.
     */
    @Nullable
    public OpenCVBridge getBridge(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "152261") ? LauncherBridges.openCV : (OpenCVBridge) ipChange.ipc$dispatch("152261", new Object[]{this, application});
    }

    @Override
    public void execute2(@NonNull Application application, @NonNull HashMap<String, Object> hashMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152238")) {
            ipChange.ipc$dispatch("152238", new Object[]{this, application, hashMap});
            return;
        }
        // With no bridge registered, nothing is loaded and no exception is raised; the step simply
        // completes.
        OpenCVBridge bridge = getBridge(application);
        if (bridge != null) {
            bridge.loadOpenCv();
        }
    }

    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "152268") ? "InitOpenCV" : (String) ipChange.ipc$dispatch("152268", new Object[]{this});
    }

    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        // Same lookup that execute2 uses, so the delegate and the executed step share one source.
        return getBridge(application);
    }
}
