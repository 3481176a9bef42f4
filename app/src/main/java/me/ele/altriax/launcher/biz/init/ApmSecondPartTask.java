/*
 * Runs the second APM setup stage by calling initSecondPart on LauncherBridges.apmBridge, inside a
 * launcher task named InitAPMSecondPart by default. execute2 and createDelegate both obtain the
 * bridge through getBridge, so a null field leaves a no-op task and a null delegate. Each method
 * hands its call to ipc$dispatch on $ipChange when AndroidInstantRuntime.support accepts its key,
 * and its own body then does not run.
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
import me.ele.altriax.launcher.biz.bridge.callback.ApmBridge;

/**
 * Launcher task for the second part of APM setup. It reaches the work through LauncherBridges.apmBridge.
 */
public class ApmSecondPartTask extends InitTask {
    private static transient IpChange $ipChange;

    public ApmSecondPartTask(@NonNull String str) {
        super(str);
    }

    @Nullable
    public ApmBridge getBridge(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        // The default path reads the static field on each call, so the bridge is not cached on the
        // task.
        return !AndroidInstantRuntime.support(ipChange, "151954") ? LauncherBridges.apmBridge : (ApmBridge) ipChange.ipc$dispatch("151954", new Object[]{this, application});
    }

    @Override
    public void execute2(@NonNull Application application, @NonNull HashMap<String, Object> hashMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151946")) {
            ipChange.ipc$dispatch("151946", new Object[]{this, application, hashMap});
            return;
        }
        ApmBridge bridge = getBridge(application);
        // Skipped when no APM bridge is set, with no error raised.
        if (bridge != null) {
            bridge.initSecondPart();
        }
    }

    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "151987") ? "InitAPMSecondPart" : (String) ipChange.ipc$dispatch("151987", new Object[]{this});
    }

    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        return getBridge(application);
    }
}
