/*
 * Turns ApfAnswerDelegate initialization into a startup task. getInstance builds and caches one
 * task. doTask, the TimedTask override, reaches the delegate through the task's application. Each
 * public method first reads $ipChange and, if support accepts its key, forwards to the patch with
 * its arguments in an Object array.
 */
package me.ele.altriax.startup.init.primary;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.altriax.launcher.real.time.data.TimedTask;
import me.ele.altriax.startup.StartupTaskNames;
import me.ele.altriax.tasks.ApfAnswerDelegate;

/**
 * Startup task named initAPFAnswersAsync that only runs ApfAnswerDelegate init.
 */
public class APFAnswersTask extends TimedTask {
    private static transient IpChange $ipChange;
    private static APFAnswersTask instance;

    static {
        ReportUtil.addClassCallTime(-1144716776);
    }

    public static APFAnswersTask getInstance(@NonNull Application application) {
        // hot-patch dispatch, used when a patch is installed
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "108506")) {
            return (APFAnswersTask) change.ipc$dispatch("108506", new Object[]{application});
        }
        // Only the first call's application is kept, so a later call with a different Application
        // still gets the task built from the first one.
        if (instance == null) {
            instance = new APFAnswersTask(application, StartupTaskNames.initAPFAnswersAsync);
        }
        return instance;
    }

    public APFAnswersTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doTask() {
        IpChange change = $ipChange;
        // A patched body fully replaces the init call, so nothing below runs.
        if (AndroidInstantRuntime.support(change, "108512")) {
            change.ipc$dispatch("108512", new Object[]{this});
            return;
        }
        // Uses the application held by the TimedTask base, which the constructor passed up through
        // super.
        ApfAnswerDelegate.getInstance(application).init();
    }
}
