/*
 * Coordinates app startup around one shared AltriaX launcher. identifyStrategy and
 * registerDelegateX each run their work at most once. prepare registers activity, fragment and
 * splash class names, attaches performance listeners and then calls launch, which builds Options
 * and creates the launcher through BootstrapFactory. prepare, launch and getLauncher all fill or
 * return that one static instance, while createChannelLauncher and createWindmillLauncher build
 * and start a separate launcher on every call. useMinNext caches its decision for the process, and
 * syncRuntimeConfig copies LauncherConfigManager flags into static switches of other components.
 */
package me.ele.altriax.strategy;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.alibaba.triver.TriverActivity;
import com.alibaba.triver.container.TriverMainActivity;
import com.taobao.android.launcher.common.LauncherRuntime;
import com.taobao.android.launcher.common.Options;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.ApplicationContext;
import me.ele.LauncherTasks;
import me.ele.altriax.launch.ProcessUtils2;
import me.ele.altriax.launcher.bootstrap.AltriaXLauncher;
import me.ele.altriax.launcher.bootstrap.ele.strategy.ActivityStrategy;
import me.ele.altriax.launcher.bootstrap.ele.strategy.FragmentStrategy;
import me.ele.altriax.launcher.bootstrap.AltriaXBootstrap.BootstrapFactory;
import me.ele.altriax.launcher.biz.strategy.LaunchStrategy;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.common.AltriaXLog;
import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.altriax.launcher.real.time.data.RealTimeReporter;
import me.ele.altriax.listener.PerformanceListeners;
import me.ele.altriax.strategy.min.next.MinNextSchedulerCallback;
import me.ele.android.agent.core.cell.DistributedTasks;
import me.ele.application.ui.splash.SplashActivity;
import me.ele.base.AppCookieManager;
import me.ele.base.BaseApplication;
import me.ele.base.deferred.DeferredTaskQueue;
import me.ele.base.looper.BackgroundHandler;
import me.ele.base.task.TaskCoordinator;
import me.ele.base.launcher.task.LaunchRunnable;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.SharedPreferencesUtils2;
import me.ele.component.webcontainer.view.AppUCWebActivity;
import me.ele.component.webcontainer.view2.AppUCWeb2Activity;
import me.ele.flags.LauncherConfigManager;
import me.ele.homepage.load.HomePageImageCache;
import me.ele.launch.TaskCostLogger;
import me.ele.tasks.app.RuntimeInit;

import mtopsdk.common.util.RemoteConfig;

public class AltriaXDelegate {

    public static boolean enabled;

    private static final String TAG = "AltriaXDelegateX";

    /**
     * Guards identifyStrategy so StrategyDelegate.init runs once per process: compareAndSet lets
     * only the first caller through.
     */
    private static final AtomicBoolean strategyIdentified = new AtomicBoolean(false);

    /**
     * Same once-only guard for registerDelegateX, so LauncherTasks.registerTasks is not called a
     * second time.
     */
    private static final AtomicBoolean delegateXRegistered = new AtomicBoolean(false);

    /**
     * Set by launch before the launcher is built; once it is true, later launch calls do nothing,
     * so this path creates the shared launcher at most once.
     */
    private static final AtomicBoolean prepared = new AtomicBoolean(false);

    /**
     * Written only inside the synchronized launch; volatile so that getLauncher can read it
     * without the lock and still see the assigned reference.
     */
    private static volatile AltriaXLauncher launcher;

    /**
     * Null means undecided; useMinNext fills it on its first call and returns the cached value
     * after that.
     */
    private static Boolean minNextEnabled;

    public static void identifyStrategy(@NonNull Application application) {

        // Only the caller that flips false to true does the work; later or concurrent callers
        // return at once and do not wait for it to finish.
        if (strategyIdentified.compareAndSet(false, true)) {
            AltriaXTrace.beginSection("AltriaXDelegateX#strategyIdentify");
            AltriaXLaunchTime.v("strategyIdentify >>");
            StrategyDelegate.init(application);
            AltriaXLaunchTime.v("strategyIdentify <<");
            AltriaXTrace.endSection();
        }
    }

    public static void registerDelegateX(@NonNull ApplicationContext context) {
        if (delegateXRegistered.compareAndSet(false, true)) {
            AltriaXTrace.beginSection("AltriaXDelegateX#delegateXRegister");
            AltriaXLaunchTime.v("delegateXRegister >>");
            LauncherTasks.registerTasks(context);
            AltriaXLaunchTime.v("delegateXRegister <<");
            AltriaXTrace.endSection();
        }
    }

    /**
     * Synchronized on the class, like launch, so a caller that arrives while another is preparing
     * waits and then takes the early return. Nothing here calls start on the launcher; it is only
     * created.
     */
    public static synchronized AltriaXLauncher prepare(@NonNull Application application) {

        if (launcher != null) {
            return launcher;
        }

        AltriaXTrace.beginSection("AltriaXDelegateX#prepare");
        // Registration happens before launch, so the names are already in place when the launcher
        // is built.
        registerActivityStrategies();
        registerSplashStrategies();

        // Either record in LauncherRuntime may be null, and then no listener is attached to it.
        if (LauncherRuntime.taskTimes != null) {
            LauncherRuntime.taskTimes.setPutListener(PerformanceListeners.timeListener);
        }
        if (LauncherRuntime.taskStatus != null) {
            LauncherRuntime.taskStatus.setPutListener(PerformanceListeners.statusListener);
        }

        LaunchRunnable.setTimeListener(PerformanceListeners.asyncTimeListener);
        launch(application);
        AltriaXTrace.endSection();
        return launcher;
    }

    private static void registerActivityStrategies() {
        // Names are given as strings, so a renamed or moved class is not caught at compile time,
        // unlike the container entries below, which use class.getName().
        ActivityStrategy.addLauncherActivity("me.ele.application.ui.Launcher.LauncherActivity");
        ActivityStrategy.addLauncherActivity("me.ele.application.ui.Launcher.SchemeRouteActivity");

        ActivityStrategy.addLaunchPageActivity("me.ele.application.ui.Launcher.LauncherActivity");
        ActivityStrategy.addLaunchPageActivity("me.ele.application.ui.Launcher.SchemeRouteActivity");
        ActivityStrategy.addLaunchPageActivity("com.ali.user.mobile.login.ui.UserLoginActivity");
        ActivityStrategy.addLaunchPageActivity("me.ele.havana.activity.ResultActivity");
        ActivityStrategy.addLaunchPageActivity("me.ele.application.ui.address.ChangeAddressActivity");
        ActivityStrategy.addLaunchPageActivity("me.ele.message.ui.PushGuideActivity");

        ActivityStrategy.addContainerActivity(AppUCWebActivity.class.getName());
        ActivityStrategy.addContainerActivity(AppUCWeb2Activity.class.getName());
        ActivityStrategy.addContainerActivity(TriverMainActivity.class.getName());
        ActivityStrategy.addContainerActivity(TriverActivity.class.getName());

        // FragmentStrategy gets one host activity name and the fragment class names registered
        // with it.
        FragmentStrategy.registerActivity("me.ele.application.ui.Launcher.LauncherActivity");
        FragmentStrategy.registerFragment("me.ele.homepage.HomePageFragment");
        FragmentStrategy.registerFragment("me.ele.orderlist.ui.OrderListFragment");
        FragmentStrategy.registerFragment("me.ele.account.ui.accountfragment.AccountFragment");
        FragmentStrategy.registerFragment("me.ele.account.magex.PersonalCenterMagexFragment");
        FragmentStrategy.registerFragment("me.ele.tabcontainer.container.SecondBucketFragment");
        FragmentStrategy.registerFragment("me.ele.message.ui.MessageCenterFragment");
        FragmentStrategy.registerFragment("me.ele.alsccarts.v2.CartsFragment");
    }

    private static void registerSplashStrategies() {
        // The splash flow covers SplashActivity plus exactly the six pages added as launch pages
        // in registerActivityStrategies.
        ActivityStrategy.addSplashFlowActivity(SplashActivity.class.getName());
        ActivityStrategy.addSplashFlowActivity("me.ele.application.ui.Launcher.LauncherActivity");
        ActivityStrategy.addSplashFlowActivity("me.ele.application.ui.Launcher.SchemeRouteActivity");
        ActivityStrategy.addSplashFlowActivity("com.ali.user.mobile.login.ui.UserLoginActivity");
        ActivityStrategy.addSplashFlowActivity("me.ele.havana.activity.ResultActivity");
        ActivityStrategy.addSplashFlowActivity("me.ele.application.ui.address.ChangeAddressActivity");
        ActivityStrategy.addSplashFlowActivity("me.ele.message.ui.PushGuideActivity");
    }

    public static synchronized void launch(@NonNull Application application) {
        // If launch is called directly before prepare, the launcher is made here, and prepare
        // later returns it at once without running the registrations or the listener setup.
        if (prepared.compareAndSet(false, true)) {
            Options options = buildOptions(application);
            launcher = new BootstrapFactory(application, options).create();
            AltriaXTrace.endSection();
        }
    }

    /**
     * RuntimeInit runs first; then the shared RealTimeReporter gets the background handler and the
     * coordinator executor before it is handed to TaskCostLogger, so distributed task costs go
     * through that configured reporter.
     */
    public static void initRuntime() {
        RuntimeInit.init();

        RealTimeReporter reporter = RealTimeReporter.getInstance();
        reporter.setHandler(BackgroundHandler.getHandler());
        reporter.setExecutor(TaskCoordinator.getExecutor());
        DistributedTasks.setListener(new TaskCostLogger(reporter));
    }

    public static AltriaXLauncher createChannelLauncher(@NonNull Application application) {
        return createLauncher(application, "channel process");
    }

    public static AltriaXLauncher createWindmillLauncher(@NonNull Application application) {
        return createLauncher(application, "windmill process");
    }

    /**
     * Unlike launch, each call builds a fresh launcher, starts it at once and does not store it;
     * the local variable shadows the shared field. The two log lines bracket the work with S and E
     * elapsedRealtime stamps, so S 1000 and E 1045 mean 45 ms to build and start.
     */
    private static AltriaXLauncher createLauncher(@NonNull Application application,
                                                  @NonNull String processLabel) {
        AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", processLabel, "S", "" + SystemClock.elapsedRealtime()));
        Options options = buildOptions(application);
        AltriaXLauncher launcher = new BootstrapFactory(application, options).create();
        launcher.start();
        AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", processLabel, "E", "" + SystemClock.elapsedRealtime()));
        return launcher;
    }

    /**
     * Registers eight sub-applications on the given BaseApplication, each by a key and a class
     * name string.
     */
    public static void addSubApplications(@NonNull BaseApplication application) {
        application.addSubApplication("CartSubApplication", "me.ele.cart.CartSubApplication");
        application.addSubApplication("OrderSubApplication", "me.ele.order.OrderSubApplication");
        application.addSubApplication("BookingSubApplication", "me.ele.booking.BookingSubApplication");
        application.addSubApplication("ShoppingSubApplication", "me.ele.shopping.ShoppingSubApplication");
        application.addSubApplication("EleLiveSubApplication", "me.ele.live.EleLiveSubApplication");
        application.addSubApplication("ShareSubApplication", "me.ele.share.codeword.ShareSubApplication");
        application.addSubApplication("Pops2SubApplication", "me.ele.pops2.Pops2SubApplication");
        application.addSubApplication("HavanaSubApplication", "me.ele.havana.HavanaSubApplication");
    }

    public static void attachSubApplications(@NonNull BaseApplication application,
                                             @NonNull Context base) {
        application.performSubApplicationOnAttachBaseContext(base);
    }

    /**
     * Fast path: the volatile read returns an existing launcher, and only a null launcher enters
     * the synchronized prepare, which checks it again under the lock.
     */
    public static AltriaXLauncher getLauncher(@NonNull Application application) {
        if (launcher == null) {
            prepare(application);
        }
        return launcher;
    }

    /**
     * Each call makes new Options. startTime is the wall-clock time of this call, not of process
     * start, so a launcher built later records a later start. The three process names are fixed
     * strings, while processName is read from the running process.
     */
    public static Options buildOptions(@NonNull Application application) {
        Options options = new Options();
        options.packageName = application.getPackageName();
        options.processName = ProcessUtils2.getProcessName(application);
        options.appVersion = AppUtils2.getVersionName(application);
        options.startTime = System.currentTimeMillis();
        options.mainHandler = MainHandler2.uiHandler;
        options.mainProcess = "me.ele";
        options.channelProcess = "me.ele:channel";
        options.windmillProcess = "me.ele:wml";
        options.minNextSchedulerCallBack = MinNextSchedulerCallback.getInstance();
        return options;
    }

    /**
     * The decision is taken once, from LaunchStrategy.isExternalLink at the first call: an external
     * link means false. It is then cached and persisted under "isMinNextArch". Later changes to
     * externalLink do not affect the result.
     */
    public static boolean useMinNext(@NonNull Context context) {
        if (minNextEnabled == null) {
            boolean externalLink = LaunchStrategy.isExternalLink;

            boolean useMinNext = !externalLink;
            AltriaXLog.v(TAG, "useMinNext, min: true, externalLink: " + externalLink + ", useMinNext: " + useMinNext);
            minNextEnabled = useMinNext;
            SharedPreferencesUtils2.putBoolean("isMinNextArch", useMinNext, BaseApplication.get());
        }
        return minNextEnabled;
    }

    /**
     * Each call reads the flags again and overwrites the switches, so the switches change only
     * when this method runs again.
     */
    public static void syncRuntimeConfig() {
        if (LauncherConfigManager.isLaunchFlowEnabled()) {
            LauncherConfigManager.isIdleSwitchOn();
        }

        // isNewLaunch is persisted from isCacheAllowed, so it outlives the process, unlike the
        // in-memory switches set below.
        SharedPreferencesUtils2.putBoolean("isNewLaunch", LauncherConfigManager.isCacheAllowed(), BaseApplication.get());
        HomePageImageCache.enabled = LauncherConfigManager.isPreloadHomeImage();
        AppCookieManager.delayInit = LauncherConfigManager.isFeatureAllowed();
        DeferredTaskQueue.getInstance().setAccepting(LauncherConfigManager.isPopupAllowed());
        // Negated: when isFeatureBlocked is true the call is setDisableOldSign(false); when it is
        // false, the old signature is disabled.
        RemoteConfig.getInstance().setDisableOldSign(!LauncherConfigManager.isFeatureBlocked());
    }
}
