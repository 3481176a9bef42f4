/*
 * Runs a startup step that fetches the Pizza bridge from BridgeRegistry and calls initPizza on it.
 * getBridge supplies the bridge to both execute and resolveBridge. execute skips the call while
 * the registry field is null. Every method first tests the patch hook, and when a patch handles
 * that method, the local body is not run.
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
import me.ele.altriax.launcher.biz.bridge.entries.PizzaBridge;

public class PizzaInit extends InitTask {
    // Instant-run patch hook; when a patch is installed, calls are dispatched to it.
    private static transient IpChange $ipChange;

    static {
        // Executed once per class initialization to register the class with ReportUtil.
        ReportUtil.addClassCallTime(2051112364);
    }

    /**
     * Exposes getBridge's result as a plain Object.
     */
    @Override
    @Nullable
    public Object resolveBridge(@NonNull Application app) {
        return getBridge(app);
    }

    public PizzaInit(@NonNull String name) {
        super(name);
    }

    /**
     * Returns BridgeRegistry.pizzaBridge as it stands at the moment of the call, so a bridge set
     * after construction is seen and an unset one yields null. A patch result is cast to
     * PizzaBridge.
     */
    @Nullable
    public me.ele.altriax.launcher.biz.bridge.entries.PizzaBridge getBridge(@NonNull Application app) {
        IpChange $ipChange = me.ele.altriax.launcher.biz.init.PizzaInit.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "154011")) {
            return (PizzaBridge) $ipChange.ipc$dispatch("154011", new Object[]{this, app});
        }
        return BridgeRegistry.pizzaBridge;
    }

    @Override
    public void execute(@NonNull Application app, @NonNull HashMap deltas) {
        IpChange $ipChange = me.ele.altriax.launcher.biz.init.PizzaInit.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "153994")) {
            $ipChange.ipc$dispatch("153994", new Object[]{this, app, deltas});
            return;
        }
        PizzaBridge bridge;
        bridge = getBridge(app);
        // When the registry has no bridge, execute returns without doing anything.
        if (null != bridge) {
            bridge.initPizza();
        }
    }

    /**
     * Constant name, unaffected by the constructor argument.
     */
    @Override
    public String getName() {
        IpChange $ipChange = me.ele.altriax.launcher.biz.init.PizzaInit.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "154066")) {
            return  (String) $ipChange.ipc$dispatch("154066", new Object[]{this});
        }
        return "InitPizza";
    }
}
