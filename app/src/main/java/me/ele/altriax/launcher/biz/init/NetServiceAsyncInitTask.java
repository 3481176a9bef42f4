/*
 * Calls initNetServiceAsync on the shared DeviceInfoBridge taken from
 * BridgeRegistry.deviceInfoBridge. The NetBird, NetService, NetServiceDeviceId and NetworkDetector
 * tasks also use this field. getBridge reads the field at call time, and execute and resolveBridge
 * both rely on it. The bridge must be in the registry before execute runs, because a null value
 * makes the task do nothing.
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

public class NetServiceAsyncInitTask extends InitTask {
    // Hot-patch hook, set by the patch runtime
    private static transient IpChange $ipChange;

    static {
        // One-time static setup, run at class load.
        ReportUtil.addClassCallTime(139106352);
    }

    public NetServiceAsyncInitTask(@NonNull String name) {
        super(name);
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap params) {
        IpChange change = $ipChange;
        // Patch check: with a supported replacement for this key, the call is forwarded and the
        // local code is skipped.
        if (AndroidInstantRuntime.support(change, "154270")) {
            change.ipc$dispatch("154270", new Object[]{this, application, params});
            return;
        }
        DeviceInfoBridge bridge = getBridge(application);
        // Null means no bridge has been registered yet, and execute then simply returns.
        if (bridge != null) {
            bridge.initNetServiceAsync();
        }
    }

    /**
     * Exposes the getBridge result as Object, the type the InitTask override requires.
     */
    @Override
    @Nullable
    public Object resolveBridge(@NonNull Application application) {
        DeviceInfoBridge bridge = getBridge(application);
        return bridge;
    }

    @Nullable
    public DeviceInfoBridge getBridge(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154312")) {
            return (DeviceInfoBridge) change.ipc$dispatch("154312", new Object[]{this, application});
        }
        return BridgeRegistry.deviceInfoBridge;
    }

    /**
     * The name is fixed here and does not depend on what the constructor received.
     */
    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154328")) {
            return (String) change.ipc$dispatch("154328", new Object[]{this});
        }
        return "InitNetServiceAsync";
    }
}
