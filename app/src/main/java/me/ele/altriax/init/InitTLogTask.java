package me.ele.altriax.init;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.launcher.common.LauncherParam;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.altriax.launcher.real.time.data.TimedTask;
import me.ele.altriax.tasks.AltriaxMonitorTask;

/**
 * Launch task that passes the launcher parameters to the monitor task.
 */
public class InitTLogTask extends TimedTask {

    private static transient IpChange $ipChange;
    private static InitTLogTask instance;

    static {
        ReportUtil.addClassCallTime(1430255834);
    }

    public static InitTLogTask getInstance(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108359")) {
            return (InitTLogTask) ipChange.ipc$dispatch("108359", new Object[]{application});
        }
        // Created on the first call. The Application passed then is kept, and later arguments are
        // ignored.
        if (instance == null) {
            instance = new InitTLogTask(application, "InitTLog");
        }
        return instance;
    }

    private InitTLogTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doTask() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108367")) {
            ipChange.ipc$dispatch("108367", new Object[]{this});
            return;
        }
        // Exceptions from reading the parameters or applying them are dropped, so doTask returns
        // normally.
        try {
            AltriaxMonitorTask.getInstance(this.application).initProcessInfo(LauncherParam.getParams(null));
        } catch (Exception e) {
        }
    }

}
