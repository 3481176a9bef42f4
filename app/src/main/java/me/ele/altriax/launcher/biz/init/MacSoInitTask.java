/*
 * Runs initAggregation on the TailBridge stored in BridgeRegistry.tailBridge.
 * TailAggregationInitTask and TailSoInitTask read the same static field, so all three act on
 * whichever TailBridge is registered when they run. getTask does that read on every call and feeds
 * both execute and createDelegate. With no bridge registered, execute does nothing and
 * createDelegate returns null.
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

public class MacSoInitTask extends InitTask {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(928302135);
    }

    public MacSoInitTask(@NonNull String str) {
        super(str);
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap hashMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "153942")) {
            ipChange.ipc$dispatch("153942", new Object[]{this, application, hashMap});
            return;
        }
        TailBridge task = getTask(application);
        // Skipping a null bridge keeps this step from failing when tailBridge has not been set.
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
        // A handler in $ipChange may supply a different TailBridge, which is cast before it is
        // returned.
        return AndroidInstantRuntime.support(ipChange, "153965") ? (TailBridge) ipChange.ipc$dispatch("153965", new Object[]{this, application}) : BridgeRegistry.tailBridge;
    }

    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "153988") ? (String) ipChange.ipc$dispatch("153988", new Object[]{this}) : "InitMACSo";
    }
}
