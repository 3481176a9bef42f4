/*
 * Calls handleStop on the MistBridge in BridgeRegistry.mistBridge when this init step executes.
 * getTask reads that static field on every call and serves both execute and createDelegate, so
 * registering or replacing the bridge before the step runs is enough for it to be picked up. A
 * null field makes execute a no-op and createDelegate return null. Each method first yields to
 * $ipChange when $ipChange supports that method's key.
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
import me.ele.altriax.launcher.biz.bridge.entries.MistBridge;

public class MistSoInitTask extends InitTask {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1249003123);
    }

    public MistSoInitTask(@NonNull String str) {
        super(str);
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap hashMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "153879")) {
            ipChange.ipc$dispatch("153879", new Object[]{this, application, hashMap});
            return;
        }
        MistBridge task = getTask(application);
        // Unlike the trace task, this step catches nothing, so a failure inside handleStop reaches
        // the caller.
        if (task != null) {
            task.handleStop();
        }
    }

    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        return getTask(application);
    }

    @Nullable
    public MistBridge getTask(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "153891") ? (MistBridge) ipChange.ipc$dispatch("153891", new Object[]{this, application}) : BridgeRegistry.mistBridge;
    }

    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        // The name is a literal, separate from the constructor argument.
        return AndroidInstantRuntime.support(ipChange, "153926") ? (String) ipChange.ipc$dispatch("153926", new Object[]{this}) : "InitMistSo";
    }
}
