package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.base.InitTask;
import me.ele.altriax.launcher.biz.bridge.LauncherBridges;
import me.ele.altriax.launcher.biz.bridge.callback.SubApplicationBridge;

/**
 * Startup task that calls initPops2SubApplication on LauncherBridges.subApplicationBridge, or does nothing while that
 * field is null.
 */
public class InitPops2SubApplicationTask extends InitTask {
    // Patch hook; when set, calls are dispatched to the patched implementation
    private static transient IpChange $ipChange;

    /**
     * The name is handed to InitTask unchanged; the class keeps no instance fields, only the
     * static hook.
     */
    public InitPops2SubApplicationTask(@NonNull String name) {
        super(name);
    }

    /**
     * Single lookup used by both execute and createDelegate, so a patched version of this method
     * changes which bridge either of them sees.
     */
    @Nullable
    public SubApplicationBridge resolveBridge(@NonNull Application application) {
        IpChange change = $ipChange;
        // Example: when support reports true, ipc$dispatch is given this and application and its
        // result is cast to SubApplicationBridge; the static field is never read.
        if (AndroidInstantRuntime.support(change,"152460")) {
            return (SubApplicationBridge) change.ipc$dispatch("152460",new Object[]{this,application});
        }
        return LauncherBridges.subApplicationBridge;
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap sharedMap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"152449")) {
            // The early return keeps the default body from running after the patched version has
            // handled the call.
            change.ipc$dispatch("152449",new Object[]{this,application,sharedMap});
            return;
        }
        SubApplicationBridge subApplicationBridge = resolveBridge(application);
        if (subApplicationBridge != null) {
            subApplicationBridge.initPops2SubApplication();
        }
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        // Returns the bridge without calling initPops2SubApplication, so fetching the delegate
        // triggers no initialization.
        return resolveBridge(application);
    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"152484")) {
            return (String) change.ipc$dispatch("152484",new Object[]{this});
        }
        return "InitPops2SubApplication";
    }
}
