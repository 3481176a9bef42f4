/*
 * Startup task that runs initTask on the AppStartHandler found in BridgeRegistry.appStartHandler.
 * getBridge supplies that handler to both createDelegate and runTask, and runTask skips the call
 * when it is null. Each method checks AndroidInstantRuntime.support with its own key; if $ipChange
 * accepts it, the method returns the dispatched result without running the local body.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.AppStartHandler;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class InitEconfig extends DelegateTask {
    /**
     * Single source for the value that taskName() reports.
     */
    private static final String taskName = "InitEconfig";
    private static transient IpChange $ipChange;

    /**
     * Passes the name straight to DelegateTask; nothing in this class stores it.
     */
    public InitEconfig(String str) {
        super(str);
    }

    @Nullable
    public AppStartHandler getBridge(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "231427")) {
            return (AppStartHandler) ipChange.ipc$dispatch("231427", new Object[]{this, application});
        }
        // A null result means no handler is in place yet, and both callers treat that as nothing
        // to do.
        return BridgeRegistry.appStartHandler;
    }

    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        return getBridge(application);
    }

    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap hashMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "231421")) {
            ipChange.ipc$dispatch("231421", new Object[]{this, application, hashMap});
            return;
        }
        AppStartHandler bridge = getBridge(application);
        if (bridge != null) {
            // Runs at most once per runTask call, and only when a handler is present.
            bridge.initTask();
        }
    }

    @Override
    public String taskName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "231450")) {
            return (String) ipChange.ipc$dispatch("231450", new Object[]{this});
        }
        return taskName;
    }
}
