/*
 * Calls initAggregation on the TailBridge from BridgeRegistry.tailBridge, the field also used by
 * MacSoInitTask and TailSoInitTask. getTask reads it on every call and backs both execute and
 * createDelegate, so the registry field must be set before this step runs for the step to have any
 * effect. With a null field, execute does nothing and createDelegate returns null. Each method
 * first lets $ipChange take the call when it supports that method's key.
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
import me.ele.altriax.launcher.biz.bridge.entries.TailBridge;

public class TailAggregationInitTask extends InitTask {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-140891510);
    }

    public TailAggregationInitTask(@NonNull String str) {
        super(str);
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap hashMap) {
        IpChange ipChange = $ipChange;
        // On delegation, the boxed arguments are this, application and hashMap, and the local body
        // is skipped.
        if (AndroidInstantRuntime.support(ipChange, "154020")) {
            ipChange.ipc$dispatch("154020", new Object[]{this, application, hashMap});
            return;
        }
        TailBridge task = getTask(application);
        if (task != null) {
            task.initAggregation();
        }
    }

    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        return getTask(application);
    }

    @Nullable
    public TailBridge getTask(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "154030") ? (TailBridge) ipChange.ipc$dispatch("154030", new Object[]{this, application}) : BridgeRegistry.tailBridge;
    }

    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        // The name is a fixed literal, and the constructor argument is passed only to InitTask.
        return AndroidInstantRuntime.support(ipChange, "154051") ? (String) ipChange.ipc$dispatch("154051", new Object[]{this}) : "InitMATailAggregation";
    }
}
