/*
 * Wires the app's startup. It puts the Application into the launcher runtime and registers the
 * business strategies that pick which task chain runs, registers delegate tasks, and builds and
 * caches the main-process Launcher after filling activity and fragment filter lists and hooking up
 * real-time task data publishers. Channel and windmill processes instead get a fresh Launcher that
 * is created and launched at once, with start and end timestamps logged around it. All of these
 * paths share buildOptions, which fixes the package name and the three process names. Because the
 * main-process Launcher sits in a static field, b and e return the same instance after the first
 * build.
 */
package me.ele.altriax.startup2;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.alibaba.triver.TriverActivity;
import com.alibaba.triver.container.TriverMainActivity;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.launcher.common.LauncherRuntime;
import com.taobao.android.launcher.common.Options;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.ApplicationContext;
import me.ele.TaskRegistrar;
import me.ele.altriax.appinfo.ProcessInfo;
import me.ele.altriax.launcher.biz.strategy.BizStrategyInit;
import me.ele.altriax.launcher.bootstrap.Launcher;
import me.ele.altriax.launcher.bootstrap.ele.strategy.FilterLists;
import me.ele.altriax.launcher.bootstrap.ele.strategy.FragmentStrategy;
import me.ele.altriax.launcher.bootstrap.LauncherFactory;
import me.ele.altriax.launcher.log.AltriaLog;
import me.ele.altriax.launcher.log.LaunchTimeLog;
import me.ele.altriax.launcher.real.time.data.RealTimeDataManager;
import me.ele.altriax.monitor2.RealTimeDataRegistry;
import me.ele.altriax.strategy.HomeTabStrategy;
import me.ele.altriax.strategy.LandingStrategy;
import me.ele.altriax.strategy.MiniAppStrategy;
import me.ele.altriax.strategy.WebStrategy;
import me.ele.android.agent.core.cell.DistributedTasks;
import me.ele.base.BaseApplication;
import me.ele.base.debug.TaskExecutor2;
import me.ele.base.launch3.LaunchTask;
import me.ele.base.thread.MainPoster;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.MainHandler;
import me.ele.bootstrap.AppInitTask;
import me.ele.component.webcontainer.view.AppUCWebActivity;
import me.ele.component.webcontainer.view2.AppUCWeb2Activity;
import me.ele.launcher2.DistributedTasksCostListener;

public class AltriaXBootstrap {

    /**
     * Dispatch target checked at the top of every method; when AndroidInstantRuntime supports a
     * method id, the call goes here and the method's own body is skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Main-process launcher, built lazily by b and then returned unchanged by both b and e.
     */
    private static Launcher launcher;
    public static boolean initialized = false;

    static {
        ReportUtil.addClassCallTime(-93414376);
    }

    /**
     * The order matters: the context goes into LauncherRuntime first, then every strategy is
     * registered under its link key, and only then does BizStrategyInit.init run, so init sees the
     * full set of registrations.
     */
    public static void a(@NonNull Application application) {
        if (AndroidInstantRuntime.support($ipChange, "108533")) {
            $ipChange.ipc$dispatch("108533", new Object[]{application});
        } else {
            LaunchTimeLog.logLaunch("strategyIdentify >>");
            // 上下文注入
            LauncherRuntime.context = application;
            // 注册识别策略依赖
            registerDagLinks();
            // 初始化策略
            BizStrategyInit.init();
            LaunchTimeLog.logLaunch("strategyIdentify <<");

        }
    }

    /**
     * Passes the application context to TaskRegistrar so it can register the startup tasks, with a
     * launch-time log line on each side.
     */
    public static void a(@NonNull ApplicationContext context) {
        if (AndroidInstantRuntime.support($ipChange, "108501")) {
            $ipChange.ipc$dispatch("108501", new Object[]{context});
        } else {
            LaunchTimeLog.logLaunch("delegateXRegister >>");
            TaskRegistrar.registerTasks(context);
            LaunchTimeLog.logLaunch("delegateXRegister >>");
        }
    }

    /**
     * Returns the cached launcher if there is one. Otherwise it builds options, fills the filter
     * lists, attaches the data listeners, then creates and caches the launcher. Nothing here calls
     * launchAll, unlike launchWithTrace.
     */
    public static Launcher b(@NonNull Application application) {
        if (AndroidInstantRuntime.support($ipChange, "108511")) {
            return (Launcher) $ipChange.ipc$dispatch("108511", new Object[]{application});
        } else {
            if (launcher != null) {
                return launcher;
            }
            Options options = buildOptions(application);
            //Resume 过滤
            FilterLists.addResumed("me.ele.application.ui.Launcher.LauncherActivity");
            FilterLists.addResumed("me.ele.application.ui.Launcher.SchemeRouteActivity");

            //忽略的Activity生命周期节点
            FilterLists.addIgnored("me.ele.application.ui.Launcher.LauncherActivity");
            FilterLists.addIgnored("me.ele.application.ui.Launcher.SchemeRouteActivity");
            FilterLists.addIgnored("com.ali.user.mobile.login.ui.UserLoginActivity");
            FilterLists.addIgnored("me.ele.havana.activity.ResultActivity");
            FilterLists.addIgnored("me.ele.application.ui.address.ChangeAddressActivity");
            FilterLists.addIgnored("me.ele.message.ui.PushGuideActivity");

            //UC 容器
            FilterLists.addPending(AppUCWebActivity.class.getName());
            FilterLists.addPending(AppUCWeb2Activity.class.getName());
            //Triver 容器
            FilterLists.addPending(TriverMainActivity.class.getName());
            FilterLists.addPending(TriverActivity.class.getName());
            //fragment strategy
            FragmentStrategy.addActivity("me.ele.application.ui.Launcher.LauncherActivity");
            FragmentStrategy.addFragment("me.ele.homepage.HomePageFragment");
            FragmentStrategy.addFragment("me.ele.marketing.ui.DiscoveryFragment");
            FragmentStrategy.addFragment("me.ele.orderlist.ui.OrderListFragment");
            FragmentStrategy.addFragment("me.ele.account.ui.accountfragment.AccountFragment");
            FragmentStrategy.addFragment("me.ele.tabcontainer.container.SecondBucketFragment");
            //实时任务数据
            RealTimeDataManager manager = RealTimeDataManager.getInstance();
            manager.register(MainPoster.getInstance());
            manager.register(TaskExecutor2.getInstance());
            DistributedTasks.setCostListener(new DistributedTasksCostListener(manager));
            // The put listeners are attached only if the runtime's taskTimes and taskStatus exist
            // by now; if either is null, it gets no publisher, and the launcher is cached below,
            // so b never retries.
            if (null != LauncherRuntime.taskTimes) {
                LauncherRuntime.taskTimes.setPutListener(RealTimeDataRegistry.timeDataPublisher);
            }
            if (null != LauncherRuntime.taskStatus) {
                LauncherRuntime.taskStatus.setPutListener(RealTimeDataRegistry.statusDataPublisher);
            }
            // Async launch tasks report their timings through a separate publisher from the one
            // used for synchronous task times.
            LaunchTask.setTimeListener(RealTimeDataRegistry.asyncTimeDataPublisher);
            launcher = new LauncherFactory(application, options).create();
            return launcher;
        }
    }

    /**
     * Runs AppInitTask on the caller's thread.
     */
    public static void a() {
        if (AndroidInstantRuntime.support($ipChange, "108517")) {
            $ipChange.ipc$dispatch("108517", new Object[]{});
        } else {
            AppInitTask.run();
        }
    }

    /**
     * 获取 channel 进程的 Launcher
     */
    public static Launcher c(@NonNull Application application) {
        if (AndroidInstantRuntime.support($ipChange, "108520")) {
            return (Launcher) $ipChange.ipc$dispatch("108520", new Object[]{application});
        } else {
            return launchWithTrace(application, "channel process");
        }
    }

    /**
     * 获取 windmill 进程的 Launcher
     */
    public static Launcher d(@NonNull Application application) {
        if (AndroidInstantRuntime.support($ipChange, "108528")) {
            return (Launcher) $ipChange.ipc$dispatch("108528", new Object[]{application});
        } else {
            return launchWithTrace(application, "windmill process");
        }
    }

    /**
     * Each call builds a new launcher that is not cached and calls launchAll before returning. The
     * S and E lines carry elapsedRealtime in milliseconds, so their difference is the time taken:
     * 1000 and 1250 means 250 ms.
     */
    private static Launcher launchWithTrace(@NonNull Application application, @NonNull String msg) {
        if (AndroidInstantRuntime.support($ipChange, "108522")) {
            return (Launcher) $ipChange.ipc$dispatch("108522", new Object[]{application, msg});
        } else {
            String line = AltriaLog.formatLine("AltriaX", msg, "S", String.valueOf(SystemClock.elapsedRealtime()));
            AltriaLog.logLine("AltriaX", line);
            Options options = buildOptions(application);
            Launcher launcher = new LauncherFactory(application, options).create();
            launcher.launchAll();
            line = AltriaLog.formatLine("AltriaX", msg, "E", String.valueOf(SystemClock.elapsedRealtime()));
            AltriaLog.logLine("AltriaX", line);
            return launcher;
        }
    }

    /**
     * 添加SubApplication
     */
    public static void a(@NonNull BaseApplication baseApplication) {
        // Adds eight sub-applications, each as a name plus a fully qualified class-name string;
        // the a(BaseApplication, Context) overload later hands the base context to whatever has
        // been added.
        if (AndroidInstantRuntime.support($ipChange, "108490")) {
            $ipChange.ipc$dispatch("108490", new Object[]{baseApplication});
        } else {
            baseApplication.addSubApplication("CartSubApplication", "me.ele.cart.CartSubApplication");
            baseApplication.addSubApplication("OrderSubApplication", "me.ele.order.OrderSubApplication");
            baseApplication.addSubApplication("BookingSubApplication", "me.ele.booking.BookingSubApplication");
            baseApplication.addSubApplication("ShoppingSubApplication", "me.ele.shopping.ShoppingSubApplication");
            baseApplication.addSubApplication("EleLiveSubApplication", "me.ele.live.EleLiveSubApplication");
            baseApplication.addSubApplication("ShareSubApplication", "me.ele.share.codeword.ShareSubApplication");
            baseApplication.addSubApplication("Pops2SubApplication", "me.ele.pops2.Pops2SubApplication");
            baseApplication.addSubApplication("HavanaSubApplication", "me.ele.havana.HavanaSubApplication");
        }
    }

    /**
     * 初始化SubApplication
     */
    public static void a(@NonNull BaseApplication baseApplication, @NonNull Context base) {
        if (AndroidInstantRuntime.support($ipChange, "108508")) {
            $ipChange.ipc$dispatch("108508", new Object[]{baseApplication, base});
        } else {
            // Forwards the base context so the sub-applications added by the other a overload
            // receive their attach callback.
            baseApplication.performSubApplicationOnAttachBaseContext(base);
        }

    }

    /**
     * 注册识别器依赖
     */
    private static void registerDagLinks() {
        // HomeTabStrategy and LandingStrategy both register under "dag_altriax_link_home"; how a
        // second registration under the same key is treated is up to BizStrategyInit.register.
        if (AndroidInstantRuntime.support($ipChange, "108504")) {
            $ipChange.ipc$dispatch("108504", new Object[]{});
        } else {
            BizStrategyInit.register(HomeTabStrategy.getInstance(), "dag_altriax_link_home");
            BizStrategyInit.register(WebStrategy.getInstance(), "dag_altriax_link_h5");
            BizStrategyInit.register(MiniAppStrategy.getInstance(), "dag_altriax_link_mini_app");
            BizStrategyInit.register(LandingStrategy.getInstance(), "dag_altriax_link_home");
        }
    }


    /**
     * Lazy accessor: if the field is still null it calls b, which builds and caches the launcher;
     * either way it returns the static field.
     */
    public static Launcher e(@NonNull Application application) {
        if (AndroidInstantRuntime.support($ipChange, "108502")) {
            return (Launcher) $ipChange.ipc$dispatch("108502", new Object[]{application});
        } else {
            //如果Launcher没有初始化 则初始化
            if (null == launcher) {
                b(application);
            }
            return launcher;
        }
    }

    public static Options buildOptions(@NonNull Application application) {
        if (AndroidInstantRuntime.support($ipChange, "108493")) {
            return (Options) $ipChange.ipc$dispatch("108493", new Object[]{application});
        } else {
            // startTime is wall-clock time taken when the options are built, while launchWithTrace
            // logs elapsedRealtime, so the two clocks should not be subtracted from each other.
            // processName is the current process, and the three fixed names describe the main,
            // ":channel" and ":wml" processes, so the same options serve every process.
            Options options = new Options();
            options.packageName = application.getPackageName();
            options.processName = ProcessInfo.getProcessName(application);
            options.appVersion = AppUtils2.getVersionName(application);
            options.startTime = System.currentTimeMillis();
            options.mainHandler = MainHandler.INSTANCE;
            options.mainProcess = "me.ele";
            options.channelProcess = "me.ele:channel";
            options.windmillProcess = "me.ele:wml";
            return options;
        }
    }

}
