/*
 * Startup task named InitPaganini that fetches the UMID token from the application's Paganini
 * instance, logging to TLog before and after. One instance is built lazily, and any Exception is
 * swallowed so the task ends normally.
 */
package me.ele.altriax.startup;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.log.TLog;

import me.ele.altriax.launcher.real.time.data.LaunchTask;
import me.ele.paganini.Paganini;

public class PaganiniInitTask extends LaunchTask {

    private static transient IpChange $ipChange;

    /**
     * The doRun log calls pass the same text as a literal and do not read this constant.
     */
    private static final String TAG = "PaganiniMonitorX";
    private static PaganiniInitTask instance;

    public static PaganiniInitTask getInstance(@NonNull Application application) {
        if (AndroidInstantRuntime.support($ipChange, "100987")) {
            return (PaganiniInitTask) $ipChange.ipc$dispatch("100987", new Object[]{application});
        }
        if (instance == null) {
            instance = new PaganiniInitTask(application, "InitPaganini");
        }
        return instance;
    }

    private PaganiniInitTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doRun() {
        if (AndroidInstantRuntime.support($ipChange, "100999")) {
            $ipChange.ipc$dispatch("100999", new Object[]{this});
            return;
        }

        try {
            TLog.loge("Launcher", "PaganiniMonitorX", "initPaganini<<<");
            // The returned token is discarded; the call is made only for its effects. If it
            // throws, the closing log line is skipped.
            Paganini.getInstance(application).getUmidToken();
            TLog.loge("Launcher", "PaganiniMonitorX", "initPaganini>>>");
        } catch (Exception unused) {
        }
    }
}
