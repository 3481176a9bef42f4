/*
 * Runs application startup in phases, each called at a fixed point: before and after the base
 * context is attached, before and after onCreate, then the inner create work.
 * afterAttachBaseContext works out from the process and the privacy state which path applies. It
 * stores that in shared fields (deferredInit, baseContextAttached, lifecycleInitialized,
 * interactionDone, startTime, launchStrategy), and the later phases read them back to choose
 * channel, windmill or main-process setup. performOnCreateInner is reached only on the main path
 * when the app may run. There it executes the strategy, rewrites the launch intent and reports
 * timings. Service calls are only logged, preference lookups go through AltriaXSharedPreferences,
 * and trim levels are passed to the web config.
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

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.startup.Startup;
import com.taobao.android.launcher.common.LauncherRuntime;
import com.taobao.android.launcher.schedulers.share.AltriaXSharedPreferences;
import com.taobao.monitor.impl.data.GlobalStats;
import com.taobao.monitor.impl.util.TimeUtils;
import com.taobao.tao.log.TLog;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.SplashLaunchMonitor;
import me.ele.altriax.launch.LaunchIntentModifier;
import me.ele.altriax.launch.LaunchSkipConfig;
import me.ele.altriax.launch.ProcessUtils2;
import me.ele.altriax.launcher.bootstrap.ele.ActivityLifeCycleDispatcher;
import me.ele.altriax.launcher.biz.strategy.LaunchStrategy;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.common.AltriaXLog;
import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.altriax.launcher.common.state.AltriaXLaunchState;
import me.ele.altriax.launcher.real.time.data.RealTimeReporter;
import me.ele.altriax.startup.AliPrivacyInitTask;
import me.ele.altriax.startup.HawkInitTask;
import me.ele.altriax.startup.InstantFixInitTask;
import me.ele.altriax.startup.OomMonitorInit;
import me.ele.altriax.startup.PhenixInit;
import me.ele.altriax.startup.RuntimePermissionInit;
import me.ele.altriax.strategy.AltriaXDelegate;
import me.ele.altriax.strategy.AltriaXStage;
import me.ele.altriax.tasks.FlexaInitTask;
import me.ele.altriax.tasks.LifecycleInitTask;
import me.ele.apm.trace2.AltriaXNextTracer;
import me.ele.application.ui.Launcher.PreloadPresenter;
import me.ele.base.AppCookieManager;
import me.ele.base.BaseApplication;
import me.ele.base.PrivacyProtocolStore;
import me.ele.base.deferred.DeferredTaskQueue;
import me.ele.base.launch.LaunchConfig.LaunchSettings;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.ExternalLinkStat;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.web.WebBootstrap;
import me.ele.flags.BuildFlags;
import me.ele.flags.LauncherConfigManager;
import me.ele.homepage.HomePageFragment;
import me.ele.homepage.load.HomePageImageCache;
import me.ele.launch.application.core.AbstractApplicationProxy;
import me.ele.launch.application.core.IApplicationProxy;
import me.ele.lifecycle.AppLifecycleMonitor;
import me.ele.performance.TraceCanary;
import me.ele.safemode.SafeModeManager;
import me.ele.startup2.TraceStartup;
import me.ele.wp.apfanswers.APFAnswers;

import mtopsdk.common.util.RemoteConfig;

public class MinNextApplicationProxy extends AbstractApplicationProxy {
  /**
   * Checked at the top of every method except the constructor: when AndroidInstantRuntime supports
   * it for that method's id, the call and its arguments are forwarded to it and the body below is
   * skipped.
   */
  private static transient IpChange $ipChange;
  private static final String MIN_NEXT_TAG = "MinNextApplicationProxy";

  public MinNextApplicationProxy(@NonNull ApplicationContext applicationContext, @NonNull IApplicationProxy.ActivityLifecycleRegistrar registrar) {
    super(applicationContext, registrar);
  }

  @Override
  public void beforeAttachBaseContext(Context base) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "100036")) {
      change.ipc$dispatch("100036", new Object[] { this, base });
      return;
    }
    AltriaXTrace.beginSection("MinNextApplicationProxy#beforeAttachBaseContext");
    TraceStartup.run();
    PhenixInit.debug = BuildFlags.isDebug();
    // PhenixInit is handed base directly because applicationContext.baseContext is only assigned
    // later, in afterAttachBaseContext.
    PhenixInit.getInstance(applicationContext).setContext(base).doRun();
    // Stamped after the Phenix setup, so the launch start time excludes the trace and image-loader
    // work above.
    GlobalStats.launchStartTime = TimeUtils.currentTimeMillis();
    AltriaXTrace.endSection();
  }

  @Override
  public void afterAttachBaseContext(Context base) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "100026")) {
      change.ipc$dispatch("100026", new Object[] { this, base });
      return;
    }
    AltriaXTrace.beginSection("MinNextApplicationProxy#afterAttachBaseContext");
    // The config fields are read back below: enabled becomes deferredInit and skipped becomes
    // baseContextAttached. For example, in the main process skipped is true, so
    // baseContextAttached is true and the timers and reporters start.
    LaunchSkipConfig.getInstance().enabled = BuildFlags.isDebug();
    LaunchSkipConfig.getInstance().skipped = ProcessUtils2.isMainProcess(base);
    LaunchSkipConfig.getInstance().schemeUrl = "me.ele";
    LaunchSkipConfig.getInstance().targetActivity = ProcessUtils2.getProcessName(base);
    LaunchSkipConfig.getInstance().packageName = ProcessUtils2.getPackageName(base);
    LaunchSkipConfig.getInstance().className = AppUtils2.getVersionName(base);
    AltriaXLog.v(MIN_NEXT_TAG,"attach base context: " + LaunchSkipConfig.getInstance().targetActivity);
    deferredInit = LaunchSkipConfig.getInstance().enabled;
    baseContextAttached.set(LaunchSkipConfig.getInstance().skipped);
    // startTime is taken only on the main path; it is handed to both strategy attach calls, and
    // beforeOnCreate and afterOnCreate test the same flag.
    if (baseContextAttached.get()) {
      startTime = SystemClock.uptimeMillis();
      RealTimeReporter.getInstance().onStart();
      AltriaXNextTracer.beginInteractiveSection();
    }
    // LauncherRuntime receives the values just stored in the config: the "me.ele" string as
    // mainProcess, the process name and the version name.
    LauncherRuntime.mainProcess = LaunchSkipConfig.getInstance().schemeUrl;
    LauncherRuntime.processName = LaunchSkipConfig.getInstance().targetActivity;
    LauncherRuntime.appVersion = LaunchSkipConfig.getInstance().className;
    LauncherRuntime.context = applicationContext;
    // From here applicationContext has a base context; code before this line uses the base
    // argument instead.
    applicationContext.baseContext = base;
    applicationContext.addSubApplication("AppSubApplication", "me.ele.application.AppSubApplication");
    if (baseContextAttached.get()) {
      SplashLaunchMonitor.getInstance().systemInitTime = System.currentTimeMillis();
    }
    // The strategy is chosen by its current name and attached in every process;
    // attachNeedAgreement further down is skipped when the main process returns early.
    launchStrategy = AltriaXStage.StageFactory.select(LaunchStrategy.currentStrategyName());
    launchStrategy.attach(base, applicationContext, deferredInit, baseContextAttached.get(), startTime);
    try {
      // Non-main processes are marked running and record whether they are the channel or the Wml
      // process, which afterOnCreate uses to build the matching launcher.
      if (!baseContextAttached.get()) {
        applicationContext.setRunning(true);
        lifecycleInitialized.set(ProcessUtils2.isChannelProcess(applicationContext));
        interactionDone.set(ProcessUtils2.isWmlProcess(applicationContext));
        // From API 28, WebView data directories cannot be shared between processes, so each
        // process adds its own name as a suffix.
        if (Build.VERSION.SDK_INT >= 28) {
          WebView.setDataDirectorySuffix(ProcessUtils2.getProcessName(applicationContext));
        }
      } else {
        AltriaXLaunchTime.begin("attach content");
        AltriaXDelegate.addSubApplications((BaseApplication) applicationContext);
        // The app runs only if a protocol version is stored and safe mode is not needed. The
        // delegate flag is the inverse: on a fresh install with no agreement, running is false,
        // enabled is true, and afterOnCreate pre-inits Hawk.
        applicationContext.running = PrivacyProtocolStore.hasProtocolVersion(base) && !SafeModeManager.getInstance().shouldEnterSafeMode();
        AltriaXDelegate.enabled = !applicationContext.isRunning();
        AltriaXLaunchState.getInstance().setNotRunning(!applicationContext.isRunning());
        // The home layout id is handed to the preloader and sub-applications are attached only
        // when running; otherwise the return skips attachNeedAgreement, and finally still closes
        // the trace section.
        if (applicationContext.isRunning()) {
          PreloadPresenter.getInstance().setLayoutId(HomePageFragment.getLayoutResId());
          AltriaXDelegate.attachSubApplications(applicationContext, base);
        } else {
          // main process that may not run yet: skip the agreement-dependent attach
          return;
        }
      }
    } catch (Throwable e) {
      // Any throwable from the process setup is only logged, and execution continues to
      // attachNeedAgreement.
      AltriaXLaunchTime.v(e.getMessage());
    } finally {
      AltriaXTrace.endSection();
    }
    // Reached by non-main processes, by a main process that may run, or after a caught throwable.
    launchStrategy.attachNeedAgreement(base, applicationContext, deferredInit, baseContextAttached.get(), startTime);
    AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "S", null, SystemClock.elapsedRealtime() + ""));
    AltriaXTrace.endSection();
  }

  @Override
  public void beforeOnCreate() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "100047")) {
      change.ipc$dispatch("100047", new Object[] { this });
      return;
    }
    TLog.loge("Launcher", "MinNextApplicationProxy", "onCreate");
    LogUtil2.error("AltriaX", "MinNextApplicationProxy beforeOnCreate");
    AltriaXTrace.beginSection("MinNextApplicationProxy#beforeOnCreate");
    if (this.baseContextAttached.get()) {
      // createTime is set only on the main path; afterOnCreate subtracts it only under the same
      // flag, so the reported duration never uses an unset value.
      this.createTime = SystemClock.uptimeMillis();
      OomMonitorInit.initLeakMonitor((Context) applicationContext);
    }
    AltriaXTrace.endSection();
  }

  @Override
  public void afterOnCreate() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "100032")) {
      change.ipc$dispatch("100032", new Object[] { this });
      return;
    }
    LogUtil2.error("AltriaX", "MinNextApplicationProxy afterOnCreate >>");
    // The Hawk pre-init depends on the delegate flag set in afterAttachBaseContext, which is true
    // only for a main process that may not run yet.
    if (AltriaXDelegate.enabled) {
      HawkInitTask.getInstance(applicationContext).doRun();
      AltriaXLaunchTime.v("first install, pre init hawk success");
    } else {
      AltriaXLaunchTime.v("not first install, pre init hawk fail");
    }
    // Channel and windmill setup come before the main-path check because those processes have
    // baseContextAttached false and return just below.
    if (lifecycleInitialized.get()) {
      AltriaXLaunchTime.v("channel process init >>");
      AltriaXDelegate.createChannelLauncher(applicationContext);
      AltriaXLaunchTime.v("channel process init <<");
    }
    if (interactionDone.get()) {
      AltriaXLaunchTime.v("windmill process init >>");
      AltriaXDelegate.createWindmillLauncher(applicationContext);
      AltriaXLaunchTime.v("windmill process init <<");
    }
    // Non-main processes stop here, after any channel or windmill launcher has been created.
    if (!baseContextAttached.get()) return;
    AltriaXTrace.beginSection("MinNextApplicationProxy#afterOnCreate");
    applicationContext.exit = new BaseApplication.ExitTimer();
    applicationContext.created = true;
    Startup.initialize(applicationContext, "eleme");
    // Lifecycle registration happens on the main path even when the app may not run yet; only the
    // inner create work waits on isRunning.
    initApplicationLifeCycle();
    RealTimeReporter.getInstance().onTimedEvent("ApplicationCreate",SystemClock.uptimeMillis()-createTime);
    AltriaXTrace.endSection();
    // A main process without an accepted protocol, or one entering safe mode, stops after
    // lifecycle setup.
    if (!applicationContext.isRunning()) return;
    performOnCreateInner();
    LogUtil2.error("AltriaX", "MinNextApplicationProxy afterOnCreate <<");
  }

  @Override
  public void initApplicationLifeCycle() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "100070")) {
      change.ipc$dispatch("100070", new Object[] { this });
      return;
    }
    super.initApplicationLifeCycle();
    ActivityLifeCycleDispatcher.getInstance(applicationContext).ensureLifeCycleRegistered();
    AppLifecycleMonitor.getInstance().register(applicationContext);
    LifecycleInitTask.getInstance(applicationContext).initLifecycle();
    APFAnswers.initMonitor(applicationContext);
    applicationContext.registerCountInstanceActivityLifecycleCallback();
    FlexaInitTask.getInstance(applicationContext).initDynamic();
    TraceCanary.getInstance().firstInit(applicationContext);
    UTTrackerUtil.initUTActivityLifecycleCallbacks(applicationContext);
  }

  @Override
  public SharedPreferences getSharedPreferences(String name, int mode, @NonNull AltriaXSharedPreferences.SuperSharedPreferences superSharedPreferences) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "100063")) return (SharedPreferences) change.ipc$dispatch("100063", new Object[] { this, name, mode, superSharedPreferences });
    // Hands the lookup to AltriaXSharedPreferences with the application context and the super
    // implementation supplied by the caller.
    return AltriaXSharedPreferences.getSharedPreferences(applicationContext, name, mode, superSharedPreferences);
  }

  @Override
  public void startService(Intent service) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "100093")) {
      change.ipc$dispatch("100093", new Object[] { this, service });
      return;
    }
    // Records the intent under "LaunchService" when launch timing is open; this method does no
    // other work.
    if (AltriaXLaunchTime.isOpen()) {
      AltriaXLaunchTime.v2("LaunchService", "start service", service.toString());
    }
  }

  @Override
  public void bindService(Intent service, ServiceConnection serviceConnection, int flags) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "100055")) {
      change.ipc$dispatch("100055", new Object[] { this, service, serviceConnection, flags });
      return;
    }
    // Same as startService: only the intent is recorded, and the connection and flags are not
    // used.
    if (AltriaXLaunchTime.isOpen()) {
      AltriaXLaunchTime.v2("LaunchService", "bind service", service.toString());
    }
  }

  @Override
  public void performOnCreateInner() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "100087")) {
      change.ipc$dispatch("100087", new Object[] { this });
      return;
    }
    LogUtil2.error("AltriaX", "MinNextApplicationProxy performOnCreateInner >>");
    AltriaXTrace.beginSection("MinNextApplicationProxy#performOnCreateInner");
    // Despite its name, lastTrimTime holds this method's entry time and is the start of the
    // ApplicationCreateInner measurement.
    lastTrimTime = SystemClock.uptimeMillis();
    InstantFixInitTask.getInstance(applicationContext).doRun();
    // The config flags are copied into static switches before the strategy executes, so tasks it
    // starts see them; the old-sign switch takes the inverse of isFeatureBlocked.
    HomePageImageCache.enabled = LauncherConfigManager.isPreloadHomeImage();
    AppCookieManager.delayInit = LauncherConfigManager.isFeatureAllowed();
    DeferredTaskQueue.getInstance().setAccepting(LauncherConfigManager.isPopupAllowed());
    RemoteConfig.getInstance().setDisableOldSign(!LauncherConfigManager.isFeatureBlocked());
    AliPrivacyInitTask.getInstance(applicationContext).doRun();
    RuntimePermissionInit.getInstance(applicationContext).doRun();
    // The runnable only calls notifyLaunchFinished; whether and when it runs is left to
    // LaunchGuard, which receives the stage and both flags.
    LaunchGuard.runIfMainRunning(LaunchGuard.LaunchStage.MIN_NEXT, baseContextAttached.get(), applicationContext.isRunning(), new Runnable() {
      private static transient IpChange $ipChange;

      @Override
      public void run() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100113")) {
          change.ipc$dispatch("100113", new Object[] { this });
          return;
        }
        notifyLaunchFinished();
      }
    });
    // The strategy is re-selected if afterAttachBaseContext did not assign it, for example when
    // that body was forwarded through $ipChange or threw before selection.
    if (launchStrategy == null) {
      launchStrategy = AltriaXStage.StageFactory.select(LaunchStrategy.currentStrategyName());
    }
    launchStrategy.execute(applicationContext, deferredInit, baseContextAttached.get());
    AltriaXTrace.beginSection("ExternalLinkStatUtil#init");
    ExternalLinkStat.startSession();
    ExternalLinkStat.recordExternalLink("applicationOnCreate");
    AltriaXTrace.endSection();
    AltriaXLaunchTime.v("application end");
    AltriaXTrace.beginSection("MinNextApplicationProxy#performOnCreateInner#end");
    // Plugin bundles are set up before either intent rewrite; both rewrites are skipped when the
    // strategy has no current launch context.
    LaunchIntentModifier.initPluginBundles(applicationContext);
    if (LaunchStrategy.currentLaunchContext() != null) {
      AltriaXTrace.beginSection("LaunchIntentUpdateUtils");
      LaunchIntentModifier.modifyPluginIntent(applicationContext, LaunchStrategy.currentLaunchContext().intent);
      AltriaXTrace.endSection();
    }
    AltriaXTrace.beginSection("getIsRevertSkipH5Switch");
    // Refreshed between the plugin rewrite and the launch rewrite, so the second rewrite happens
    // after the H5 skip scheme is reloaded.
    LaunchSettings.refreshH5SkipScheme(applicationContext.getBaseContext());
    AltriaXTrace.endSection();
    AltriaXLog.v(MIN_NEXT_TAG,"key_h5_skip_scheme is " + LaunchSettings.isH5SkipScheme());
    if (LaunchStrategy.currentLaunchContext() != null) {
      AltriaXTrace.beginSection("LaunchIntentUpdateUtils");
      LaunchIntentModifier.modifyLaunchIntent(applicationContext, LaunchStrategy.currentLaunchContext().intent);
      AltriaXTrace.endSection();
    } else {
      AltriaXLog.v(MIN_NEXT_TAG,"LaunchContext is null, not skip");
    }
    AltriaXTrace.beginSection("setApplicationEnd");
    RealTimeReporter.getInstance().onFinish();
    // Reports time since entry: entering at 1000 ms of uptime and reaching this line at 1250 ms
    // reports 250.
    RealTimeReporter.getInstance().onTimedEvent("ApplicationCreateInner",SystemClock.uptimeMillis()-lastTrimTime);
    AltriaXTrace.endSection();
    AltriaXLog.v(MIN_NEXT_TAG,"onCreate Finish");
    AltriaXTrace.endSection();
    AltriaXTrace.endSection();
    LogUtil2.error("AltriaX", "MinNextApplicationProxy performOnCreateInner <<");
  }

  @Override
  public void onTrimMemory(int level) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "100073")) {
      change.ipc$dispatch("100073", new Object[] { this, level });
      return;
    }
    // The trim level is passed straight to the web bootstrap config; no other work is done here.
    WebBootstrap.applyConfig(level);
  }
}
