/*
 * Runs one launcher init step that calls handleStart on the HawkBridge held in
 * BridgeRegistry.hawkBridge, the same bridge HawkInitTask uses for initHawk. resolveTask performs
 * the lookup, execute calls it and guards against null, resolveBridge returns it untyped, and
 * getName supplies the label. Each keyed method defers to the patch hook whenever
 * AndroidInstantRuntime.support accepts its key.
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
import me.ele.altriax.launcher.biz.bridge.entries.HawkBridge;

public class HawkRcMapInitTask extends InitTask {
    // Hot-patch hook; when a patch is installed, calls are dispatched to it.
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(929600042);
    }

    @Override
    @Nullable
    public Object resolveBridge(@NonNull Application application) {
        // Goes through resolveTask, so a patch on resolveTask also changes what this returns.
        return resolveTask(application);
    }

    public HawkRcMapInitTask(@NonNull String extraInfo) {
        super(extraInfo);
    }

    @Nullable
    public HawkBridge resolveTask(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154306")) {
            return (HawkBridge) change.ipc$dispatch("154306",
                    new Object[]{this, application});
        }
        return BridgeRegistry.hawkBridge;
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap extra) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154286")) {
            // The hook gets the Application and the extra map along with this, and execute then
            // returns at once.
            change.ipc$dispatch("154286", new Object[]{this, application, extra});
            return;
        }
        HawkBridge bridge;
        bridge = this.resolveTask(application);
        if (bridge != null) {
            bridge.handleStart();
        }
    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154319")) {
            return (String) change.ipc$dispatch("154319", new Object[]{this});
        }
        return "InitHawkRCMap";
    }
}
