/*
 * Starts hardware setup at launch by calling onHardware on LauncherBridges.aliHardwareBridge.
 * execute2 gets the bridge via getBridge and returns without work when it is null. createDelegate
 * returns that same bridge or null. Each method defers to ipc$dispatch on $ipChange, bypassing its
 * body, whenever AndroidInstantRuntime.support accepts the method's key.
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
import me.ele.altriax.launcher.biz.bridge.callback.AliHardwareBridge;

/**
 * Launcher task that initialises AliHardware through the LauncherBridges.aliHardwareBridge bridge.
 */
public class AliHardwareTask extends InitTask {
    private static transient IpChange $ipChange;

    public AliHardwareTask(@NonNull String str) {
        super(str);
    }

    @Nullable
    public AliHardwareBridge getBridge(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "152057") ? LauncherBridges.aliHardwareBridge : (AliHardwareBridge) ipChange.ipc$dispatch("152057", new Object[]{this, application});
    }

    @Override
    public void execute2(@NonNull Application application, @NonNull HashMap<String, Object> hashMap) {
        IpChange ipChange = $ipChange;
        // When dispatched, the HashMap is forwarded and onHardware is not called here.
        if (AndroidInstantRuntime.support(ipChange, "152031")) {
            ipChange.ipc$dispatch("152031", new Object[]{this, application, hashMap});
            return;
        }
        AliHardwareBridge bridge = getBridge(application);
        // The null check keeps a launch without this bridge from throwing.
        if (bridge != null) {
            bridge.onHardware();
        }
    }

    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "152065") ? "InitAliHardware" : (String) ipChange.ipc$dispatch("152065", new Object[]{this});
    }

    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        return getBridge(application);
    }
}
