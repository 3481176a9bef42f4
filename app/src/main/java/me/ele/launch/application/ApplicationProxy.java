/*
 * Drives application startup across the attach and create callbacks, and splits the work between
 * the main process and helper processes. afterAttachBaseContext reads process facts into
 * LaunchSkipConfig. It copies them into the shared flags baseContextAttached (main process),
 * deferredInit (debug build), lifecycleInitialized (channel process) and interactionDone (wml
 * process), and picks and preloads launchStrategy. beforeOnCreate, afterOnCreate and
 * performOnCreateInner all read those flags, so they depend on the attach step having run first.
 * Each overriding method first offers its call to the IpChange dispatcher and skips its own body
 * when the dispatcher takes it.
 */
package me.ele.launch.application;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.alibaba.wireless.aliprivacyext.AliPrivacy;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.startup.Startup;
import com.taobao.android.launcher.common.LauncherRuntime;
import com.taobao.android.launcher.schedulers.share.AltriaXSharedPreferences;
import com.taobao.tao.log.TLog;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.SplashLaunchMonitor;
import me.ele.altriax.launch.GcInfoLogger;
import me.ele.altriax.launch.LaunchIntentModifier;
import me.ele.altriax.launch.LaunchSkipConfig;
import me.ele.altriax.launch.ProcessUtils2;
import me.ele.altriax.launcher.biz.strategy.LaunchStrategy;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.common.AltriaXLog;
import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.altriax.launcher.common.state.AltriaXLaunchState;
import me.ele.altriax.launcher.real.time.data.RealTimeReporter;
import me.ele.altriax.startup.CodeCoverDebugInitTask;
import me.ele.altriax.startup.HawkInitTask;
import me.ele.altriax.startup.HostInitTask;
import me.ele.altriax.startup.InstantFixInitTask;
import me.ele.altriax.startup.OomMonitorInit;
import me.ele.altriax.strategy.AltriaXDelegate;
import me.ele.altriax.strategy.AltriaXStage;
import me.ele.altriax.tasks.FlexaInitTask;
import me.ele.application.ui.Launcher.LauncherActivity;
import me.ele.application.ui.Launcher.PreloadPresenter;
import me.ele.base.AppCookieManager;
import me.ele.base.BaseApplication;
import me.ele.base.PrivacyProtocolStore;
import me.ele.base.agoo.OrderObserver;
import me.ele.base.deferred.DeferredTaskQueue;
import me.ele.base.launch.LaunchConfig;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.ExternalLinkStat;
import me.ele.component.web.WebBootstrap;
import me.ele.flags.BuildFlags;
import me.ele.flags.LauncherConfigManager;
import me.ele.homepage.HomePageFragment;
import me.ele.homepage.load.HomePageImageCache;
import me.ele.lifecycle.AppLifecycleMonitor;
import me.ele.launch.application.core.AbstractApplicationProxy;
import me.ele.launch.application.core.IApplicationProxy;
import me.ele.performance.TraceCanary;
import me.ele.runtimepermission.PermissionInitializer;
import me.ele.safemode.SafeModeManager;
import me.ele.startup.OkProviderInit;
import me.ele.startup2.RegistryCentralSwitchTask;
import me.ele.wp.apfanswers.APFAnswers;

import mtopsdk.common.util.RemoteConfig;

public class ApplicationProxy extends AbstractApplicationProxy {
    /**
     * Dispatcher checked at the top of each method; when AndroidInstantRuntime.support accepts it
     * for that method's key, the call and its arguments go to ipc$dispatch instead of the body.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "ApplicationProxy";

    /**
     * Only forwards both arguments to AbstractApplicationProxy; no startup work happens until the
     * attach callbacks.
     */
    public ApplicationProxy(@NonNull ApplicationContext applicationContext, @NonNull IApplicationProxy.ActivityLifecycleRegistrar lifecycleRegister) {
        super(applicationContext, lifecycleRegister);
    }

    /**
     * Sets up all per-process state that the later callbacks read. It fills LaunchSkipConfig,
     * mirrors two of its fields into deferredInit and baseContextAttached, and publishes values to
     * LauncherRuntime. It then runs the host and provider tasks and chooses and preloads the
     * strategy. Finally it branches: a non-main process is marked running and classified, while
     * the main process decides running from privacy and safe-mode state.
     */
    @Override
    public void afterAttachBaseContext(Context base) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100025")) {
            ipChange.ipc$dispatch("100025", new Object[]{this, base});
            return;
        }
        AltriaXTrace.beginSection("ApplicationProxy#afterAttachBaseContext");
        // enabled follows the debug build flag and skipped holds whether base belongs to the main
        // process; these become deferredInit and baseContextAttached below, so every main-process
        // check in this class traces back to skipped.
        LaunchSkipConfig.getInstance().enabled = BuildFlags.isDebug();
        LaunchSkipConfig.getInstance().skipped = ProcessUtils2.isMainProcess(base);
        LaunchSkipConfig.getInstance().schemeUrl = "me.ele";
        LaunchSkipConfig.getInstance().targetActivity = ProcessUtils2.getProcessName(base);
        LaunchSkipConfig.getInstance().packageName = ProcessUtils2.getPackageName(base);
        LaunchSkipConfig.getInstance().className = AppUtils2.getVersionName(base);
        LogUtil2.error(TAG, "attach base context: " + LaunchSkipConfig.getInstance().targetActivity);
        this.deferredInit = LaunchSkipConfig.getInstance().enabled;
        this.baseContextAttached.set(LaunchSkipConfig.getInstance().skipped);
        // Main-process timing starts here; startTime is the base of the ApplicationAttach duration
        // reported at the end of this method.
        if (this.baseContextAttached.get()) {
            this.startTime = SystemClock.uptimeMillis();
            RealTimeReporter.getInstance().onStart();
        }
        // LauncherRuntime receives copies of the config values, so these assignments must come
        // after the config is filled above.
        LauncherRuntime.mainProcess = LaunchSkipConfig.getInstance().schemeUrl;
        LauncherRuntime.processName = LaunchSkipConfig.getInstance().targetActivity;
        LauncherRuntime.appVersion = LaunchSkipConfig.getInstance().className;
        AltriaXTrace.endSection();
        // baseContext is set before any of the tasks below receive applicationContext.
        this.applicationContext.baseContext = base;
        this.applicationContext.addSubApplication("AppSubApplication", "me.ele.application.AppSubApplication");
        if (this.baseContextAttached.get()) {
            SplashLaunchMonitor.getInstance().systemInitTime = System.currentTimeMillis();
        }
        CodeCoverDebugInitTask.getInstance(this.applicationContext).execute();
        // setUseRealHost receives deferredInit, which holds the debug-build flag, so a release
        // build passes false.
        HostInitTask.getInstance(this.applicationContext).setUseRealHost(this.deferredInit).execute();
        OkProviderInit.initOkProvider(this.applicationContext);
        RegistryCentralSwitchTask.enableRegistryCentral();
        LauncherRuntime.context = this.applicationContext;
        // The strategy chosen here is kept in launchStrategy and reused by performOnCreateInner,
        // which selects again only if it is still null.
        this.launchStrategy = AltriaXStage.StageFactory.select(LaunchStrategy.getStrategy());
        this.launchStrategy.preload(this.applicationContext, this.deferredInit);
        AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "S", null, SystemClock.elapsedRealtime() + ""));
        try {
            if (!this.baseContextAttached.get()) {
                this.applicationContext.setRunning(true);
                this.lifecycleInitialized.set(ProcessUtils2.isChannelProcess(this.applicationContext));
                this.interactionDone.set(ProcessUtils2.isWmlProcess(this.applicationContext));
                // From API 28 Android does not allow WebView to share one data directory between
                // processes, so each non-main process gets its own process name as a suffix; this
                // has to happen before the process first uses WebView.
                if (Build.VERSION.SDK_INT >= 28) {
                    WebView.setDataDirectorySuffix(ProcessUtils2.getProcessName(this.applicationContext));
                }
            } else {
                AltriaXLaunchTime.begin("attach content");
                AltriaXDelegate.addSubApplications((BaseApplication) this.applicationContext);
                // running is true only when a privacy protocol version is stored and safe mode is
                // not requested; for example, an install with no stored version gives running
                // false, AltriaXDelegate.enabled true and first install recorded as true.
                this.applicationContext.running = PrivacyProtocolStore.hasProtocolVersion(base) && !SafeModeManager.getInstance().shouldEnterSafeMode();
                AltriaXDelegate.enabled = !this.applicationContext.isRunning();
                AltriaXLaunchState.getInstance().setFirstInstall(AltriaXDelegate.enabled);
                if (this.applicationContext.isRunning()) {
                    PreloadPresenter.getInstance().setLayoutId(HomePageFragment.getLayoutResId());
                    AltriaXDelegate.attachSubApplications(this.applicationContext, base);
                } else {
                    // main process that is not running skips the attach timing below
                    return;
                }
            }
        } catch (Throwable e) {
            // Any throwable from either branch is logged by its message only and startup
            // continues; the finally block still runs when the early return above is taken.
            AltriaXLaunchTime.v(e.getMessage());
        } finally {
            AltriaXTrace.endSection();
        }
        // Reached only when the try block did not return, so in the main process the GC snapshot
        // and the ApplicationAttach duration are recorded only when it is running.
        if (this.baseContextAttached.get()) {
            GcInfoLogger.logGcInfo("after attachBaseContext");
            RealTimeReporter.getInstance().onTimedEvent("ApplicationAttach", SystemClock.uptimeMillis() - this.startTime);
        }
    }

    /**
     * Has no body beyond the dispatcher check, so when the dispatcher is not taken the call does
     * nothing.
     */
    @Override
    public void beforeAttachBaseContext(Context base) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100043")) {
            ipChange.ipc$dispatch("100043", new Object[]{this, base});
        }
    }

    /**
     * Reads baseContextAttached, so it relies on afterAttachBaseContext having run; only the main
     * process records createTime, the base of the ApplicationCreate duration, and starts the leak
     * monitor.
     */
    @Override
    public void beforeOnCreate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100056")) {
            ipChange.ipc$dispatch("100056", new Object[]{this});
            return;
        }
        TLog.loge("Launcher", TAG, "ApplicationContext onCreate");
        AltriaXTrace.beginSection("ApplicationProxy#beforeOnCreate");
        if (this.baseContextAttached.get()) {
            this.createTime = SystemClock.uptimeMillis();
            OomMonitorInit.initLeakMonitor((Context) this.applicationContext);
        }
        AltriaXTrace.endSection();
    }

    @Override
    public void afterOnCreate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100035")) {
            ipChange.ipc$dispatch("100035", new Object[]{this});
            return;
        }
        // AltriaXDelegate.enabled was set in afterAttachBaseContext to the opposite of running, so
        // in the main process Hawk is pre-initialized here only when it is not running.
        if (AltriaXDelegate.enabled) {
            HawkInitTask.getInstance(this.applicationContext).execute();
            AltriaXLaunchTime.v("first install, pre init hawk success");
        } else {
            AltriaXLaunchTime.v("not first install, pre init hawk fail");
        }
        // lifecycleInitialized and interactionDone hold the channel and wml process checks; both
        // blocks come before the main-process return below, so helper processes get their
        // launchers here and go no further.
        if (this.lifecycleInitialized.get()) {
            AltriaXLaunchTime.v("channel process init >>");
            AltriaXDelegate.createChannelLauncher(this.applicationContext);
            AltriaXLaunchTime.v("channel process init <<");
        }
        if (this.interactionDone.get()) {
            AltriaXLaunchTime.v("windmill process init >>");
            AltriaXDelegate.createWindmillLauncher(this.applicationContext);
            AltriaXLaunchTime.v("windmill process init <<");
        }
        if (!this.baseContextAttached.get()) {
            return;
        }
        AltriaXTrace.beginSection("ApplicationProxy#afterOnCreate");
        // Everything from here on runs in the main process, whether or not it is running.
        this.applicationContext.exit = new BaseApplication.ExitTimer();
        this.applicationContext.created = true;
        Startup.initialize(this.applicationContext, "eleme");
        AppLifecycleMonitor.getInstance().register(this.applicationContext);
        APFAnswers.initMonitor(this.applicationContext);
        this.lifecycleCallback.registerCountInstanceActivityLifecycleCallback();
        FlexaInitTask.getInstance(this.applicationContext).initDynamic();
        if (this.baseContextAttached.get()) {
            TraceCanary.getInstance().firstInit(this.applicationContext);
            RealTimeReporter.getInstance().onTimedEvent("ApplicationCreate", SystemClock.uptimeMillis() - this.createTime);
        }
        AltriaXTrace.endSection();
        // A main process that is not running stops here, so this path skips performOnCreateInner
        // with its privacy init and strategy execution.
        if (!this.applicationContext.isRunning()) {
            return;
        }
        performOnCreateInner();
    }

    /**
     * Returns the result of prefs.getSuperSharedPreferences bound to applicationContext, with name
     * and mode passed through unchanged.
     */
    @Override
    public SharedPreferences getSharedPreferences(String name, int mode, @NonNull AltriaXSharedPreferences.SuperSharedPreferences prefs) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "100077") ? (SharedPreferences) ipChange.ipc$dispatch("100077", new Object[]{this, name, Integer.valueOf(mode), prefs}) : prefs.getSuperSharedPreferences(this.applicationContext, name, mode);
    }

    /**
     * Records the intent through AltriaXLaunchTime.v2 only when its logging is open; the body
     * itself starts no service.
     */
    @Override
    public void startService(Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100105")) {
            ipChange.ipc$dispatch("100105", new Object[]{this, intent});
        } else if (AltriaXLaunchTime.isOpen()) {
            AltriaXLaunchTime.v2("LaunchService", "start service", intent.toString());
        }
    }

    /**
     * Likewise only logs the intent; connection and flags are used only on the dispatcher path.
     */
    @Override
    public void bindService(Intent intent, ServiceConnection connection, int flags) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100064")) {
            ipChange.ipc$dispatch("100064", new Object[]{this, intent, connection, Integer.valueOf(flags)});
        } else if (AltriaXLaunchTime.isOpen()) {
            AltriaXLaunchTime.v2("LaunchService", "bind service", intent.toString());
        }
    }

    /**
     * Checks baseContextAttached itself, so the main-only steps stay guarded whoever calls it. It
     * applies LauncherConfigManager switches, initializes privacy and permissions, and routes
     * notifyLaunchFinished through LaunchGuard. It then executes the strategy and, for the main
     * process, adjusts launch intents and reports ApplicationCreateInner.
     */
    @Override
    public void performOnCreateInner() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100100")) {
            ipChange.ipc$dispatch("100100", new Object[]{this});
            return;
        }
        if (this.baseContextAttached.get()) {
            // lastTrimTime is the start point of the ApplicationCreateInner duration reported at
            // the end of this method.
            this.lastTrimTime = SystemClock.uptimeMillis();
            HomePageImageCache.enabled = LauncherConfigManager.isPreloadHomeImage();
            AppCookieManager.delayInit = LauncherConfigManager.isFeatureAllowed();
            DeferredTaskQueue.getInstance().setAccepting(LauncherConfigManager.isPopupAllowed());
            // setDisableOldSign gets the negation of isFeatureBlocked, so a blocked feature leaves
            // the old sign enabled.
            RemoteConfig.getInstance().setDisableOldSign(!LauncherConfigManager.isFeatureBlocked());
        }
        AltriaXTrace.beginSection("ApplicationProxy#performOnCreateInner");
        InstantFixInitTask.getInstance(this.applicationContext).execute();
        // Wall-clock timestamps around each init give the costs written to the error log; for
        // example, a 40 ms AliPrivacy init logs "AliPrivacy init cost 40".
        long ts = System.currentTimeMillis();
        AliPrivacy.init(this.applicationContext);
        LogUtil2.error(TAG, "AliPrivacy init cost " + (System.currentTimeMillis() - ts));
        long ts2 = System.currentTimeMillis();
        PermissionInitializer.init(this.applicationContext, 1145);
        LogUtil2.error(TAG, "AliPrivacy code init cost " + (System.currentTimeMillis() - ts2));
        // Whether notifyLaunchFinished runs is left to LaunchGuard, which receives the NORMAL
        // stage, the main-process flag and the running flag.
        LaunchGuard.runIfMainRunning(LaunchGuard.LaunchStage.NORMAL, this.baseContextAttached.get(), this.applicationContext.isRunning(), new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "100119")) {
                    ipChange2.ipc$dispatch("100119", new Object[]{this});
                } else {
                    ApplicationProxy.this.notifyLaunchFinished();
                }
            }
        });
        // launchStrategy is normally set in afterAttachBaseContext; selecting it again from
        // LaunchStrategy.getStrategy keeps execute from being called on null.
        if (this.launchStrategy == null) {
            this.launchStrategy = AltriaXStage.StageFactory.select(LaunchStrategy.getStrategy());
        }
        // execute receives deferredInit and the main-process flag, so the strategy can tell debug
        // builds and helper processes apart.
        this.launchStrategy.execute(this.applicationContext, this.deferredInit, this.baseContextAttached.get());
        ExternalLinkStat.startSession();
        ExternalLinkStat.recordExternalLink("applicationOnCreate");
        AltriaXLaunchTime.v("application end");
        if (this.baseContextAttached.get()) {
            LaunchIntentModifier.initPluginBundles(this.applicationContext);
            // getLaunchContext is checked before each use. Without one, neither the plugin intent nor
            // the launch intent is modified.
            if (LaunchStrategy.getLaunchContext() != null) {
                LaunchIntentModifier.modifyPluginIntent(this.applicationContext, LaunchStrategy.getLaunchContext().intent);
            }
            OrderObserver.getInstance().registerReceiver();
            // The H5 skip setting is refreshed from the base context before it is logged and
            // before modifyLaunchIntent runs.
            LaunchConfig.LaunchSettings.refreshH5SkipScheme(this.applicationContext.getBaseContext());
            LogUtil2.error(TAG, "key_h5_skip_scheme is " + LaunchConfig.LaunchSettings.isH5SkipScheme());
            if (LaunchStrategy.getLaunchContext() != null) {
                LaunchIntentModifier.modifyLaunchIntent(this.applicationContext, LaunchStrategy.getLaunchContext().intent);
            } else {
                LogUtil2.error(TAG, "LaunchContext is null,not skip");
            }
            LauncherActivity.isPreloadHomeXml = LauncherConfigManager.isPreloadHomeXml();
            // RealTimeReporter was started with onStart in afterAttachBaseContext under the same
            // main-process condition; onFinish comes before the last timed event is reported.
            RealTimeReporter.getInstance().onFinish();
            RealTimeReporter.getInstance().onTimedEvent("ApplicationCreateInner", SystemClock.uptimeMillis() - this.lastTrimTime);
            LogUtil2.error(TAG, "onCreate Finish");
        }
        AltriaXTrace.endSection();
    }

    @Override
    public void onTrimMemory(int level) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100092")) {
            ipChange.ipc$dispatch("100092", new Object[]{this, Integer.valueOf(level)});
        } else {
            // level is passed straight to WebBootstrap.applyConfig.
            WebBootstrap.applyConfig(level);
        }
    }
}
