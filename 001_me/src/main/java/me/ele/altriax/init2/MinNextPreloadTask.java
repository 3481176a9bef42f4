/*
 * Warms up a fixed series of services and managers during startup by requesting each one from
 * BaseApplication.getInstance in a set order, then timing and logging every request. It is a
 * lazily created StartupTask whose doTask body runs top to bottom on the calling thread. The
 * exception is the AddressManager lookup, which is wrapped in a TimedLaunchTask and handed to
 * DAGAsyncExecutors. Each synchronous step opens an AltriaXTrace section just before its lookup
 * and closes it right after. When AndroidInstantRuntime supports a method's key, that method's
 * whole body is replaced by a dispatch through $ipChange.
 */
package me.ele.altriax.init2;

import android.app.Application;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.launcher.DAGAsyncExecutors;

import me.ele.address.address.AddressManager;
import me.ele.altriax.launcher.common.AltriaXLog;
import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.altriax.launcher.real.time.data.StartupTask;
import me.ele.altriax.startup.names.TaskNames;
import me.ele.application.AppSettingManager;
import me.ele.application.ui.Launcher.LauncherRouter;
import me.ele.application.ui.splash.SplashAdManager;
import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.base.startup.task.TimedLaunchTask;
import me.ele.service.account.IUserService;
import me.ele.service.app.AddressService;
import me.ele.service.app.SettingService;
import me.ele.service.launch.link.ExternalLinkService;
import me.ele.tabcontainer.TabContainerDowngrade;

public class MinNextPreloadTask extends StartupTask {
    /**
     * Checked first in each method. When AndroidInstantRuntime.support accepts the method's key,
     * the call goes to ipc$dispatch and the local body is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Held for the life of the class, so callers share one task named
     * TaskNames.INIT_MIN_NEXT_PRELOAD_SERVICE.
     */
    private static MinNextPreloadTask instance;
    /**
     * Creates the task on the first call that finds instance null. Later calls return that same
     * task and ignore the application they pass.
     */
    public static MinNextPreloadTask getInstance(@NonNull Application application) {
        if (AndroidInstantRuntime.support($ipChange, "84042")) {
            return (MinNextPreloadTask) $ipChange.ipc$dispatch("84042", new Object[] { application });
        }
        if (instance == null) {
            instance = new MinNextPreloadTask(application, TaskNames.INIT_MIN_NEXT_PRELOAD_SERVICE);
        }
        return instance;
    }

    private MinNextPreloadTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doTask() {
        if (AndroidInstantRuntime.support($ipChange, "84052")) {
            $ipChange.ipc$dispatch("84052", new Object[] { this });
            return;
        }
        // startTime is reset before each step, so every log line shows that step alone. For
        // example, an uptime of 1000 before and 1012 after logs "12ms".
        long startTime = SystemClock.uptimeMillis();
        AltriaXTrace.beginSection("me.ele.service.app.SettingService");
        // The returned object is not kept; the call is made so that the lookup happens now, during
        // this task.
        BaseApplication.getInstance(SettingService.class);
        AltriaXTrace.endSection();
        // Verbose log under the tag "AltriaX" with the step label, the flag "N" and the elapsed
        // milliseconds.
        AltriaXLog.v(
                "AltriaX",
                AltriaXLog.formatLog(
                        "AltriaX", "me.ele.service.app.SettingService", "N", (SystemClock.uptimeMillis() - startTime) + "ms"));

        startTime = SystemClock.uptimeMillis();
        AltriaXTrace.beginSection("me.ele.service.account.ShakeFeedbackService");
        BaseApplication.getInstance(
                me.ele.service.account.AvatarManager.class);
        AltriaXTrace.endSection();
        AltriaXLog.v(
                "AltriaX",
                AltriaXLog.formatLog(
                        "AltriaX", "me.ele.service.account.ShakeFeedbackService", "N", (SystemClock.uptimeMillis() - startTime) + "ms"));

        startTime = SystemClock.uptimeMillis();
        AltriaXTrace.beginSection("me.ele.application.AppSettingManager");
        BaseApplication.getInstance(AppSettingManager.class);
        AltriaXTrace.endSection();
        AltriaXLog.v(
                "AltriaX",
                AltriaXLog.formatLog(
                        "AltriaX", "me.ele.application.AppSettingManager", "N", (SystemClock.uptimeMillis() - startTime) + "ms"));

        startTime = SystemClock.uptimeMillis();
        AltriaXTrace.beginSection("me.ele.tabcontainer.TabContainerDowngrade");
        BaseApplication.getInstance(TabContainerDowngrade.class);
        AltriaXTrace.endSection();
        AltriaXLog.v(
                "AltriaX",
                AltriaXLog.formatLog(
                        "AltriaX", "me.ele.tabcontainer.TabContainerDowngrade", "N", (SystemClock.uptimeMillis() - startTime) + "ms"));

        startTime = SystemClock.uptimeMillis();
        AltriaXTrace.beginSection("me.ele.UserService");
        BaseApplication.getInstance(IUserService.class);
        AltriaXTrace.endSection();
        AltriaXLog.v(
                "AltriaX",
                AltriaXLog.formatLog(
                        "AltriaX", "me.ele.UserService", "N", (SystemClock.uptimeMillis() - startTime) + "ms"));

        startTime = SystemClock.uptimeMillis();
        AltriaXTrace.beginSection("me.ele.base.AppRuntime");
        BaseApplication.getInstance(ActivityTracker.class);
        AltriaXTrace.endSection();
        AltriaXLog.v(
                "AltriaX",
                AltriaXLog.formatLog(
                        "AltriaX", "me.ele.base.AppRuntime", "N", (SystemClock.uptimeMillis() - startTime) + "ms"));

        startTime = SystemClock.uptimeMillis();
        AltriaXTrace.beginSection("me.ele.service.app.AddressService");
        BaseApplication.getInstance(AddressService.class);
        AltriaXTrace.endSection();
        AltriaXLog.v(
                "AltriaX",
                AltriaXLog.formatLog(
                        "AltriaX", "me.ele.service.app.AddressService", "N", (SystemClock.uptimeMillis() - startTime) + "ms"));

        // The AddressManager lookup alone is wrapped in a TimedLaunchTask named
        // "HomeAddressManager-ASYNC" and passed to DAGAsyncExecutors.execute instead of being
        // called inline. It gets no timing log here, and the steps below do not wait for it.
        DAGAsyncExecutors.execute(new TimedLaunchTask("HomeAddressManager-ASYNC") {
            private static transient IpChange $ipChange;

            // With a supported key only the dispatch runs. Otherwise the lookup is traced in its
            // own section on whichever thread runs the task.
            @Override
            public void doWork() {
                if (AndroidInstantRuntime.support($ipChange, "84079")) {
                    $ipChange.ipc$dispatch("84079", new Object[] { this });
                } else {
                    AltriaXTrace.beginSection("me.ele.address.address.HomeAddressManager");
                    BaseApplication.getInstance(AddressManager.class);
                    AltriaXTrace.endSection();
                }
            }
        });

        // The remaining lookups start straight after submission and may overlap with the pending
        // address task.
        startTime = SystemClock.uptimeMillis();
        AltriaXTrace.beginSection("me.ele.application.ui.Launcher.Launcher");
        BaseApplication.getInstance(LauncherRouter.class);
        AltriaXTrace.endSection();
        AltriaXLog.v(
                "AltriaX",
                AltriaXLog.formatLog(
                        "AltriaX", "me.ele.application.ui.Launcher.Launcher", "N", (SystemClock.uptimeMillis() - startTime) + "ms"));

        startTime = SystemClock.uptimeMillis();
        AltriaXTrace.beginSection("me.ele.application.ui.splash.SplashUsecaseNew");
        BaseApplication.getInstance(SplashAdManager.class);
        AltriaXTrace.endSection();
        AltriaXLog.v(
                "AltriaX",
                AltriaXLog.formatLog(
                        "AltriaX", "me.ele.application.ui.splash.SplashUsecaseNew", "N", (SystemClock.uptimeMillis() - startTime) + "ms"));

        // Last step. No flag records completion, so calling doTask again repeats every lookup and
        // submits another address task.
        startTime = SystemClock.uptimeMillis();
        AltriaXTrace.beginSection("me.ele.service.launcher.link.ExternalLinkService");
        BaseApplication.getInstance(ExternalLinkService.class);
        AltriaXTrace.endSection();
        AltriaXLog.v(
                "AltriaX",
                AltriaXLog.formatLog(
                        "AltriaX", "me.ele.service.launcher.link.ExternalLinkService", "N", (SystemClock.uptimeMillis() - startTime) + "ms"));
    }
}
