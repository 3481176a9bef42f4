/*
 * Wraps TabContainerTask.initTabContainer as a startup task. getInstance keeps one task built from
 * the first Application it is given. doTask, the TimedTask override, runs the call unless the
 * static $ipChange reports a patch for its key. In that case the patch receives the task instead.
 */
package me.ele.altriax.startup.init.primary;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.altriax.launcher.real.time.data.TimedTask;
import me.ele.altriax.startup.StartupTaskNames;
import me.ele.altriax.tasks.TabContainerTask;

/**
 * Startup task named initPreLoadTabInfoV2Async that calls TabContainerTask.initTabContainer.
 */
public class PreLoadTabInfoV2Task extends TimedTask {
    /**
     * Read once per call into a local, so one method call sees a single value for both the support
     * check and the dispatch.
     */
    private static transient IpChange $ipChange;
    private static PreLoadTabInfoV2Task instance;

    static {
        ReportUtil.addClassCallTime(-363875616);
    }

    public static PreLoadTabInfoV2Task getInstance(@NonNull Application application) {
        // hot-patch dispatch, used when a patch is installed
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "108429")) {
            return (PreLoadTabInfoV2Task) change.ipc$dispatch("108429", new Object[]{application});
        }
        // The first unpatched call decides which Application every later caller's task carries.
        if (instance == null) {
            instance = new PreLoadTabInfoV2Task(application, StartupTaskNames.initPreLoadTabInfoV2Async);
        }
        return instance;
    }

    public PreLoadTabInfoV2Task(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doTask() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "108446")) {
            change.ipc$dispatch("108446", new Object[]{this});
            return;
        }
        // TabContainerTask is fetched with the application captured at creation, not with any
        // later argument.
        TabContainerTask.getInstance(application).initTabContainer();
    }
}
