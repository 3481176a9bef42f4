/*
 * Runs a startup step that reads preLaunchBridge from BridgeRegistry and invokes initPreLaunch.
 * getBridge provides the bridge to execute and to resolveBridge. execute skips the call while the
 * registry field is null. Each method checks the patch hook first, and a patch that handles that
 * method replaces its body.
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
import me.ele.altriax.launcher.biz.bridge.entries.PreLaunchBridge;

public class PreLaunchInit extends InitTask {
    // Instant-run patch hook; when a patch is installed, calls are dispatched to it.
    private static transient IpChange $ipChange;

    static {
        // Runs once, when the class is initialized, to register it with ReportUtil.
        ReportUtil.addClassCallTime(-749455774);
    }

    /**
     * Returns getBridge's value as a plain Object.
     */
    @Override
    @Nullable
    public Object resolveBridge(@NonNull Application app) {
        return getBridge(app);
    }

    public PreLaunchInit(@NonNull String name) {
        super(name);
    }

    /**
     * Reads BridgeRegistry.preLaunchBridge anew on each call, so it sees bridges registered later
     * and returns null before then. A patch's return value is cast to PreLaunchBridge.
     */
    @Nullable
    public me.ele.altriax.launcher.biz.bridge.entries.PreLaunchBridge getBridge(@NonNull Application app) {
        IpChange $ipChange = me.ele.altriax.launcher.biz.init.PreLaunchInit.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "154403")) {
            return (PreLaunchBridge) $ipChange.ipc$dispatch("154403", new Object[]{this, app});
        }
        return BridgeRegistry.preLaunchBridge;
    }

    @Override
    public void execute(@NonNull Application app, @NonNull HashMap deltas) {
        IpChange $ipChange = me.ele.altriax.launcher.biz.init.PreLaunchInit.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "154398")) {
            $ipChange.ipc$dispatch("154398", new Object[]{this, app, deltas});
            return;
        }
        PreLaunchBridge bridge;
        bridge = getBridge(app);
        // If the registry has no bridge, execute returns without calling anything.
        if (null != bridge) {
            bridge.initPreLaunch();
        }
    }

    /**
     * Constant label, separate from the constructor's name argument.
     */
    @Override
    public String getName() {
        IpChange $ipChange = me.ele.altriax.launcher.biz.init.PreLaunchInit.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "154414")) {
            return  (String) $ipChange.ipc$dispatch("154414", new Object[]{this});
        }
        return "InitPreLaunch";
    }
}
