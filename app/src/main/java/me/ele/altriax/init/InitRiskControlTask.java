/*
 * Launch task that starts risk control by calling initRiskControl on the RiskControlDelegate
 * obtained for the stored Application. getInstance creates the single instance on first use and
 * returns it afterwards. doTask catches and drops any Exception from the delegate, so such a
 * failure does not escape the task.
 */
package me.ele.altriax.init;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.altriax.launcher.real.time.data.TimedTask;
import me.ele.altriax.tasks.RiskControlDelegate;

public class InitRiskControlTask extends TimedTask {

    private static transient IpChange $ipChange;
    private static InitRiskControlTask instance;

    static {
        ReportUtil.addClassCallTime(-1967136224);
    }

    public static InitRiskControlTask getInstance(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108384")) {
            return (InitRiskControlTask) ipChange.ipc$dispatch("108384", new Object[]{application});
        }
        if (instance == null) {
            instance = new InitRiskControlTask(application, "InitRiskControl");
        }
        return instance;
    }

    private InitRiskControlTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doTask() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108388")) {
            ipChange.ipc$dispatch("108388", new Object[]{this});
            return;
        }
        // Both the delegate lookup and initRiskControl sit inside the try, so a failure in either
        // is swallowed the same way. Errors are not Exceptions, so they still propagate.
        try {
            RiskControlDelegate.getInstance(this.application).initRiskControl();
        } catch (Exception e) {
        }
    }

}
