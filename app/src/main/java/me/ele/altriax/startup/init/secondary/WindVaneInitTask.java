/*
 * Wraps WindVane setup as a TimedTask: getInstance lazily makes one task named
 * "InitWindVaneAsync", and doTask passes the task's application to the static
 * WebInitTask.doInitWindVane. Each method first lets the IpChange in $ipChange handle the call if
 * it supports the key.
 */
package me.ele.altriax.startup.init.secondary;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.altriax.launcher.real.time.data.TimedTask;
import me.ele.altriax.tasks.WebInitTask;

public class WindVaneInitTask extends TimedTask {
    private static transient IpChange $ipChange;
    private static WindVaneInitTask instance;

    static {
        ReportUtil.addClassCallTime(-30224024);
    }

    public static WindVaneInitTask getInstance(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "108428")) {
            return (WindVaneInitTask) change.ipc$dispatch("108428", new Object[]{application});
        }
        // The first call's application is kept; later calls return this task unchanged.
        if (instance == null) {
            instance = new WindVaneInitTask(application, "InitWindVaneAsync");
        }
        return instance;
    }

    /**
     * Private constructor: outside code reaches the task only through getInstance.
     */
    private WindVaneInitTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doTask() {
        IpChange change = $ipChange;
        // If supported, ipc$dispatch takes the call and the return skips doInitWindVane.
        if (AndroidInstantRuntime.support(change, "108444")) {
            change.ipc$dispatch("108444", new Object[]{this});
            return;
        }
        //初始化WindVane
        WebInitTask.doInitWindVane(application);
    }

}
