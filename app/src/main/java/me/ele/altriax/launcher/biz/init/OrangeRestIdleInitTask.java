/*
 * Calls handleStart on the bridge stored in BridgeRegistry.orangeRestIdleBridge. Both execute and
 * resolveBridge reach the bridge through getBridge, which reads the static field at call time
 * rather than caching it. The bridge therefore has to be registered before execute runs. If the
 * field is still null, the task finishes quietly without calling anything.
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
import me.ele.altriax.launcher.biz.bridge.entries.OrangeRestIdleBridge;

public class OrangeRestIdleInitTask extends InitTask {
    // Hot-patch hook, set by the patch runtime
    private static transient IpChange $ipChange;

    static {
        // Runs once, when the class is first initialised.
        ReportUtil.addClassCallTime(1337705322);
    }

    public OrangeRestIdleInitTask(@NonNull String name) {
        super(name);
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap params) {
        IpChange change = $ipChange;
        // If the runtime supports a replacement for this key, the call goes to the patch with
        // this, application and params, and the method returns early.
        if (AndroidInstantRuntime.support(change, "154278")) {
            change.ipc$dispatch("154278", new Object[]{this, application, params});
            return;
        }
        OrangeRestIdleBridge bridge = getBridge(application);
        // A missing bridge is tolerated: execute simply skips the handleStart call.
        if (bridge != null) {
            bridge.handleStart();
        }
    }

    /**
     * Hands out the getBridge result as Object, matching the InitTask signature.
     */
    @Override
    @Nullable
    public Object resolveBridge(@NonNull Application application) {
        OrangeRestIdleBridge bridge = getBridge(application);
        return bridge;
    }

    @Nullable
    public OrangeRestIdleBridge getBridge(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154315")) {
            return (OrangeRestIdleBridge) change.ipc$dispatch("154315", new Object[]{this, application});
        }
        return BridgeRegistry.orangeRestIdleBridge;
    }

    /**
     * The returned name is constant and ignores the name given to the constructor.
     */
    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154352")) {
            return (String) change.ipc$dispatch("154352", new Object[]{this});
        }
        return "InitOrangeRestIdle";
    }
}
