/*
 * Runs the startup step that sets up window adaptation through LauncherBridges.windowAdapt.
 * getBridge reads that static field, execute2 calls initWindowAdapt on it only when it is
 * non-null, and createDelegate returns the same object. Every method first tests
 * AndroidInstantRuntime.support with its key against the static $ipChange hook, and on a match it
 * returns the ipc$dispatch result without running the local code.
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
import me.ele.altriax.launcher.biz.bridge.api.WindowAdaptBridge;

public class WindowAdaptTask extends InitTask {
    private static transient IpChange $ipChange;
    /**
     * Holds the same text that getName returns on its local path.
     */
    private static final String TASK_NAME = "InitWindowAdapt";

    public WindowAdaptTask(@NonNull String str) {
        super(str);
    }

    /**
     * The bridge type here is WindowAdaptBridge. The field is read at call time, so a bridge
     * stored after this task is built is still picked up.
     */
    @Nullable
    public WindowAdaptBridge getBridge(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "152420") ? LauncherBridges.windowAdapt : (WindowAdaptBridge) ipChange.ipc$dispatch("152420", new Object[]{this, application});
    }

    @Override
    public void execute2(@NonNull Application application, @NonNull HashMap<String, Object> hashMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152386")) {
            ipChange.ipc$dispatch("152386", new Object[]{this, application, hashMap});
            return;
        }
        // When no bridge is registered, the step does nothing and returns normally.
        WindowAdaptBridge bridge = getBridge(application);
        if (bridge != null) {
            bridge.initWindowAdapt();
        }
    }

    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "152447") ? "InitWindowAdapt" : (String) ipChange.ipc$dispatch("152447", new Object[]{this});
    }

    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        // Reuses getBridge, so the delegate and the executed step come from one lookup.
        return getBridge(application);
    }
}
