/*
 * Runs the synchronous crash-report setup step through the same LauncherBridges.crashReportBridge
 * that InitCrashReportAsyncTask uses, but calls initCrashReport instead of initCrashReportAsync.
 * findBridge reads the static field and createDelegate exposes that object. run fetches the bridge
 * and invokes the setup.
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

public class InitCrashReportTask extends InitTask {
    private static transient IpChange $ipChange;

    public InitCrashReportTask(@NonNull String key) {
        super(key);
    }

    @Nullable
    public CrashReportBridge findBridge(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        // The application argument reaches only the hook. Without the hook, the result is the
        // static field as it stands at call time.
        return AndroidInstantRuntime.support(ipChange, "152374") ? (CrashReportBridge) ipChange.ipc$dispatch("152374", new Object[]{this, application}) : LauncherBridges.crashReportBridge;
    }

    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "152402") ? (String) ipChange.ipc$dispatch("152402", new Object[]{this}) : "InitCrashReport";
    }

    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        return findBridge(application);
    }

    @Override
    public void run(@NonNull Application application, @NonNull HashMap hashMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152356")) {
            ipChange.ipc$dispatch("152356", new Object[]{this, application, hashMap});
            return;
        }
        CrashReportBridge crashReportBridge = findBridge(application);
        // With a null bridge, the step finishes without doing any setup work.
        if (crashReportBridge != null) {
            crashReportBridge.initCrashReport();
        }
    }
}
