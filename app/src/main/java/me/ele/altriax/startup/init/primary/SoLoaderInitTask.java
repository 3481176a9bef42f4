/*
 * Wraps SoLoader setup as a TimedTask: getInstance returns one lazily created task named
 * "InitSoLoaderAsync", and doTask calls initSoLoader on the AltriaxSoLoaderTask obtained for the
 * task's application. Each method first hands the call to the IpChange in $ipChange when that
 * object supports the method key.
 */
package me.ele.altriax.startup.init.primary;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.altriax.launcher.real.time.data.TimedTask;
import me.ele.altriax.tasks.AltriaxSoLoaderTask;

public class SoLoaderInitTask extends TimedTask {
    private static transient IpChange $ipChange;
    private static SoLoaderInitTask instance;

    static {
        // Runs once when the class is initialized, reporting the load to ReportUtil before any
        // method is used.
        ReportUtil.addClassCallTime(-2070792825);
    }

    public static SoLoaderInitTask getInstance(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "108426")) {
            return (SoLoaderInitTask) change.ipc$dispatch("108426", new Object[]{application});
        }
        if (instance == null) {
            instance = new SoLoaderInitTask(application, "InitSoLoaderAsync");
        }
        return instance;
    }

    public SoLoaderInitTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doTask() {
        IpChange change = $ipChange;
        // When supported, ipc$dispatch replaces the body and initSoLoader is not called here.
        if (AndroidInstantRuntime.support(change, "108441")) {
            change.ipc$dispatch("108441", new Object[]{this});
            return;
        }
        //初始化SoLoader
        AltriaxSoLoaderTask.getInstance(application).initSoLoader();
    }
}
