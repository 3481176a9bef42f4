/*
 * Runs a startup step that reads clInitBridge from BridgeRegistry and calls handleStart, the same
 * field and method ParserConfigInit uses. Running both tasks therefore calls handleStart on that
 * bridge twice. execute obtains the bridge via getBridge and does nothing while the field is null.
 * Each method checks the patch hook before its own code and, when a patch covers it, returns
 * whatever the patch gives back.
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
import me.ele.altriax.launcher.biz.bridge.entries.ClInitBridge;

public class PexodeSingletonInit extends InitTask {
    // Instant-run patch hook; when a patch is installed, calls are dispatched to it.
    private static transient IpChange $ipChange;

    static {
        // Static block, run once when the class is initialized, that registers it with ReportUtil.
        ReportUtil.addClassCallTime(-1088052157);
    }

    /**
     * Delegates to getBridge and returns its result as an Object.
     */
    @Override
    @Nullable
    public Object resolveBridge(@NonNull Application app) {
        return getBridge(app);
    }

    public PexodeSingletonInit(@NonNull String name) {
        super(name);
    }

    /**
     * No caching: each call reads BridgeRegistry.clInitBridge anew, returning null if it is unset.
     * A patched value is cast to ClInitBridge and throws if it is another type.
     */
    @Nullable
    public me.ele.altriax.launcher.biz.bridge.entries.ClInitBridge getBridge(@NonNull Application app) {
        IpChange $ipChange = me.ele.altriax.launcher.biz.init.PexodeSingletonInit.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "154044")) {
            return (ClInitBridge) $ipChange.ipc$dispatch("154044", new Object[]{this, app});
        }
        return BridgeRegistry.clInitBridge;
    }

    @Override
    public void execute(@NonNull Application app, @NonNull HashMap deltas) {
        IpChange $ipChange = me.ele.altriax.launcher.biz.init.PexodeSingletonInit.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "154024")) {
            $ipChange.ipc$dispatch("154024", new Object[]{this, app, deltas});
            return;
        }
        ClInitBridge bridge;
        bridge = getBridge(app);
        // Skipping the call on null means an unregistered bridge is tolerated silently.
        if (null != bridge) {
            bridge.handleStart();
        }
    }

    /**
     * Fixed label, independent of the constructor's name argument.
     */
    @Override
    public String getName() {
        IpChange $ipChange = me.ele.altriax.launcher.biz.init.PexodeSingletonInit.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "154055")) {
            return  (String) $ipChange.ipc$dispatch("154055", new Object[]{this});
        }
        return "InitPexodeSingletonClInit";
    }
}
