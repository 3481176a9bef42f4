/*
 * Starts the asynchronous crash-report setup as one named launcher InitTask, using the bridge
 * stored in LauncherBridges.crashReportBridge. findBridge reads that static field and
 * createDelegate returns the same object. run looks the bridge up again and calls
 * initCrashReportAsync on it. Before its own body runs, each of findBridge, getName and run offers
 * the call to the $ipChange hook.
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
import me.ele.altriax.launcher.biz.bridge.callback.CrashReportBridge;

public class InitCrashReportAsyncTask extends InitTask {
    /**
     * When AndroidInstantRuntime.support accepts this hook for a method's key, the method passes
     * its receiver and arguments to ipc$dispatch and returns that result instead of running its
     * own body.
     */
    private static transient IpChange $ipChange;

    public InitCrashReportAsyncTask(@NonNull String key) {
        super(key);
    }

    @Nullable
    public CrashReportBridge findBridge(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "152214") ? (CrashReportBridge) ipChange.ipc$dispatch("152214", new Object[]{this, application}) : LauncherBridges.crashReportBridge;
    }

    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "152227") ? (String) ipChange.ipc$dispatch("152227", new Object[]{this}) : "InitCrashReportAsync";
    }

    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        return findBridge(application);
    }

    @Override
    public void run(@NonNull Application application, @NonNull HashMap hashMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152194")) {
            ipChange.ipc$dispatch("152194", new Object[]{this, application, hashMap});
            return;
        }
        CrashReportBridge crashReportBridge = findBridge(application);
        // If the bridge was never set, run does nothing rather than throwing.
        if (crashReportBridge != null) {
            crashReportBridge.initCrashReportAsync();
        }
    }
}
