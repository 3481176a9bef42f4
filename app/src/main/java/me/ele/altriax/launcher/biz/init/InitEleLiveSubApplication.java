/*
 * getBridge is the single read of the registry field. createDelegate returns whatever it yields,
 * null included, and runTask calls the bridge only when it is non-null, so the task does nothing
 * until the field is set. Each of the three methods first asks AndroidInstantRuntime.support
 * whether $ipChange handles its key; if so, it returns the dispatched result instead of running
 * the code below.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.AppSubApplicationBridge;
import me.ele.altriax.launcher.biz.task.DelegateTask;

/**
 * Startup task that calls initEleLiveSubApplication on the AppSubApplicationBridge held in
 * BridgeRegistry.locationProvider.
 */
public class InitEleLiveSubApplication extends DelegateTask {
    private static transient IpChange $ipChange;

    public InitEleLiveSubApplication(@NonNull String str) {
        super(str);
    }

    @Nullable
    public AppSubApplicationBridge getBridge(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "231095")) {
            return (AppSubApplicationBridge) ipChange.ipc$dispatch("231095", new Object[]{this, application});
        }
        // Reread on every call, so the task never holds its own reference to the bridge.
        return BridgeRegistry.locationProvider;
    }

    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        return getBridge(application);
    }

    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap hashMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "231090")) {
            // The receiver, application and hashMap go into the array in that order.
            ipChange.ipc$dispatch("231090", new Object[]{this, application, hashMap});
            return;
        }
        AppSubApplicationBridge bridge = getBridge(application);
        if (bridge != null) {
            bridge.initEleLiveSubApplication();
        }
    }

    @Override
    public String taskName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "231105")) {
            return (String) ipChange.ipc$dispatch("231105", new Object[]{this});
        }
        // Constant that is unrelated to the constructor argument.
        return "InitEleLiveSubApplication";
    }
}
