/*
 * Runs a startup step that takes the shared clInitBridge from BridgeRegistry and calls its
 * handleStart method. PexodeSingletonInit reads the same field and makes the same call, so both
 * tasks reach one bridge object. execute goes through getBridge and skips the call when the field
 * is null. Every method first consults the patch hook, and a matching patch replaces the method
 * body entirely.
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

public class ParserConfigInit extends InitTask {
    // Instant-run patch hook; when a patch is installed, calls are dispatched to it.
    private static transient IpChange $ipChange;

    static {
        // Executed once at class initialization to register the class with ReportUtil.
        ReportUtil.addClassCallTime(199675918);
    }

    /**
     * Returns getBridge's result widened to Object.
     */
    @Override
    @Nullable
    public Object resolveBridge(@NonNull Application app) {
        return getBridge(app);
    }

    public ParserConfigInit(@NonNull String name) {
        super(name);
    }

    /**
     * Fresh read of BridgeRegistry.clInitBridge each time, so the result reflects the registry at
     * call time and may be null. A patch's return value is cast to ClInitBridge.
     */
    @Nullable
    public me.ele.altriax.launcher.biz.bridge.entries.ClInitBridge getBridge(@NonNull Application app) {
        IpChange $ipChange = me.ele.altriax.launcher.biz.init.ParserConfigInit.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "154310")) {
            return (ClInitBridge) $ipChange.ipc$dispatch("154310", new Object[]{this, app});
        }
        return BridgeRegistry.clInitBridge;
    }

    @Override
    public void execute(@NonNull Application app, @NonNull HashMap deltas) {
        IpChange $ipChange = me.ele.altriax.launcher.biz.init.ParserConfigInit.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "154302")) {
            $ipChange.ipc$dispatch("154302", new Object[]{this, app, deltas});
            return;
        }
        ClInitBridge bridge;
        bridge = getBridge(app);
        // A null bridge leaves the step without effect instead of failing.
        if (null != bridge) {
            bridge.handleStart();
        }
    }

    /**
     * Returns a constant; the name passed to the constructor is not consulted here.
     */
    @Override
    public String getName() {
        IpChange $ipChange = me.ele.altriax.launcher.biz.init.ParserConfigInit.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "154321")) {
            return  (String) $ipChange.ipc$dispatch("154321", new Object[]{this});
        }
        return "InitParserConfigClInit";
    }
}
