/*
 * Calls handleError on the MistBridge registered in BridgeRegistry.mistBridge as one step of
 * application initialization. The lookup lives in getTask, which both execute and createDelegate
 * use and which re-reads the static field each time instead of caching it. If no bridge is
 * registered, execute has no effect and createDelegate returns null. Every method starts by
 * offering the call to $ipChange under a per-method key.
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

public class MistInitTask extends InitTask {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1554005841);
    }

    public MistInitTask(@NonNull String str) {
        super(str);
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap hashMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154033")) {
            ipChange.ipc$dispatch("154033", new Object[]{this, application, hashMap});
            return;
        }
        MistBridge task = getTask(application);
        // Null is the only case skipped. Any exception from handleError propagates to the caller
        // of execute.
        if (task != null) {
            task.handleError();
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
        return AndroidInstantRuntime.support(ipChange, "154048") ? (MistBridge) ipChange.ipc$dispatch("154048", new Object[]{this, application}) : BridgeRegistry.mistBridge;
    }

    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        // The name is a fixed literal, and the constructor string is passed only to InitTask.
        return AndroidInstantRuntime.support(ipChange, "154106") ? (String) ipChange.ipc$dispatch("154106", new Object[]{this}) : "InitMist";
    }
}
