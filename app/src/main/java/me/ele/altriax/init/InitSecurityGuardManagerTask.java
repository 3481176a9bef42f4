/*
 * Launch task that runs initSecurityManagerSync on the SecurityGuardManagerDelegate for the stored
 * Application. getInstance returns one lazily created instance named InitSecurityGuardManager.
 * InitSecurityCoreComponentTask calls a separate init method on the same delegate type.
 */
package me.ele.altriax.init;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.altriax.launcher.real.time.data.TimedTask;
import me.ele.altriax.tasks.SecurityGuardManagerDelegate;

public class InitSecurityGuardManagerTask extends TimedTask {

    private static transient IpChange $ipChange;
    private static InitSecurityGuardManagerTask instance;

    static {
        ReportUtil.addClassCallTime(1085973330);
    }

    public static InitSecurityGuardManagerTask getInstance(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108363")) {
            return (InitSecurityGuardManagerTask) ipChange.ipc$dispatch("108363", new Object[]{application});
        }
        if (instance == null) {
            instance = new InitSecurityGuardManagerTask(application, "InitSecurityGuardManager");
        }
        return instance;
    }

    private InitSecurityGuardManagerTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doTask() {
        IpChange ipChange = $ipChange;
        // When AndroidInstantRuntime reports support for this id, the call is routed through
        // ipc$dispatch, and the return skips the local body.
        if (AndroidInstantRuntime.support(ipChange, "108372")) {
            ipChange.ipc$dispatch("108372", new Object[]{this});
            return;
        }
        // There is no try/catch here, so an exception from the delegate propagates to the task
        // runner.
        SecurityGuardManagerDelegate.getInstance(this.application).initSecurityManagerSync();
    }

}
