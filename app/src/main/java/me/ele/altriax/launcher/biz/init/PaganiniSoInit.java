/*
 * Runs one startup step that fetches the PaganiniSo bridge from BridgeRegistry and calls
 * initPaganiniSo on it. The bridge is looked up again on each call through getBridge, and execute
 * does nothing if the registry field is null. resolveBridge returns that same lookup as an Object
 * for the InitTask contract. Before its own body, each method asks the patch hook whether a patch
 * covers it, and if so returns the patch's result.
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
import me.ele.altriax.launcher.biz.bridge.entries.PaganiniSoBridge;

public class PaganiniSoInit extends InitTask {
    // Instant-run patch hook; when a patch is installed, calls are dispatched to it.
    private static transient IpChange $ipChange;

    static {
        // Static initializer; executes a single time, at class initialization, to record the class
        // with ReportUtil.
        ReportUtil.addClassCallTime(-86874287);
    }

    /**
     * Same value as getBridge, typed as Object.
     */
    @Override
    @Nullable
    public Object resolveBridge(@NonNull Application app) {
        return getBridge(app);
    }

    public PaganiniSoInit(@NonNull String name) {
        super(name);
    }

    /**
     * Returns whatever BridgeRegistry.paganiniSoBridge holds at the moment of the call, which may
     * be null. A patched result must be a PaganiniSoBridge or the cast fails.
     */
    @Nullable
    public me.ele.altriax.launcher.biz.bridge.entries.PaganiniSoBridge getBridge(@NonNull Application app) {
        IpChange $ipChange = me.ele.altriax.launcher.biz.init.PaganiniSoInit.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "154027")) {
            return (PaganiniSoBridge) $ipChange.ipc$dispatch("154027", new Object[]{this, app});
        }
        return BridgeRegistry.paganiniSoBridge;
    }

    @Override
    public void execute(@NonNull Application app, @NonNull HashMap deltas) {
        IpChange $ipChange = me.ele.altriax.launcher.biz.init.PaganiniSoInit.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "154008")) {
            $ipChange.ipc$dispatch("154008", new Object[]{this, app, deltas});
            return;
        }
        PaganiniSoBridge bridge;
        bridge = getBridge(app);
        // Guards against a registry entry that has not been set, so execute becomes a no-op rather
        // than a NullPointerException.
        if (null != bridge) {
            bridge.initPaganiniSo();
        }
    }

    /**
     * Constant label; the constructor's name argument plays no part in it.
     */
    @Override
    public String getName() {
        IpChange $ipChange = me.ele.altriax.launcher.biz.init.PaganiniSoInit.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "154034")) {
            return  (String) $ipChange.ipc$dispatch("154034", new Object[]{this});
        }
        return "InitPaganiniSo";
    }
}
