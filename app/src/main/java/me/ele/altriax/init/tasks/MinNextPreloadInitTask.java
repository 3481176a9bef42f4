/*
 * Warms up a fixed list of app services at launch by asking BaseApplication.getInstance for each
 * class in turn. Every synchronous step is wrapped in an AltriaXTrace section and timed with
 * SystemClock.uptimeMillis, then a verbose AltriaX log line reports the label and elapsed
 * milliseconds. AddressManager alone is handed to DAGAsyncExecutors, so it loads off this thread
 * while the later steps continue. The task is reachable only through getInstance, since its
 * constructor is private.
 */
package me.ele.altriax.init.tasks;

import android.app.Application;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.taobao.android.launcher.DAGAsyncExecutors;

import me.ele.address.address.AddressManager;
import me.ele.altriax.init.names.InitTaskNames;
import me.ele.altriax.launcher.common.AltriaXLog;
import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.altriax.launcher.real.time.data.LaunchTask;
import me.ele.application.AppSettingManager;
import me.ele.application.ui.Launcher.LauncherRouter;
import me.ele.application.ui.splash.SplashAdManager;
import me.ele.base.BaseApplication;
import me.ele.base.ActivityTracker;
import me.ele.base.launcher.task.LaunchRunnable;
import me.ele.service.account.AccountFacade;
import me.ele.service.account.AvatarProvider;
import me.ele.service.address.AddressService;
import me.ele.service.address.SettingsController;
import me.ele.service.launch.link.ExternalLinkService;
import me.ele.tabcontainer.TabContainerDowngrade;

public class MinNextPreloadInitTask extends LaunchTask {


    private static MinNextPreloadInitTask instance;

    /**
     * Creates the single task under InitTaskNames.initMinNextPreloadService on first call; later
     * calls return it and ignore their application.
     */
    public static MinNextPreloadInitTask getInstance(@NonNull Application application) {
        if (instance == null) {
            instance = new MinNextPreloadInitTask(application, InitTaskNames.initMinNextPreloadService);
        }
        return instance;
    }

    private MinNextPreloadInitTask(@NonNull Application application, @NonNull String taskName) {
        super(application, taskName);
    }

    @Override
    public void doRun() {
        // One startTime is reused for every step; each step must reset it first, or the logged
        // time would include the earlier steps.
        long startTime;
        startTime = SystemClock.uptimeMillis();
        // Trace and log labels are literal strings kept apart from the class passed to
        // getInstance, so the begin string and the log string of a step must be edited together.
        AltriaXTrace.beginSection("me.ele.service.app.SettingService");
        BaseApplication.getInstance(SettingsController.class);
        AltriaXTrace.endSection();
        // The subtraction runs before the string join, so a start of 1000 and a current uptime of
        // 1012 gives the duration text 12ms.
        AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "me.ele.service.app.SettingService", "N", SystemClock.uptimeMillis() - startTime + "ms"));


        // Steps run strictly one after another on the calling thread, so the task takes the sum of
        // their times.
        startTime = SystemClock.uptimeMillis();
        AltriaXTrace.beginSection("me.ele.service.account.ShakeFeedbackService");
        BaseApplication.getInstance(AvatarProvider.class);
        AltriaXTrace.endSection();
        AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "me.ele.service.account.ShakeFeedbackService", "N", SystemClock.uptimeMillis() - startTime + "ms"));

        startTime = SystemClock.uptimeMillis();
        AltriaXTrace.beginSection("me.ele.application.AppSettingManager");
        BaseApplication.getInstance(AppSettingManager.class);
        AltriaXTrace.endSection();
        AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "me.ele.application.AppSettingManager", "N", SystemClock.uptimeMillis() - startTime + "ms"));

        startTime = SystemClock.uptimeMillis();
        AltriaXTrace.beginSection("me.ele.tabcontainer.TabContainerDowngrade");
        BaseApplication.getInstance(TabContainerDowngrade.class);
        AltriaXTrace.endSection();
        AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "me.ele.tabcontainer.TabContainerDowngrade", "N", SystemClock.uptimeMillis() - startTime + "ms"));


        startTime = SystemClock.uptimeMillis();
        AltriaXTrace.beginSection("me.ele.UserService");
        BaseApplication.getInstance(AccountFacade.class);
        AltriaXTrace.endSection();
        AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "me.ele.UserService", "N", SystemClock.uptimeMillis() - startTime + "ms"));

        startTime = SystemClock.uptimeMillis();
        AltriaXTrace.beginSection("me.ele.base.AppRuntime");
        BaseApplication.getInstance(ActivityTracker.class);
        AltriaXTrace.endSection();
        AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX","me.ele.base.AppRuntime", "N", SystemClock.uptimeMillis() - startTime + "ms"));


        startTime = SystemClock.uptimeMillis();
        AltriaXTrace.beginSection("me.ele.service.app.AddressService");
        // AddressService is fetched synchronously before the async AddressManager job is queued.
        BaseApplication.getInstance(AddressService.class);
        AltriaXTrace.endSection();
        AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "me.ele.service.app.AddressService", "N", SystemClock.uptimeMillis() - startTime + "ms"));


        // AddressManager loading is dispatched to the DAG async pool under the name
        // HomeAddressManager-ASYNC; it is not timed or logged, and doRun does not wait for it, so
        // it may still be running after this task returns.
        DAGAsyncExecutors.execute(new LaunchRunnable("HomeAddressManager-ASYNC") {
            @Override
            public void execute() {
                // This section is begun and ended inside the runnable, on whichever pool thread
                // runs it.
                AltriaXTrace.beginSection("me.ele.address.address.HomeAddressManager");
                BaseApplication.getInstance(AddressManager.class);
                AltriaXTrace.endSection();
            }
        });


        // Starts as soon as the async job is queued, possibly overlapping AddressManager loading.
        startTime = SystemClock.uptimeMillis();
        AltriaXTrace.beginSection("me.ele.application.ui.Launcher.Launcher");
        BaseApplication.getInstance(LauncherRouter.class);
        AltriaXTrace.endSection();
        AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "me.ele.application.ui.Launcher.Launcher", "N", SystemClock.uptimeMillis() - startTime + "ms"));


        startTime = SystemClock.uptimeMillis();
        AltriaXTrace.beginSection("me.ele.application.ui.splash.SplashUsecaseNew");
        BaseApplication.getInstance(SplashAdManager.class);
        AltriaXTrace.endSection();
        AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "me.ele.application.ui.splash.SplashUsecaseNew", "N", SystemClock.uptimeMillis() - startTime + "ms"));


        startTime = SystemClock.uptimeMillis();
        AltriaXTrace.beginSection("me.ele.service.launcher.link.ExternalLinkService");
        BaseApplication.getInstance(ExternalLinkService.class);
        AltriaXTrace.endSection();
        AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "me.ele.service.launcher.link.ExternalLinkService", "N", SystemClock.uptimeMillis() - startTime + "ms"));


    }
}
