/*
 * Calls initNetworkDetector on the DeviceInfoBridge held in BridgeRegistry.deviceInfoBridge. Other
 * init tasks in this package read the same shared field. Since getBridge reads the field anew on
 * each call, execute picks up whatever is registered at the moment it runs. An unset field means
 * the step does nothing.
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

public class NetworkDetectorInitTask extends InitTask {
    // Hot-patch hook, set by the patch runtime
    private static transient IpChange $ipChange;

    static {
        // Static block, executed once when the class first loads.
        ReportUtil.addClassCallTime(286372160);
    }

    public NetworkDetectorInitTask(@NonNull String name) {
        super(name);
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap params) {
        IpChange change = $ipChange;
        // Each method tests its own key; a supported patch takes the call together with the
        // receiver and arguments, and the original body is skipped.
        if (AndroidInstantRuntime.support(change, "154102")) {
            change.ipc$dispatch("154102", new Object[]{this, application, params});
            return;
        }
        DeviceInfoBridge bridge = getBridge(application);
        // Null is tolerated: with no bridge registered there is nothing to call.
        if (bridge != null) {
            bridge.initNetworkDetector();
        }
    }

    /**
     * Returns the getBridge result as Object, matching the InitTask signature.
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
        if (AndroidInstantRuntime.support(change, "154109")) {
            return (DeviceInfoBridge) change.ipc$dispatch("154109", new Object[]{this, application});
        }
        return BridgeRegistry.deviceInfoBridge;
    }

    /**
     * Constant name, independent of the constructor argument.
     */
    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154123")) {
            return (String) change.ipc$dispatch("154123", new Object[]{this});
        }
        return "InitNetworkDetector";
    }
}
