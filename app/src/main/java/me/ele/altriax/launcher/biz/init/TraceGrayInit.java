/*
 * Defines a startup task that gets the ClipboardBridge stored in BridgeRegistry.traceGray and
 * calls initTraceGrayOnApm on it if one is there. runTask relies on createDelegate for the bridge,
 * and taskName reports InitTraceGray. Each of the three overriding methods checks
 * AndroidInstantRuntime.support with the static $ipChange first and runs its own body only when
 * that check returns false.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.ClipboardBridge;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class TraceGrayInit extends DelegateTask {

    /**
     * 初始化跟踪
     */
    private static final String taskName = "InitTraceGray";

    @Override
    @Nullable
    public ClipboardBridge createDelegate(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        // Reads traceGray on every call, so a null field produces a null result.
        return (AndroidInstantRuntime.support(ipChange,"231231")) ? (ClipboardBridge) ipChange.ipc$dispatch("231231",new Object[]{this,application}) :BridgeRegistry.traceGray;
    }

    public TraceGrayInit(@NonNull String name) {
        super(name);
    }

    @Override
    public void runTask(@NonNull Application application,@NonNull HashMap map) {
        ClipboardBridge clipboardBridge;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"231212")) {
            ipChange.ipc$dispatch("231212",new Object[]{this,application,map});
            return;
        }
        // The map argument is ignored. With no bridge registered the task returns without a call.
        if ((clipboardBridge = this.createDelegate(application)) != null) {
            clipboardBridge.initTraceGrayOnApm();
        }
    }

    /**
     * Returns a literal string, not the static constant declared above.
     */
    @Override
    public String taskName() {
        IpChange ipChange = $ipChange;
        return (AndroidInstantRuntime.support(ipChange,"231245")) ? (String) ipChange.ipc$dispatch("231245",new Object[]{this}) :"InitTraceGray";
    }

    private static transient IpChange $ipChange;
}
