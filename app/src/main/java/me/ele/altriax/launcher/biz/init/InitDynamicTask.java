/*
 * Runs the dynamic launch step by calling execute on LauncherBridges.dynamicBridge. findBridge
 * reads that static field every time, createDelegate exposes the same object, and run calls it
 * only when it is non-null.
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
import me.ele.altriax.launcher.biz.bridge.callback.DynamicBridge;

public class InitDynamicTask extends InitTask {
    /**
     * Static hook; findBridge, getName and run pass their call to ipc$dispatch when support
     * reports true for their id.
     */
    private static transient IpChange $ipChange;

    public InitDynamicTask(@NonNull String key) {
        super(key);
    }

    @Nullable
    public DynamicBridge findBridge(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        // Hook result, else the live dynamicBridge field, which may be null.
        return AndroidInstantRuntime.support(ipChange, "152299") ? (DynamicBridge) ipChange.ipc$dispatch("152299", new Object[]{this, application}) : LauncherBridges.dynamicBridge;
    }

    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        // Task name used when the hook does not answer.
        return AndroidInstantRuntime.support(ipChange, "152310") ? (String) ipChange.ipc$dispatch("152310", new Object[]{this}) : "InitDynamic";
    }

    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        // Delegate equals the bridge and shares its null case.
        return findBridge(application);
    }

    @Override
    public void run(@NonNull Application application, @NonNull HashMap hashMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152263")) {
            ipChange.ipc$dispatch("152263", new Object[]{this, application, hashMap});
            return;
        }
        DynamicBridge dynamicBridge = findBridge(application);
        // Guard keeps a missing dynamic bridge from crashing the step.
        if (dynamicBridge != null) {
            dynamicBridge.execute();
        }
    }
}
