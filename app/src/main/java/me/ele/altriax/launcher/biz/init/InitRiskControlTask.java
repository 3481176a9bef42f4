/*
 * Runs one startup step that calls initRiskControl on the bridge held in
 * LauncherBridges.riskControlBridge. createDelegate and execute fetch it only through
 * getRiskControlTask, so the delegate is the same object execute would call, read when each method
 * runs. With the field null, execute does no work.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.base.InitTask;
import me.ele.altriax.launcher.biz.bridge.LauncherBridges;
import me.ele.altriax.launcher.biz.bridge.callback.RiskControlBridge;

public class InitRiskControlTask extends InitTask {
    /**
     * Hook copied into a local at the top of each method so the support check and ipc$dispatch act
     * on one reference.
     */
    private static transient IpChange $ipChange;

    public InitRiskControlTask(@NonNull String str) {
        super(str);
    }

    @Override // me.ele.altriax.launcher.biz.base.InitTask
    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152500")) {
            return (String) ipChange.ipc$dispatch("152500", new Object[]{this});
        }
        return "InitRiskControl";
    }

    @Override // me.ele.altriax.launcher.biz.base.InitTask
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        // Null here while the bridge field is unset.
        return getRiskControlTask(application);
    }

    @Override // me.ele.altriax.launcher.biz.base.InitTask
    public void execute(@NonNull Application application, @NonNull HashMap hashMap) {
        RiskControlBridge riskControlTask;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152486")) {
            ipChange.ipc$dispatch("152486", new Object[]{this, application, hashMap});
        } else if ((riskControlTask = getRiskControlTask(application)) != null) {
            riskControlTask.initRiskControl();
        }
    }

    @Nullable
    public RiskControlBridge getRiskControlTask(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152491")) {
            return (RiskControlBridge) ipChange.ipc$dispatch("152491", new Object[]{this, application});
        }
        // Not cached, so an assignment to the field after construction is seen.
        return LauncherBridges.riskControlBridge;
    }
}
