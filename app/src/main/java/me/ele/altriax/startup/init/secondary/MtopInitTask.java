/*
 * Wraps mtop setup as a TimedTask: getInstance lazily makes one task named "InitMtopAsync", and
 * doTask calls initMtop on the MtopTask for the task's application. Both methods let the IpChange
 * in $ipChange take over when it supports their key.
 */
package me.ele.altriax.startup.init.secondary;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.altriax.launcher.real.time.data.TimedTask;
import me.ele.altriax.tasks.MtopTask;

public class MtopInitTask extends TimedTask {
    private static transient IpChange $ipChange;
    private static MtopInitTask instance;

    static {
        ReportUtil.addClassCallTime(-1525757398);
    }

    public static MtopInitTask getInstance(@NonNull Application application) {
        IpChange change = $ipChange;
        // A supporting IpChange supplies the result, cast to MtopInitTask, and the stored instance
        // is neither read nor created.
        if (AndroidInstantRuntime.support(change, "108431")) {
            return (MtopInitTask) change.ipc$dispatch("108431", new Object[]{application});
        }
        // Later calls reuse this task whatever application they pass.
        if (instance == null) {
            instance = new MtopInitTask(application, "InitMtopAsync");
        }
        return instance;
    }

    public MtopInitTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doTask() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "108437")) {
            change.ipc$dispatch("108437", new Object[]{this});
            return;
        }
        //初始化mtop
        MtopTask.getInstance(application).initMtop();
    }
}
