/*
 * Startup task whose run step calls onSwitch on the SwitchListener held in
 * BridgeRegistry.clientBridge, and createDelegate hands back that same listener via getBridge.
 * Every method checks AndroidInstantRuntime.support for its key before its own body. When the
 * check reports true, the method returns whatever $ipChange.ipc$dispatch yields instead.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.SwitchListener;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class InitDynamicFeature extends DelegateTask {
    private static transient IpChange $ipChange;

    public InitDynamicFeature(@NonNull String str) {
        super(str);
    }

    @Nullable
    public SwitchListener getBridge(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "231298")) {
            return (SwitchListener) ipChange.ipc$dispatch("231298", new Object[]{this, application});
        }
        // Read fresh on every call, so the result depends on whether clientBridge has been set by
        // the time of this call.
        return BridgeRegistry.clientBridge;
    }

    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        // May be null when clientBridge is null.
        return getBridge(application);
    }

    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap hashMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "231290")) {
            ipChange.ipc$dispatch("231290", new Object[]{this, application, hashMap});
            return;
        }
        SwitchListener bridge = getBridge(application);
        // The null check keeps an unset listener from throwing, and the task then finishes having
        // done nothing.
        if (bridge != null) {
            bridge.onSwitch();
        }
    }

    @Override
    public String taskName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "231303")) {
            return (String) ipChange.ipc$dispatch("231303", new Object[]{this});
        }
        return "InitDynamicFeature";
    }
}
