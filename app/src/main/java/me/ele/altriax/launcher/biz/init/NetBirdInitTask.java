/*
 * Calls initNetBird on the DeviceInfoBridge in BridgeRegistry.deviceInfoBridge. Four other tasks
 * in this package read that same field and each call a different init method on the one shared
 * bridge. execute and resolveBridge both go through getBridge, which reads the field on every
 * call. As a result, registering the bridge late makes this step a silent no-op.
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

public class NetBirdInitTask extends InitTask {
    // Hot-patch hook, set by the patch runtime
    private static transient IpChange $ipChange;

    static {
        // Runs once when the class is initialised.
        ReportUtil.addClassCallTime(708051234);
    }

    public NetBirdInitTask(@NonNull String name) {
        super(name);
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap params) {
        IpChange change = $ipChange;
        // When the runtime reports support for this key, the patch receives the receiver and
        // arguments and the method returns without running its own body.
        if (AndroidInstantRuntime.support(change, "154119")) {
            change.ipc$dispatch("154119", new Object[]{this, application, params});
            return;
        }
        DeviceInfoBridge bridge = getBridge(application);
        // A null bridge skips the work without an error.
        if (bridge != null) {
            bridge.initNetBird();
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
        if (AndroidInstantRuntime.support(change, "154137")) {
            return (DeviceInfoBridge) change.ipc$dispatch("154137", new Object[]{this, application});
        }
        return BridgeRegistry.deviceInfoBridge;
    }

    /**
     * Returns a constant that is independent of the constructor's name argument.
     */
    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154153")) {
            return (String) change.ipc$dispatch("154153", new Object[]{this});
        }
        return "InitNetBird";
    }
}
