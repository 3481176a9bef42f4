/*
 * Runs tracker initialisation through UtAnalyticsDelegate as a named launch task, created once by
 * getInstance and then reused. doTask forwards to ipc$dispatch when AndroidInstantRuntime reports
 * support for its id; otherwise it calls initTracker for the stored Application.
 */
package me.ele.altriax.init;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.altriax.launcher.real.time.data.TimedTask;
import me.ele.altriax.tasks.UtAnalyticsDelegate;

/**
 * Launch task that runs UtAnalyticsDelegate's tracker init step. One instance is shared per process.
 */
public class InitUTTask extends TimedTask {

    private static transient IpChange $ipChange;
    private static InitUTTask instance;

    static {
        ReportUtil.addClassCallTime(-342358743);
    }

    public static InitUTTask getInstance(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108385")) {
            return (InitUTTask) ipChange.ipc$dispatch("108385", new Object[]{application});
        }
        // The instance keeps the Application from the first call; the arguments of later calls are
        // ignored.
        if (instance == null) {
            instance = new InitUTTask(application, "InitUT");
        }
        return instance;
    }

    private InitUTTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doTask() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108393")) {
            ipChange.ipc$dispatch("108393", new Object[]{this});
            return;
        }
        // Both the delegate lookup and initTracker are inside the try, so any Exception from
        // either is dropped and doTask returns normally.
        try {
            UtAnalyticsDelegate.getInstance(this.application).initTracker();
        } catch (Exception e) {
        }
    }

}
