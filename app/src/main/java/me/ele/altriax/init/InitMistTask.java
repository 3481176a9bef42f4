package me.ele.altriax.init;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.altriax.launcher.real.time.data.TimedTask;
import me.ele.altriax.tasks.MistTask;

/**
 * Launch task running MistTask's initMist step. One instance is shared per process.
 */
public class InitMistTask extends TimedTask {

    private static transient IpChange $ipChange;
    private static InitMistTask instance;

    static {
        ReportUtil.addClassCallTime(1441536679);
    }

    public static InitMistTask getInstance(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108356")) {
            return (InitMistTask) ipChange.ipc$dispatch("108356", new Object[]{application});
        }
        // Created on the first call. The Application passed then is kept, and later arguments are
        // ignored.
        if (instance == null) {
            instance = new InitMistTask(application, "InitMist");
        }
        return instance;
    }

    private InitMistTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doTask() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108362")) {
            ipChange.ipc$dispatch("108362", new Object[]{this});
            return;
        }
        // getInstance runs outside the try, so a failure there propagates. Only initMist's
        // Exceptions are dropped.
        MistTask mistTask = MistTask.getInstance(this.application);
        try {
            mistTask.initMist();
        } catch (Exception e) {
        }
    }

}
