/*
 * Fetches a fixed list of nineteen components during startup, one after another on whichever
 * thread runs doTask, and times each fetch. getInstance keeps a single task named
 * "InitPreloadServiceAsync". doTask walks the list in order, wraps each fetch in an AltriaXTrace
 * section and logs its elapsed milliseconds through AltriaXLog. Most entries go through
 * BaseApplication.getInstance with a class, while DeviceTokenBinder and VersionManager use their
 * own static getInstance. The task keeps none of the fetched objects.
 */
package me.ele.altriax.init2;

import android.app.Application;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.address.address.AddressManager;
import me.ele.altriax.launcher.common.AltriaXLog;
import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.altriax.launcher.real.time.data.StartupTask;
import me.ele.application.SettingManager;
import me.ele.application.VersionManager;
import me.ele.application.push.DeviceTokenBinder;
import me.ele.application.ui.Launcher.LauncherRouter;
import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.service.account.AccountBridge;
import me.ele.service.account.AccountFacade;
import me.ele.service.account.AvatarManager;
import me.ele.service.address.AddressService;
import me.ele.service.address.ConfigStore;
import me.ele.service.cart.controller.PageController;
import me.ele.service.launch.link.ExternalLinkService;
import me.ele.service.shopping.CartPromptHandler;
import me.ele.service.shopping.CartValidator;
import me.ele.service.shopping.ShoppingApi;
import me.ele.service.ui.ShareLauncher;
import me.ele.shopping.biz.ShopBiz;
import me.ele.warlock.cache.api.ComponentCacheApi;

public class ServicePreloadTask extends StartupTask {
    private static transient IpChange $ipChange;
    private static ServicePreloadTask sInstance;

    /**
     * Creates the task only on the first call. After that it returns the same object and ignores
     * the application argument.
     */
    public static ServicePreloadTask getInstance(@NonNull Application application) {
            IpChange ipChange = $ipChange;
            // When the $ipChange hook supports this key, the cast result of ipc$dispatch is
            // returned in place of the shared instance.
            if (!AndroidInstantRuntime.support(ipChange, "84072")) {
                if (sInstance == null) {
                    sInstance = new ServicePreloadTask(application, "InitPreloadServiceAsync");
                }
                return sInstance;
            }
            return (ServicePreloadTask) ipChange.ipc$dispatch("84072", new Object[]{application});
        }

    /**
     * Because the constructor is private, getInstance is the only way to obtain an instance.
     */
    private ServicePreloadTask(@NonNull Application application, @NonNull String name) {
            super(application, name);
        }

    @Override
    public void doTask() {
            IpChange ipChange = $ipChange;
            // The return stops the preload list from also running after ipc$dispatch has handled
            // the call.
            if (AndroidInstantRuntime.support(ipChange, "84086")) {
                ipChange.ipc$dispatch("84086", new Object[]{this});
                return;
            }
            // Every entry follows the same five steps: read the start time, begin a section,
            // fetch, end the section, log. Elapsed time is computed after endSection, so it
            // includes closing the section. For example, a start of 5000 and a later read of 5012
            // log "12ms".
            long startTime1 = SystemClock.uptimeMillis();
            // Each beginSection is closed by endSection before the next entry opens its own
            // section, so the sections never nest. If a fetch throws, its endSection and log are
            // skipped and the exception leaves doTask, so no later entry is fetched.
            AltriaXTrace.beginSection("PreloadService#OrangeService");
            BaseApplication.getInstance(ConfigStore.class);
            AltriaXTrace.endSection();
            // The label passed to formatLog matches the text after "PreloadService#" in the
            // section name, so trace and log entries can be matched by that label.
            AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "OrangeService", "N", (SystemClock.uptimeMillis() - startTime1) + "ms"));
            // Labels are separate strings from the classes fetched. ConfigStore is timed under
            // OrangeService and AccountBridge under UserService, so search traces by label rather
            // than by class name.
            long startTime2 = SystemClock.uptimeMillis();
            AltriaXTrace.beginSection("PreloadService#AddressService");
            BaseApplication.getInstance(AddressService.class);
            AltriaXTrace.endSection();
            AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "AddressService", "N", (SystemClock.uptimeMillis() - startTime2) + "ms"));
            long startTime3 = SystemClock.uptimeMillis();
            AltriaXTrace.beginSection("PreloadService#UserService");
            BaseApplication.getInstance(AccountBridge.class);
            AltriaXTrace.endSection();
            AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "UserService", "N", (SystemClock.uptimeMillis() - startTime3) + "ms"));
            long startTime4 = SystemClock.uptimeMillis();
            AltriaXTrace.beginSection("PreloadService#HomeAddressManager");
            BaseApplication.getInstance(AddressManager.class);
            AltriaXTrace.endSection();
            AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "HomeAddressManager", "N", (SystemClock.uptimeMillis() - startTime4) + "ms"));
            long startTime5 = SystemClock.uptimeMillis();
            AltriaXTrace.beginSection("PreloadService#HavanaUserService");
            BaseApplication.getInstance(AccountFacade.class);
            AltriaXTrace.endSection();
            AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "HavanaUserService", "N", (SystemClock.uptimeMillis() - startTime5) + "ms"));
            long startTime6 = SystemClock.uptimeMillis();
            AltriaXTrace.beginSection("PreloadService#DeviceService");
            // This entry calls DeviceTokenBinder's own static getInstance instead of
            // BaseApplication.getInstance.
            DeviceTokenBinder.getInstance();
            AltriaXTrace.endSection();
            AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "DeviceService", "N", (SystemClock.uptimeMillis() - startTime6) + "ms"));
            long startTime7 = SystemClock.uptimeMillis();
            AltriaXTrace.beginSection("PreloadService#AppSettingManager");
            SettingManager settingManager = BaseApplication.getInstance(SettingManager.class);
            AltriaXTrace.endSection();
            AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "AppSettingManager", "N", (SystemClock.uptimeMillis() - startTime7) + "ms"));
            // Entries run strictly in listed order, so reordering them changes which components
            // are already fetched when each later one runs.
            long startTime8 = SystemClock.uptimeMillis();
            AltriaXTrace.beginSection("PreloadService#ShakeFeedbackService");
            BaseApplication.getInstance(AvatarManager.class);
            AltriaXTrace.endSection();
            AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "ShakeFeedbackService", "N", (SystemClock.uptimeMillis() - startTime8) + "ms"));
            long startTime9 = SystemClock.uptimeMillis();
            AltriaXTrace.beginSection("PreloadService#AppRuntime");
            BaseApplication.getInstance(ActivityTracker.class);
            AltriaXTrace.endSection();
            AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "AppRuntime", "N", (SystemClock.uptimeMillis() - startTime9) + "ms"));
            long startTime10 = SystemClock.uptimeMillis();
            AltriaXTrace.beginSection("PreloadService#ShopService");
            BaseApplication.getInstance(CartPromptHandler.class);
            AltriaXTrace.endSection();
            AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "ShopService", "N", (SystemClock.uptimeMillis() - startTime10) + "ms"));
            long startTime11 = SystemClock.uptimeMillis();
            AltriaXTrace.beginSection("PreloadService#LauncherHomeService");
            BaseApplication.getInstance(PageController.class);
            AltriaXTrace.endSection();
            AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "LauncherHomeService", "N", (SystemClock.uptimeMillis() - startTime11) + "ms"));
            long startTime12 = SystemClock.uptimeMillis();
            AltriaXTrace.beginSection("PreloadService#ExternalLinkService");
            BaseApplication.getInstance(ExternalLinkService.class);
            AltriaXTrace.endSection();
            AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "ExternalLinkService", "N", (SystemClock.uptimeMillis() - startTime12) + "ms"));
            long startTime13 = SystemClock.uptimeMillis();
            AltriaXTrace.beginSection("PreloadService#UserCache");
            // ComponentCacheApi is fetched under the UserCache label.
            BaseApplication.getInstance(ComponentCacheApi.class);
            AltriaXTrace.endSection();
            AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "UserCache", "N", (SystemClock.uptimeMillis() - startTime13) + "ms"));
            long startTime14 = SystemClock.uptimeMillis();
            AltriaXTrace.beginSection("PreloadService#Launcher");
            BaseApplication.getInstance(LauncherRouter.class);
            AltriaXTrace.endSection();
            AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "Launcher", "N", (SystemClock.uptimeMillis() - startTime14) + "ms"));
            long startTime15 = SystemClock.uptimeMillis();
            AltriaXTrace.beginSection("PreloadService#LegoService");
            BaseApplication.getInstance(ShoppingApi.class);
            AltriaXTrace.endSection();
            AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "LegoService", "N", (SystemClock.uptimeMillis() - startTime15) + "ms"));
            long startTime16 = SystemClock.uptimeMillis();
            AltriaXTrace.beginSection("PreloadService#AppVersionManager");
            // Like DeviceTokenBinder, VersionManager is reached through its own static accessor,
            // not through BaseApplication.
            VersionManager.getInstance();
            AltriaXTrace.endSection();
            AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "AppVersionManager", "N", (SystemClock.uptimeMillis() - startTime16) + "ms"));
            long startTime17 = SystemClock.uptimeMillis();
            AltriaXTrace.beginSection("PreloadService#ShopBiz");
            BaseApplication.getInstance(ShopBiz.class);
            AltriaXTrace.endSection();
            AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "ShopBiz", "N", (SystemClock.uptimeMillis() - startTime17) + "ms"));
            long startTime18 = SystemClock.uptimeMillis();
            AltriaXTrace.beginSection("PreloadService#PopupService");
            BaseApplication.getInstance(ShareLauncher.class);
            AltriaXTrace.endSection();
            AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "PopupService", "N", (SystemClock.uptimeMillis() - startTime18) + "ms"));
            // This is the last entry. After its log line, doTask returns and discards every
            // fetched object.
            long startTime19 = SystemClock.uptimeMillis();
            AltriaXTrace.beginSection("PreloadService#PindanService");
            BaseApplication.getInstance(CartValidator.class);
            AltriaXTrace.endSection();
            AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "PindanService", "N", (SystemClock.uptimeMillis() - startTime19) + "ms"));
        }
}
