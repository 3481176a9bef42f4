/*
 * Calls initApm on LauncherBridges.apmBridge when a bridge is present and is otherwise a no-op.
 * execute gets the bridge from resolveBridge, the same method createDelegate returns from, so a
 * patched lookup affects both. The static hook can take over resolveBridge, execute or getName,
 * each of which then returns straight after the dispatch.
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

public class InitApmTask extends InitTask {
    // Patch hook; when set, calls are dispatched to the patched implementation
    private static transient IpChange $ipChange;

    public InitApmTask(@NonNull String name) {
        super(name);
    }

    @Nullable
    public ApmBridge resolveBridge(@NonNull Application application) {
        IpChange change = $ipChange;
        // Example: if support reports true, the dispatch receives this and application, its result
        // is cast to ApmBridge, and the static field is never read.
        if (AndroidInstantRuntime.support(change,"151877")) {
            return (ApmBridge) change.ipc$dispatch("151877",new Object[]{this,application});
        }
        return LauncherBridges.apmBridge;
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap sharedMap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"151863")) {
            change.ipc$dispatch("151863",new Object[]{this,application,sharedMap});
            return;
        }
        ApmBridge apmBridge = resolveBridge(application);
        if (apmBridge != null) {
            apmBridge.initApm();
        }
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        return resolveBridge(application);
    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"151887")) {
            return (String) change.ipc$dispatch("151887",new Object[]{this});
        }
        // The name reported to callers is fixed here, independent of the constructor argument.
        return "InitAPM";
    }
}
