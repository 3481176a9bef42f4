/*
 * Startup task that fetches nineteen services one after another on the thread that calls doTask,
 * so they exist before later code needs them. Eighteen come from BaseApplication.getInstance with
 * a service class, and one comes from PushTokenManager.getInstance. Every step uses the same
 * pattern: read SystemClock.uptimeMillis, open a trace section named "PreloadService#" plus a
 * label, do the lookup, close the trace, then log the label and the elapsed milliseconds through
 * AltriaLog. getInstance returns one lazily created instance named
 * StartupTaskNames.initPreloadServiceAsync.
 */
package me.ele.altriax.startup.init.primary;

import android.app.Application;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.altriax.launcher.log.AltriaLog;
import me.ele.altriax.launcher.log.TraceUtil;
import me.ele.altriax.launcher.real.time.data.TimedTask;
import me.ele.altriax.startup.StartupTaskNames;
import me.ele.application.SettingsManager;
import me.ele.application.VersionManager;
import me.ele.application.push.PushTokenManager;
import me.ele.application.ui.Launcher.LaunchDispatcher;
import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.service.account.AccountFacade;
import me.ele.service.account.AccountProxy;
import me.ele.service.account.AvatarProvider;
import me.ele.service.address.AddressManager;
import me.ele.service.address.ConfigStore;
import me.ele.service.external.ExternalLinkController;
import me.ele.service.page.PageLoader;
import me.ele.service.share.ShareLauncher;
import me.ele.service.shopping.CartActivityHandler;
import me.ele.service.shopping.ShoppingActions;
import me.ele.service.shopping.ShoppingDataSource;
import me.ele.shopping.biz.ShopBizService;
import me.ele.warlock.cache.api.SecondaryCacheService;

public class PreloadServiceTask extends TimedTask {
    private static transient IpChange $ipChange;
    /**
     * The only instance, created by the first getInstance call; later calls ignore their
     * application argument.
     */
    private static PreloadServiceTask instance;

    static {
        ReportUtil.addClassCallTime(-193476406);
    }

    /**
     * If a hot patch supports this key, it returns the instance instead; otherwise the singleton
     * is built on first use.
     */
    public static PreloadServiceTask getInstance(@NonNull Application application) {
        // hot-patch dispatch, used when a patch is installed
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "108406")) {
            return (PreloadServiceTask) change.ipc$dispatch("108406", new Object[]{application});
        }
        if (instance == null) {
            instance = new PreloadServiceTask(application, StartupTaskNames.initPreloadServiceAsync);
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain this task, unlike the other tasks here,
     * whose constructors are public.
     */
    private PreloadServiceTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doTask() {
        IpChange change = $ipChange;
        // A patched doTask skips every preload step below.
        if (AndroidInstantRuntime.support(change, "108414")) {
            change.ipc$dispatch("108414", new Object[]{this});
            return;
        }
        // Each step takes a fresh start time, so a logged duration covers only that step's lookup
        // and not the steps before it. The steps run strictly in the listed order. If a lookup
        // throws, doTask stops there and the services after it are not fetched.
        long uptimeMillis = SystemClock.uptimeMillis();
        // The trace name and the log label in each step share the same label, and labels do not
        // always match the class fetched: "OrangeService" fetches ConfigStore. Tie a log line to a
        // class by reading the step, not by its label.
        TraceUtil.beginTrace("PreloadService#OrangeService");
        // The returned object is dropped; this step only performs the lookup.
        BaseApplication.getInstance(ConfigStore.class);
        TraceUtil.endTrace();
        // The duration is concatenated with "ms". For example, a start of 1200 and an end of 1235
        // give "35ms". The other formatLine arguments are fixed strings, the same in every step.
        AltriaLog.logLine("AltriaX", AltriaLog.formatLine("AltriaX", "OrangeService", "N", (SystemClock.uptimeMillis() - uptimeMillis) + "ms"));
        long uptimeMillis2 = SystemClock.uptimeMillis();
        TraceUtil.beginTrace("PreloadService#AddressService");
        // This AddressManager is the imported me.ele.service.address type.
        BaseApplication.getInstance(AddressManager.class);
        TraceUtil.endTrace();
        AltriaLog.logLine("AltriaX", AltriaLog.formatLine("AltriaX", "AddressService", "N", (SystemClock.uptimeMillis() - uptimeMillis2) + "ms"));
        long uptimeMillis3 = SystemClock.uptimeMillis();
        TraceUtil.beginTrace("PreloadService#UserService");
        BaseApplication.getInstance(AccountFacade.class);
        TraceUtil.endTrace();
        AltriaLog.logLine("AltriaX", AltriaLog.formatLine("AltriaX", "UserService", "N", (SystemClock.uptimeMillis() - uptimeMillis3) + "ms"));
        long uptimeMillis4 = SystemClock.uptimeMillis();
        TraceUtil.beginTrace("PreloadService#HomeAddressManager");
        // The fully qualified name is needed because the simple name AddressManager already refers
        // to the imported service type fetched two steps earlier.
        BaseApplication.getInstance(me.ele.address.address.AddressManager.class);
        TraceUtil.endTrace();
        AltriaLog.logLine("AltriaX", AltriaLog.formatLine("AltriaX", "HomeAddressManager", "N", (SystemClock.uptimeMillis() - uptimeMillis4) + "ms"));
        long uptimeMillis5 = SystemClock.uptimeMillis();
        TraceUtil.beginTrace("PreloadService#HavanaUserService");
        BaseApplication.getInstance(AccountProxy.class);
        TraceUtil.endTrace();
        AltriaLog.logLine("AltriaX", AltriaLog.formatLine("AltriaX", "HavanaUserService", "N", (SystemClock.uptimeMillis() - uptimeMillis5) + "ms"));
        long uptimeMillis6 = SystemClock.uptimeMillis();
        TraceUtil.beginTrace("PreloadService#DeviceService");
        // This is the only step that does not go through BaseApplication.getInstance; it calls
        // PushTokenManager's own static getInstance.
        PushTokenManager.getInstance();
        TraceUtil.endTrace();
        AltriaLog.logLine("AltriaX", AltriaLog.formatLine("AltriaX", "DeviceService", "N", (SystemClock.uptimeMillis() - uptimeMillis6) + "ms"));
        long uptimeMillis7 = SystemClock.uptimeMillis();
        TraceUtil.beginTrace("PreloadService#AppSettingManager");
        // Apart from keeping the result in a local, this step is the same as the others.
        SettingsManager appSettingManager = BaseApplication.getInstance(SettingsManager.class);
        TraceUtil.endTrace();
        AltriaLog.logLine("AltriaX", AltriaLog.formatLine("AltriaX", "AppSettingManager", "N", (SystemClock.uptimeMillis() - uptimeMillis7) + "ms"));
        long uptimeMillis8 = SystemClock.uptimeMillis();
        TraceUtil.beginTrace("PreloadService#ShakeFeedbackService");
        BaseApplication.getInstance(AvatarProvider.class);
        TraceUtil.endTrace();
        AltriaLog.logLine("AltriaX", AltriaLog.formatLine("AltriaX", "ShakeFeedbackService", "N", (SystemClock.uptimeMillis() - uptimeMillis8) + "ms"));
        long uptimeMillis9 = SystemClock.uptimeMillis();
        TraceUtil.beginTrace("PreloadService#AppRuntime");
        BaseApplication.getInstance(ActivityTracker.class);
        TraceUtil.endTrace();
        AltriaLog.logLine("AltriaX", AltriaLog.formatLine("AltriaX", "AppRuntime", "N", (SystemClock.uptimeMillis() - uptimeMillis9) + "ms"));
        long uptimeMillis10 = SystemClock.uptimeMillis();
        TraceUtil.beginTrace("PreloadService#ShopService");
        BaseApplication.getInstance(CartActivityHandler.class);
        TraceUtil.endTrace();
        AltriaLog.logLine("AltriaX", AltriaLog.formatLine("AltriaX", "ShopService", "N", (SystemClock.uptimeMillis() - uptimeMillis10) + "ms"));
        long uptimeMillis11 = SystemClock.uptimeMillis();
        TraceUtil.beginTrace("PreloadService#LauncherHomeService");
        BaseApplication.getInstance(PageLoader.class);
        TraceUtil.endTrace();
        AltriaLog.logLine("AltriaX", AltriaLog.formatLine("AltriaX", "LauncherHomeService", "N", (SystemClock.uptimeMillis() - uptimeMillis11) + "ms"));
        long uptimeMillis12 = SystemClock.uptimeMillis();
        TraceUtil.beginTrace("PreloadService#ExternalLinkService");
        BaseApplication.getInstance(ExternalLinkController.class);
        TraceUtil.endTrace();
        AltriaLog.logLine("AltriaX", AltriaLog.formatLine("AltriaX", "ExternalLinkService", "N", (SystemClock.uptimeMillis() - uptimeMillis12) + "ms"));
        long uptimeMillis13 = SystemClock.uptimeMillis();
        TraceUtil.beginTrace("PreloadService#UserCache");
        BaseApplication.getInstance(SecondaryCacheService.class);
        TraceUtil.endTrace();
        AltriaLog.logLine("AltriaX", AltriaLog.formatLine("AltriaX", "UserCache", "N", (SystemClock.uptimeMillis() - uptimeMillis13) + "ms"));
        long uptimeMillis14 = SystemClock.uptimeMillis();
        TraceUtil.beginTrace("PreloadService#Launcher");
        // Like the other steps, LaunchDispatcher is requested by class; the step does not start
        // anything itself.
        BaseApplication.getInstance(LaunchDispatcher.class);
        TraceUtil.endTrace();
        AltriaLog.logLine("AltriaX", AltriaLog.formatLine("AltriaX", "Launcher", "N", (SystemClock.uptimeMillis() - uptimeMillis14) + "ms"));
        long uptimeMillis15 = SystemClock.uptimeMillis();
        TraceUtil.beginTrace("PreloadService#LegoService");
        BaseApplication.getInstance(ShoppingDataSource.class);
        TraceUtil.endTrace();
        AltriaLog.logLine("AltriaX", AltriaLog.formatLine("AltriaX", "LegoService", "N", (SystemClock.uptimeMillis() - uptimeMillis15) + "ms"));
        long uptimeMillis16 = SystemClock.uptimeMillis();
        TraceUtil.beginTrace("PreloadService#AppVersionManager");
        BaseApplication.getInstance(VersionManager.class);
        TraceUtil.endTrace();
        AltriaLog.logLine("AltriaX", AltriaLog.formatLine("AltriaX", "AppVersionManager", "N", (SystemClock.uptimeMillis() - uptimeMillis16) + "ms"));
        long uptimeMillis17 = SystemClock.uptimeMillis();
        TraceUtil.beginTrace("PreloadService#ShopBiz");
        BaseApplication.getInstance(ShopBizService.class);
        TraceUtil.endTrace();
        AltriaLog.logLine("AltriaX", AltriaLog.formatLine("AltriaX", "ShopBiz", "N", (SystemClock.uptimeMillis() - uptimeMillis17) + "ms"));
        long uptimeMillis18 = SystemClock.uptimeMillis();
        TraceUtil.beginTrace("PreloadService#PopupService");
        BaseApplication.getInstance(ShareLauncher.class);
        TraceUtil.endTrace();
        AltriaLog.logLine("AltriaX", AltriaLog.formatLine("AltriaX", "PopupService", "N", (SystemClock.uptimeMillis() - uptimeMillis18) + "ms"));
        long uptimeMillis19 = SystemClock.uptimeMillis();
        TraceUtil.beginTrace("PreloadService#PindanService");
        // The last step; doTask then returns without logging a total, so the full cost is the sum
        // of the nineteen logged durations plus the logging time between steps.
        BaseApplication.getInstance(ShoppingActions.class);
        TraceUtil.endTrace();
        AltriaLog.logLine("AltriaX", AltriaLog.formatLine("AltriaX", "PindanService", "N", (SystemClock.uptimeMillis() - uptimeMillis19) + "ms"));
    }
}
