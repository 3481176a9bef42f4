/*
 * Initialises the toast bridge at startup by calling initNaiveToast on
 * BridgeRegistry.naiveToastBridge. execute and resolveBridge share getBridge, which reads that
 * static field each time it is called. Whatever registers the bridge must therefore run before
 * this task executes. If the field is still null, execute completes quietly instead of failing.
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
import me.ele.altriax.launcher.biz.bridge.entries.NaiveToastBridge;

public class NaiveToastInitTask extends InitTask {
    // Hot-patch hook, set by the patch runtime
    private static transient IpChange $ipChange;

    static {
        // Executed once, at class initialisation.
        ReportUtil.addClassCallTime(677481014);
    }

    public NaiveToastInitTask(@NonNull String name) {
        super(name);
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap params) {
        IpChange change = $ipChange;
        // A supported patch for key 154010 takes over the call with this, application and params;
        // the normal path below then never runs.
        if (AndroidInstantRuntime.support(change, "154010")) {
            change.ipc$dispatch("154010", new Object[]{this, application, params});
            return;
        }
        NaiveToastBridge bridge = getBridge(application);
        if (bridge != null) {
            bridge.initNaiveToast();
        }
    }

    /**
     * Hands out the same bridge as getBridge, widened to Object to fit the InitTask signature.
     */
    @Override
    @Nullable
    public Object resolveBridge(@NonNull Application application) {
        NaiveToastBridge bridge = getBridge(application);
        return bridge;
    }

    @Nullable
    public NaiveToastBridge getBridge(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154038")) {
            return (NaiveToastBridge) change.ipc$dispatch("154038", new Object[]{this, application});
        }
        return BridgeRegistry.naiveToastBridge;
    }

    /**
     * Fixed task name; it ignores the name given to the constructor.
     */
    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154052")) {
            return (String) change.ipc$dispatch("154052", new Object[]{this});
        }
        return "InitNaiveToast";
    }
}
