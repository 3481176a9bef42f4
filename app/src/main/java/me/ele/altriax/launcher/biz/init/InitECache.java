/*
 * Startup task that calls onReset on the ResetListener kept in BridgeRegistry.startupBridge.
 * getBridge is the only place that reads the field; createDelegate returns its result and runTask
 * invokes it. Each method hands control to $ipChange.ipc$dispatch when
 * AndroidInstantRuntime.support accepts its key, and otherwise falls through to the code below it.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.ResetListener;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class InitECache extends DelegateTask {
    private static transient IpChange $ipChange;

    public InitECache(@NonNull String str) {
        super(str);
    }

    @Nullable
    public ResetListener getBridge(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "231233")) {
            return (ResetListener) ipChange.ipc$dispatch("231233", new Object[]{this, application});
        }
        // Returned as stored, with no fallback, so a null here flows straight to both callers.
        return BridgeRegistry.startupBridge;
    }

    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        return getBridge(application);
    }

    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap hashMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "231209")) {
            // The dispatched call replaces the local body entirely, and this return keeps onReset
            // from also running.
            ipChange.ipc$dispatch("231209", new Object[]{this, application, hashMap});
            return;
        }
        ResetListener bridge = getBridge(application);
        if (bridge != null) {
            bridge.onReset();
        }
    }

    @Override
    public String taskName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "231255")) {
            return (String) ipChange.ipc$dispatch("231255", new Object[]{this});
        }
        // Plain constant reported as the task's name.
        return "InitECache";
    }
}
