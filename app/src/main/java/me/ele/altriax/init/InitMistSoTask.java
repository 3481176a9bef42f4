package me.ele.altriax.init;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.altriax.launcher.real.time.data.TimedTask;
import me.ele.altriax.tasks.MistTask;

/**
 * Launch task running MistTask's loadMistLibraries step. One instance is shared per process.
 */
public class InitMistSoTask extends TimedTask {

    private static transient IpChange $ipChange;
    private static InitMistSoTask instance;

    static {
        ReportUtil.addClassCallTime(332856035);
    }

    public static InitMistSoTask getInstance(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108348")) {
            return (InitMistSoTask) ipChange.ipc$dispatch("108348", new Object[]{application});
        }
        // Created on the first call. The Application passed then is kept, and later arguments are
        // ignored.
        if (instance == null) {
            instance = new InitMistSoTask(application, "InitMistSo");
        }
        return instance;
    }

    private InitMistSoTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doTask() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108353")) {
            ipChange.ipc$dispatch("108353", new Object[]{this});
            return;
        }
        // getInstance runs outside the try, so a failure there propagates. Only loadMistLibraries'
        // Exceptions are dropped.
        MistTask mistTask = MistTask.getInstance(this.application);
        try {
            mistTask.loadMistLibraries();
        } catch (Exception e) {
        }
    }

}
