/*
 * Launch task that applies an instant patch through InstantPatcher for the stored Application, and
 * writes a launch-log line before and after the call. getInstance returns one lazily created
 * shared instance. The constructor is public, so building the task directly gives a separate
 * object outside that shared instance.
 */
package me.ele.altriax.init;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.android.alibaba.ip.server.InstantPatcher;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.altriax.launcher.log.LaunchTimeLog;
import me.ele.altriax.launcher.real.time.data.TimedTask;

public class InitInstantFixTask extends TimedTask {

    private static transient IpChange $ipChange;
    private static InitInstantFixTask instance;

    static {
        ReportUtil.addClassCallTime(1509440542);
    }

    public static InitInstantFixTask getInstance(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108366")) {
            return (InitInstantFixTask) ipChange.ipc$dispatch("108366", new Object[]{application});
        }
        // The name InitInstantFix is fixed here; the Application kept is the one from the first
        // call.
        if (instance == null) {
            instance = new InitInstantFixTask(application, "InitInstantFix");
        }
        return instance;
    }

    public InitInstantFixTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doTask() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108377")) {
            ipChange.ipc$dispatch("108377", new Object[]{this});
            return;
        }
        // Unlike several sibling tasks, there is no catch here: an exception from create or
        // applyPatch propagates to the caller, and the closing log line is never written.
        LaunchTimeLog.logLaunch(new String[]{"instant fix init >>"});
        InstantPatcher.create(this.application).applyPatch();
        LaunchTimeLog.logLaunch(new String[]{"instant fix init <<"});
    }

}
