/*
 * Calls handleStart on the TailBridge in BridgeRegistry.tailBridge. MacSoInitTask and
 * TailAggregationInitTask read the same static field and call initAggregation on it. getTask does
 * the read on every call and serves both execute and createDelegate. If no bridge is registered,
 * execute has no effect and createDelegate returns null. Each method first yields to $ipChange
 * when it supports that method's key.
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

public class TailSoInitTask extends InitTask {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(254037428);
    }

    public TailSoInitTask(@NonNull String str) {
        super(str);
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap hashMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"154365")) {
            ipChange.ipc$dispatch("154365", new Object[]{this, application, hashMap});
            return;
        }
        TailBridge task = getTask(application);
        // A null bridge is skipped quietly, and exceptions from handleStart propagate to the
        // caller.
        if (task != null) {
            task.handleStart();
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
        return AndroidInstantRuntime.support(ipChange, "154382") ? (TailBridge) ipChange.ipc$dispatch("154382", new Object[]{this, application}) : BridgeRegistry.tailBridge;
    }

    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        // Returns a literal that ignores the constructor string.
        return AndroidInstantRuntime.support(ipChange, "154404") ? (String) ipChange.ipc$dispatch("154404", new Object[]{this}) : "InitMATailSo";
    }
}
