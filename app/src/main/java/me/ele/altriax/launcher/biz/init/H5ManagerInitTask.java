/*
 * Runs one launcher init step: execute fetches the bridge stored in BridgeRegistry.h5ManagerBridge
 * via resolveTask and calls initH5Manager on it. resolveBridge returns the same lookup typed as
 * Object, and getName gives the step's fixed label. Each method that has a key first asks
 * AndroidInstantRuntime whether the hook handles that key. If it does, the method forwards the
 * call and returns the hook's result instead of running its own body.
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
import me.ele.altriax.launcher.biz.bridge.entries.H5ManagerBridge;

public class H5ManagerInitTask extends InitTask {
    // Hot-patch hook; when a patch is installed, calls are dispatched to it.
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1619573684);
    }

    @Override
    @Nullable
    public Object resolveBridge(@NonNull Application application) {
        // Has no patch check of its own, so it always yields what resolveTask yields, patched or
        // not.
        return resolveTask(application);
    }

    public H5ManagerInitTask(@NonNull String extraInfo) {
        super(extraInfo);
    }

    @Nullable
    public H5ManagerBridge resolveTask(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154042")) {
            return (H5ManagerBridge) change.ipc$dispatch("154042",
                    new Object[]{this, application});
        }
        // The static field is read on every call and is not cached here, so the result may be
        // null.
        return BridgeRegistry.h5ManagerBridge;
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap extra) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154023")) {
            change.ipc$dispatch("154023", new Object[]{this, application, extra});
            return;
        }
        H5ManagerBridge bridge;
        bridge = this.resolveTask(application);
        // With no bridge the step ends quietly instead of throwing a NullPointerException.
        if (bridge != null) {
            bridge.initH5Manager();
        }
    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154049")) {
            return (String) change.ipc$dispatch("154049", new Object[]{this});
        }
        return "InitH5Manager";
    }
}
