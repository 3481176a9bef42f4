/*
 * Runs the head aggregation step of startup by forwarding to the HeadAggregationBridge stored in
 * BridgeRegistry.headAggregationBridge. execute and createDelegate both go through getTask, which
 * reads that static field on each call, so whatever is registered there at call time is used. If
 * nothing is registered, execute does nothing and createDelegate returns null. getTask and
 * getName, like execute, first offer the call to $ipChange, and the dispatched result is cast to
 * the return type.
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
import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.entries.HeadAggregationBridge;

public class HeadAggregationInitTask extends InitTask {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1759316230);
    }

    public HeadAggregationInitTask(@NonNull String str) {
        super(str);
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap hashMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154161")) {
            ipChange.ipc$dispatch("154161", new Object[]{this, application, hashMap});
            return;
        }
        HeadAggregationBridge task = getTask(application);
        // A null bridge is skipped silently, not treated as an error.
        if (task != null) {
            task.initHeadAggregation();
        }
    }

    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        return getTask(application);
    }

    @Nullable
    public HeadAggregationBridge getTask(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "154191") ? (HeadAggregationBridge) ipChange.ipc$dispatch("154191", new Object[]{this, application}) : BridgeRegistry.headAggregationBridge;
    }

    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        // The name is a fixed literal. The string passed to the constructor is handed to InitTask
        // and not used here.
        return AndroidInstantRuntime.support(ipChange, "154202") ? (String) ipChange.ipc$dispatch("154202", new Object[]{this}) : "InitMAHeadAggregation";
    }
}
