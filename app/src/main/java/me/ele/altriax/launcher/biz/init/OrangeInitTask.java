/*
 * Calls initOrange on the bridge in BridgeRegistry.orangeBridge as one startup step. getBridge
 * reads that static field on each call, and execute and resolveBridge both rely on it. The field
 * must therefore be set before execute runs. A null field is not treated as an error; the task
 * just does nothing.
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
import me.ele.altriax.launcher.biz.bridge.entries.OrangeBridge;

public class OrangeInitTask extends InitTask {
    // Hot-patch hook, set by the patch runtime
    private static transient IpChange $ipChange;

    static {
        // One-time static initialisation, run when the class loads.
        ReportUtil.addClassCallTime(-1183974526);
    }

    public OrangeInitTask(@NonNull String name) {
        super(name);
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap params) {
        IpChange change = $ipChange;
        // Each method checks its own key; a supported patch receives the receiver and arguments,
        // and the body below is bypassed.
        if (AndroidInstantRuntime.support(change, "154346")) {
            change.ipc$dispatch("154346", new Object[]{this, application, params});
            return;
        }
        OrangeBridge bridge = getBridge(application);
        // The null guard means an unregistered bridge is simply skipped.
        if (bridge != null) {
            bridge.initOrange();
        }
    }

    /**
     * Returns the same bridge as getBridge, typed as Object for the InitTask override.
     */
    @Override
    @Nullable
    public Object resolveBridge(@NonNull Application application) {
        OrangeBridge bridge = getBridge(application);
        return bridge;
    }

    @Nullable
    public OrangeBridge getBridge(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154350")) {
            return (OrangeBridge) change.ipc$dispatch("154350", new Object[]{this, application});
        }
        return BridgeRegistry.orangeBridge;
    }

    /**
     * The task name is fixed and is not the value handed to the constructor.
     */
    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154383")) {
            return (String) change.ipc$dispatch("154383", new Object[]{this});
        }
        return "InitOrange";
    }
}
