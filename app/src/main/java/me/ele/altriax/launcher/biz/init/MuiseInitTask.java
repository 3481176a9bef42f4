/*
 * Starts the Muise bridge during launch by calling initMuise on the object held in
 * BridgeRegistry.muiseBridge. getBridge is the only lookup: execute uses it, and resolveBridge
 * also uses it to expose the bridge. The registry field is read fresh on every call, so the order
 * of calls matters: the bridge must be registered before execute, or the task silently does
 * nothing.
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
import me.ele.altriax.launcher.biz.bridge.entries.MuiseBridge;

public class MuiseInitTask extends InitTask {
    // Hot-patch hook, set by the patch runtime
    private static transient IpChange $ipChange;

    static {
        // Static initialiser, run a single time when the class loads.
        ReportUtil.addClassCallTime(929888767);
    }

    public MuiseInitTask(@NonNull String name) {
        super(name);
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap params) {
        IpChange change = $ipChange;
        // Each method checks its own patch key first; a supported key hands the whole call to the
        // patch and returns early.
        if (AndroidInstantRuntime.support(change, "154006")) {
            change.ipc$dispatch("154006", new Object[]{this, application, params});
            return;
        }
        MuiseBridge bridge = getBridge(application);
        // Without a registered bridge there is nothing to initialise, and no exception is raised.
        if (bridge != null) {
            bridge.initMuise();
        }
    }

    @Override
    @Nullable
    public Object resolveBridge(@NonNull Application application) {
        MuiseBridge bridge = getBridge(application);
        return bridge;
    }

    @Nullable
    public MuiseBridge getBridge(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154025")) {
            return (MuiseBridge) change.ipc$dispatch("154025", new Object[]{this, application});
        }
        return BridgeRegistry.muiseBridge;
    }

    /**
     * The returned name is a constant and does not come from the constructor argument.
     */
    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154056")) {
            return (String) change.ipc$dispatch("154056", new Object[]{this});
        }
        return "InitMuise";
    }
}
