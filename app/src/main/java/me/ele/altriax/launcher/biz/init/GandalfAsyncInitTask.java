/*
 * Startup task that calls handleStart on the GandalfBridge stored in BridgeRegistry.gandalfBridge.
 * GandalfInitTask reads the same field but calls initGandalf, so the two tasks drive one field's
 * value through different methods. getHandler serves both run and createDelegate, and a null field
 * makes run a no-op. Each method checks the $ipChange hook first and returns the ipc$dispatch
 * result when AndroidInstantRuntime supports its key.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.base.InitTask;

public class GandalfAsyncInitTask extends InitTask {
    // Hot-patch hook
    private static transient IpChange $ipChange;

    static {
        // Runs once when the class is initialized, passing ReportUtil a fixed value for this
        // class.
        ReportUtil.addClassCallTime(-35773435);
    }

    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        return getHandler(application);
    }

    public GandalfAsyncInitTask(@NonNull String name) {
        super(name);
    }

    @Nullable
    public me.ele.altriax.launcher.biz.bridge.entries.GandalfBridge getHandler(@NonNull Application application) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"153990")) {
            return (me.ele.altriax.launcher.biz.bridge.entries.GandalfBridge) ipChange$.ipc$dispatch("153990", new Object[]{this,application});
        }
        return me.ele.altriax.launcher.biz.bridge.BridgeRegistry.gandalfBridge;
    }

    @Override
    public void run(@NonNull Application application, @NonNull HashMap dispatchArgs) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"153961")) {
            ipChange$.ipc$dispatch("153961", new Object[]{this,application,dispatchArgs});
            return;
        }
        me.ele.altriax.launcher.biz.bridge.entries.GandalfBridge bridge = this.getHandler(application);
        if (bridge == null) {
            return;
        }
        // handleStart is the only bridge method this task invokes.
        bridge.handleStart();
    }

    @Override
    public String getName() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"153999")) {
            return (String) ipChange$.ipc$dispatch("153999", new Object[]{this});
        }
        // Constant label on the normal path.
        return "InitGandalfAsync";
    }
}
