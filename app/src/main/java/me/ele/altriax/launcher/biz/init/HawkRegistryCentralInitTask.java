/*
 * Runs one launcher init step that calls handleStart on the HawkRegistryBridge read from
 * BridgeRegistry.hawkRegistryBridge, a different field from the one the Hawk tasks read. execute
 * gets the bridge through resolveTask and skips the call when it is null. resolveBridge returns
 * the same object as an Object, and getName returns a fixed label. When the hook accepts a
 * method's key, patching replaces that method wholesale.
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
import me.ele.altriax.launcher.biz.bridge.entries.HawkRegistryBridge;

public class HawkRegistryCentralInitTask extends InitTask {
    // Hot-patch hook; when a patch is installed, calls are dispatched to it.
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-2115206057);
    }

    @Override
    @Nullable
    public Object resolveBridge(@NonNull Application application) {
        return resolveTask(application);
    }

    public HawkRegistryCentralInitTask(@NonNull String extraInfo) {
        super(extraInfo);
    }

    @Nullable
    public HawkRegistryBridge resolveTask(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154425")) {
            // A hook returning anything other than a HawkRegistryBridge fails this cast with a
            // ClassCastException. A null result passes the cast and makes execute skip
            // handleStart.
            return (HawkRegistryBridge) change.ipc$dispatch("154425",
                    new Object[]{this, application});
        }
        return BridgeRegistry.hawkRegistryBridge;
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap extra) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154390")) {
            change.ipc$dispatch("154390", new Object[]{this, application, extra});
            return;
        }
        HawkRegistryBridge bridge;
        bridge = this.resolveTask(application);
        if (bridge != null) {
            // Runs synchronously on whatever thread calls execute.
            bridge.handleStart();
        }
    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154451")) {
            return (String) change.ipc$dispatch("154451", new Object[]{this});
        }
        return "InitHawkRegistryCentral";
    }
}
