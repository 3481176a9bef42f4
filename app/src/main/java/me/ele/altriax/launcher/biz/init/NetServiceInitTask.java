/*
 * Calls initNetService on the shared DeviceInfoBridge from BridgeRegistry.deviceInfoBridge. This
 * is one of five tasks in this package that use that field, each calling a different method on the
 * bridge. The field is read on every getBridge call, and execute and resolveBridge both use that
 * call. So the bridge has to be registered before execution, or the step is skipped without
 * notice.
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

public class NetServiceInitTask extends InitTask {
    // Hot-patch hook, set by the patch runtime
    private static transient IpChange $ipChange;

    static {
        // Runs once during class initialisation.
        ReportUtil.addClassCallTime(-1236261460);
    }

    public NetServiceInitTask(@NonNull String name) {
        super(name);
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap params) {
        IpChange change = $ipChange;
        // When the runtime supports a replacement keyed 154000, the arguments go to the patch and
        // the body is bypassed.
        if (AndroidInstantRuntime.support(change, "154000")) {
            change.ipc$dispatch("154000", new Object[]{this, application, params});
            return;
        }
        DeviceInfoBridge bridge = getBridge(application);
        // A missing bridge makes execute a no-op instead of throwing.
        if (bridge != null) {
            bridge.initNetService();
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
        if (AndroidInstantRuntime.support(change, "154019")) {
            return (DeviceInfoBridge) change.ipc$dispatch("154019", new Object[]{this, application});
        }
        return BridgeRegistry.deviceInfoBridge;
    }

    /**
     * The reported name is hard-coded, not the value passed to the constructor.
     */
    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154070")) {
            return (String) change.ipc$dispatch("154070", new Object[]{this});
        }
        return "InitNetService";
    }
}
