/*
 * Launch task that, when run, calls initSecurityCoreComponent on the SecurityGuardManagerDelegate
 * for the stored Application. getInstance creates one shared instance lazily.
 * InitSecurityGuardManagerTask calls a different method on the same delegate type.
 */
package me.ele.altriax.init;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.altriax.launcher.real.time.data.TimedTask;
import me.ele.altriax.tasks.SecurityGuardManagerDelegate;

public class InitSecurityCoreComponentTask extends TimedTask {

    private static transient IpChange $ipChange;
    private static InitSecurityCoreComponentTask instance;

    static {
        ReportUtil.addClassCallTime(-468969904);
    }

    public static InitSecurityCoreComponentTask getInstance(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108397")) {
            return (InitSecurityCoreComponentTask) ipChange.ipc$dispatch("108397", new Object[]{application});
        }
        // Only the Application passed on the first call is kept; arguments from later calls are
        // ignored.
        if (instance == null) {
            instance = new InitSecurityCoreComponentTask(application, "InitSecurityCoreComponent");
        }
        return instance;
    }

    private InitSecurityCoreComponentTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doTask() {
        IpChange ipChange = $ipChange;
        // The dispatched path skips the local call. Otherwise the delegate call runs without a
        // try/catch, so its exceptions reach whoever runs the task.
        if (AndroidInstantRuntime.support(ipChange, "108401")) {
            ipChange.ipc$dispatch("108401", new Object[]{this});
        } else {
            SecurityGuardManagerDelegate.getInstance(this.application).initSecurityCoreComponent();
        }
    }

}
