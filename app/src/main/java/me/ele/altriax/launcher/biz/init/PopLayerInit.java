/*
 * Runs a startup step that takes popLayerBridge from BridgeRegistry and calls initPopLayer. Both
 * execute and resolveBridge obtain the bridge through getBridge. execute leaves the step undone
 * while the field is null. Each method consults the patch hook before its own code, and a patch
 * that covers the method fully replaces it.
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
import me.ele.altriax.launcher.biz.bridge.entries.PopLayerBridge;

public class PopLayerInit extends InitTask {
    // Instant-run patch hook; when a patch is installed, calls are dispatched to it.
    private static transient IpChange $ipChange;

    static {
        // Static initializer, run once when the class loads for use, that registers the class with
        // ReportUtil.
        ReportUtil.addClassCallTime(-155005484);
    }

    /**
     * Forwards to getBridge and returns the bridge as an Object.
     */
    @Override
    @Nullable
    public Object resolveBridge(@NonNull Application app) {
        return getBridge(app);
    }

    public PopLayerInit(@NonNull String name) {
        super(name);
    }

    /**
     * Each call reads BridgeRegistry.popLayerBridge directly, so the result is null until that
     * field is set. A patched value is cast to PopLayerBridge and throws ClassCastException if it
     * is anything else.
     */
    @Nullable
    public me.ele.altriax.launcher.biz.bridge.entries.PopLayerBridge getBridge(@NonNull Application app) {
        IpChange $ipChange = me.ele.altriax.launcher.biz.init.PopLayerInit.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "153902")) {
            return (PopLayerBridge) $ipChange.ipc$dispatch("153902", new Object[]{this, app});
        }
        return BridgeRegistry.popLayerBridge;
    }

    @Override
    public void execute(@NonNull Application app, @NonNull HashMap deltas) {
        IpChange $ipChange = me.ele.altriax.launcher.biz.init.PopLayerInit.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "153875")) {
            $ipChange.ipc$dispatch("153875", new Object[]{this, app, deltas});
            return;
        }
        PopLayerBridge bridge;
        bridge = getBridge(app);
        // A missing bridge ends execute quietly rather than raising an exception.
        if (null != bridge) {
            bridge.initPopLayer();
        }
    }

    /**
     * Fixed label; the constructor's name argument does not feed into it.
     */
    @Override
    public String getName() {
        IpChange $ipChange = me.ele.altriax.launcher.biz.init.PopLayerInit.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "153932")) {
            return  (String) $ipChange.ipc$dispatch("153932", new Object[]{this});
        }
        return "InitPopLayer";
    }
}
