/*
 * Calls initNetServiceDeviceId on the DeviceInfoBridge stored in BridgeRegistry.deviceInfoBridge.
 * Several sibling tasks share that same bridge and each invoke their own init method on it.
 * getBridge reads the static field on each call, and both execute and resolveBridge route through
 * it. If registration has not happened by the time execute runs, nothing is initialised and no
 * error is reported.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.task.InitTask;
import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.entries.DeviceInfoBridge;

public class NetServiceDeviceIdInitTask extends InitTask {
    // Hot-patch hook, set by the patch runtime
    private static transient IpChange $ipChange;

    static {
        // Executed a single time when the class is initialised.
        ReportUtil.addClassCallTime(776800221);
    }

    public NetServiceDeviceIdInitTask(@NonNull String name) {
        super(name);
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap params) {
        IpChange change = $ipChange;
        // A supported patch for this key receives this, application and params, and the method
        // returns before its own logic.
        if (AndroidInstantRuntime.support(change, "154132")) {
            change.ipc$dispatch("154132", new Object[]{this, application, params});
            return;
        }
        DeviceInfoBridge bridge = getBridge(application);
        // The null check lets the task complete harmlessly when no bridge is registered.
        if (bridge != null) {
            bridge.initNetServiceDeviceId();
        }
    }

    @Override
    @Nullable
    public Object resolveBridge(@NonNull Application application) {
        DeviceInfoBridge bridge = getBridge(application);
        return bridge;
    }

    @Nullable
    public DeviceInfoBridge getBridge(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154187")) {
            return (DeviceInfoBridge) change.ipc$dispatch("154187", new Object[]{this, application});
        }
        return BridgeRegistry.deviceInfoBridge;
    }

    /**
     * Always returns the same constant, ignoring the constructor's name.
     */
    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154209")) {
            return (String) change.ipc$dispatch("154209", new Object[]{this});
        }
        return "InitNetServiceDeviceId";
    }
}
