/*
 * Requests a fixed sequence of nineteen service objects one after another and records how long
 * each request takes. In doRun, each step opens an AltriaXTrace section, performs one lookup,
 * closes the section, and then writes a verbose AltriaXLog line with a label and the elapsed
 * milliseconds. Seventeen lookups go through BaseApplication.getInstance with a class literal, and
 * two use their own static getInstance. Callers obtain one shared task object through the static
 * accessor.
 */
package me.ele.altriax.init.tasks;

import android.app.Application;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import me.ele.altriax.launcher.common.AltriaXLog;
import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.altriax.launcher.real.time.data.LaunchTask;
import me.ele.application.AppSettingManager;
import me.ele.application.AppVersionChecker;
import me.ele.application.push.DeviceTokenBinder;
import me.ele.application.ui.Launcher.LauncherRouter;
import me.ele.address.address.AddressManager;
import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.service.account.AccountFacade;
import me.ele.service.account.AvatarManager;
import me.ele.service.address.AddressService;
import me.ele.service.address.ConfigProvider2;
import me.ele.service.cart.controller.PageController;
import me.ele.service.launch.link.ExternalLinkService;
import me.ele.service.ui.ShareLauncher;
import me.ele.service.shopping.CartPromptHandler;
import me.ele.service.shopping.CartValidator;
import me.ele.service.shopping.ShoppingApi;
import me.ele.shopping.biz.ShopBiz;
import me.ele.warlock.cache.api.ComponentCacheApi;

/**
 * Warms up commonly used services, tracing and logging the time each one takes.
 */
public class PreloadServiceInitializer extends LaunchTask {
    /**
     * Null until the first getInstance call, then kept for the life of the class.
     */
    private static PreloadServiceInitializer instance;

    /**
     * Creates the task on the first call, with the name InitPreloadServiceAsync and the given
     * application. Every later call returns that same object and ignores its argument, so the task
     * keeps the application from the first call.
     */
    public static PreloadServiceInitializer getInstance(@NonNull Application application) {
        if (instance == null) {
            instance = new PreloadServiceInitializer(application, "InitPreloadServiceAsync");
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain this task. The name goes straight to
     * LaunchTask.
     */
    private PreloadServiceInitializer(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doRun() {
        // startTime is reused by every step, so it must be reset right before each section opens;
        // otherwise a logged duration would also include all earlier steps.
        long startTime;
        // uptimeMillis is monotonic and does not count deep sleep, so a wall-clock change during
        // launch cannot skew the measured time.
        startTime = SystemClock.uptimeMillis();
        // Each step keeps the same order: start time, open section, one lookup, close section,
        // log. Elapsed time is computed only when the log line is built, so it also covers the
        // endSection call.
        AltriaXTrace.beginSection("PreloadService#OrangeService");
        // The returned object is discarded, so only the lookup's own work and cost matter here.
        // Each step's trace and log label is a fixed string chosen separately from the class being
        // requested.
        BaseApplication.getInstance(ConfigProvider2.class);
        AltriaXTrace.endSection();
        // Example: with startTime 1000 and uptime 1012 when this line is built, formatLog receives
        // "12ms" as its fourth argument, and the line is logged at verbose level under tag
        // AltriaX.
        AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "OrangeService", "N", (SystemClock.uptimeMillis() - startTime) + "ms"));

        startTime = SystemClock.uptimeMillis();
        AltriaXTrace.beginSection("PreloadService#AddressService");
        BaseApplication.getInstance(AddressService.class);
        AltriaXTrace.endSection();
        AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "AddressService", "N", (SystemClock.uptimeMillis() - startTime) + "ms"));

        startTime = SystemClock.uptimeMillis();
        AltriaXTrace.beginSection("PreloadService#UserService");
        BaseApplication.getInstance(AccountFacade.class);
        AltriaXTrace.endSection();
        AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "UserService", "N", (SystemClock.uptimeMillis() - startTime) + "ms"));

        startTime = SystemClock.uptimeMillis();
        AltriaXTrace.beginSection("PreloadService#HomeAddressManager");
        BaseApplication.getInstance(AddressManager.class);
        AltriaXTrace.endSection();
        AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "HomeAddressManager", "N", (SystemClock.uptimeMillis() - startTime) + "ms"));

        startTime = SystemClock.uptimeMillis();
        AltriaXTrace.beginSection("PreloadService#HavanaUserService");
        BaseApplication.getInstance(AccountFacade.class);
        AltriaXTrace.endSection();
        AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "HavanaUserService", "N", (SystemClock.uptimeMillis() - startTime) + "ms"));

        startTime = SystemClock.uptimeMillis();
        AltriaXTrace.beginSection("PreloadService#DeviceService");
        // DeviceTokenBinder and AppVersionChecker come from their own getInstance methods, not from
        // BaseApplication.getInstance.
        DeviceTokenBinder.getInstance();
        AltriaXTrace.endSection();
        AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "DeviceService", "N", (SystemClock.uptimeMillis() - startTime) + "ms"));

        startTime = SystemClock.uptimeMillis();
        AltriaXTrace.beginSection("PreloadService#AppSettingManager");
        AppSettingManager appSettingManager = BaseApplication.getInstance(AppSettingManager.class);
        AltriaXTrace.endSection();
        AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "AppSettingManager", "N", (SystemClock.uptimeMillis() - startTime) + "ms"));

        startTime = SystemClock.uptimeMillis();
        AltriaXTrace.beginSection("PreloadService#ShakeFeedbackService");
        BaseApplication.getInstance(AvatarManager.class);
        AltriaXTrace.endSection();
        AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "ShakeFeedbackService", "N", (SystemClock.uptimeMillis() - startTime) + "ms"));

        startTime = SystemClock.uptimeMillis();
        AltriaXTrace.beginSection("PreloadService#AppRuntime");
        BaseApplication.getInstance(ActivityTracker.class);
        AltriaXTrace.endSection();
        AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "AppRuntime", "N", (SystemClock.uptimeMillis() - startTime) + "ms"));

        startTime = SystemClock.uptimeMillis();
        AltriaXTrace.beginSection("PreloadService#ShopService");
        BaseApplication.getInstance(CartPromptHandler.class);
        AltriaXTrace.endSection();
        AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "ShopService", "N", (SystemClock.uptimeMillis() - startTime) + "ms"));

        startTime = SystemClock.uptimeMillis();
        AltriaXTrace.beginSection("PreloadService#LauncherHomeService");
        BaseApplication.getInstance(PageController.class);
        AltriaXTrace.endSection();
        AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "LauncherHomeService", "N", (SystemClock.uptimeMillis() - startTime) + "ms"));

        startTime = SystemClock.uptimeMillis();
        AltriaXTrace.beginSection("PreloadService#ExternalLinkService");
        BaseApplication.getInstance(ExternalLinkService.class);
        AltriaXTrace.endSection();
        AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "ExternalLinkService", "N", (SystemClock.uptimeMillis() - startTime) + "ms"));

        startTime = SystemClock.uptimeMillis();
        AltriaXTrace.beginSection("PreloadService#UserCache");
        BaseApplication.getInstance(ComponentCacheApi.class);
        AltriaXTrace.endSection();
        AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "UserCache", "N", (SystemClock.uptimeMillis() - startTime) + "ms"));

        startTime = SystemClock.uptimeMillis();
        AltriaXTrace.beginSection("PreloadService#Launcher");
        BaseApplication.getInstance(LauncherRouter.class);
        AltriaXTrace.endSection();
        AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "Launcher", "N", (SystemClock.uptimeMillis() - startTime) + "ms"));

        startTime = SystemClock.uptimeMillis();
        AltriaXTrace.beginSection("PreloadService#LegoService");
        BaseApplication.getInstance(ShoppingApi.class);
        AltriaXTrace.endSection();
        AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "LegoService", "N", (SystemClock.uptimeMillis() - startTime) + "ms"));

        startTime = SystemClock.uptimeMillis();
        AltriaXTrace.beginSection("PreloadService#AppVersionManager");
        AppVersionChecker.getInstance();
        AltriaXTrace.endSection();
        AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "AppVersionManager", "N", (SystemClock.uptimeMillis() - startTime) + "ms"));

        startTime = SystemClock.uptimeMillis();
        AltriaXTrace.beginSection("PreloadService#ShopBiz");
        BaseApplication.getInstance(ShopBiz.class);
        AltriaXTrace.endSection();
        AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "ShopBiz", "N", (SystemClock.uptimeMillis() - startTime) + "ms"));

        startTime = SystemClock.uptimeMillis();
        AltriaXTrace.beginSection("PreloadService#PopupService");
        BaseApplication.getInstance(ShareLauncher.class);
        AltriaXTrace.endSection();
        AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "PopupService", "N", (SystemClock.uptimeMillis() - startTime) + "ms"));

        startTime = SystemClock.uptimeMillis();
        AltriaXTrace.beginSection("PreloadService#PindanService");
        // No step is wrapped in try/catch, so an exception from any lookup ends doRun at that
        // step. Services after it are not requested, and that step's log line is never written.
        BaseApplication.getInstance(CartValidator.class);
        AltriaXTrace.endSection();
        AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "PindanService", "N", (SystemClock.uptimeMillis() - startTime) + "ms"));
    }
}
