/*
 * Startup task that obtains the bridge from BridgeRegistry.deviceInfoBridge and calls its
 * initNetCore method, so the network-core setup is reached through the DeviceInfoBridge held in
 * that field. getHandler performs the lookup for both run and createDelegate, and run skips the
 * call when the field is null. Every method first tests the $ipChange hook for its key and, if it
 * is supported, returns the ipc$dispatch result in place of its body.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.base.InitTask;

public class ENetCoreInitTask extends InitTask {
    // Hot-patch hook
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1647783157);
    }

    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        return getHandler(application);
    }

    public ENetCoreInitTask(@NonNull String name) {
        super(name);
    }

    @Nullable
    public me.ele.altriax.launcher.biz.bridge.entries.DeviceInfoBridge getHandler(@NonNull Application application) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"154080")) {
            // The dispatched result is cast to DeviceInfoBridge, so the hook has to return that
            // type or null.
            return (me.ele.altriax.launcher.biz.bridge.entries.DeviceInfoBridge) ipChange$.ipc$dispatch("154080", new Object[]{this,application});
        }
        return me.ele.altriax.launcher.biz.bridge.BridgeRegistry.deviceInfoBridge;
    }

    @Override
    public void run(@NonNull Application application, @NonNull HashMap dispatchArgs) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"154060")) {
            ipChange$.ipc$dispatch("154060", new Object[]{this,application,dispatchArgs});
            return;
        }
        me.ele.altriax.launcher.biz.bridge.entries.DeviceInfoBridge bridge = this.getHandler(application);
        if (bridge == null) {
            // The early return keeps run from throwing when no bridge is registered.
            return;
        }
        bridge.initNetCore();
    }

    @Override
    public String getName() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"154088")) {
            return (String) ipChange$.ipc$dispatch("154088", new Object[]{this});
        }
        // Constant label returned on the normal path.
        return "InitENetCore";
    }
}
