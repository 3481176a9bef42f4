/*
 * Runs the main-process cold launch: execute drives attachStage, then PreDagTask, then
 * runDagStage, then StrategyLauncher.finishLaunch, with a launch-time mark around each phase.
 * attachStage interleaves ColdStage's core task groups with a BizStage built from the current
 * BizStrategy. runDagStage prepares and starts the bootstrap between the real-time reporter's
 * onStop and onFinish, then registers three strategy implementations before PostDagTask. Both
 * phases fetch the bootstrap from StrategyLauncher with the same application. attach,
 * attachNeedAgreement and preload do nothing unless the hot-patch hook takes the call.
 */
package me.ele.altriax.strategy.cold.stage;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.ut.mini.extend.UTExtendSwitch;

import me.ele.ApplicationContext;
import me.ele.altriax.launcher.biz.strategy.BizStrategy;
import me.ele.altriax.launcher.bootstrap.Bootstrap;
import me.ele.altriax.launcher.bootstrap.ele.strategy.CommonStrategy;
import me.ele.altriax.launcher.bootstrap.ele.strategy.FragmentStrategy;
import me.ele.altriax.launcher.bootstrap.ele.strategy.MainAppStrategy;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.common.AltriaXLog;
import me.ele.altriax.launcher.real.time.data.RealTimeReporter;
import me.ele.altriax.startup.task.PostDagTask;
import me.ele.altriax.strategy.AltriaXStage;
import me.ele.altriax.strategy.StrategyLauncher;
import me.ele.altriax.strategy.launch.biz.stage.BizStage;
import me.ele.altriax.strategy.stage.CoreStage;
import me.ele.altriax.tasks.PreDagTask;
import me.ele.flags.LauncherConfigManager;
import me.ele.strategies.CommonStrategyImpl;
import me.ele.strategies.FragmentStrategyImpl;
import me.ele.strategies.MainAppStrategyImpl;

public class MainStrategy implements AltriaXStage {
    // Hot-patch hook: when set, calls are dispatched to the patch instead
    private static transient IpChange $ipChange;

    /**
     * Holder idiom: the instance is built on the first getInstance call, once, by the class
     * loader.
     */
    private static final class MainStrategyHolder {
        private static final MainStrategy INSTANCE = new MainStrategy();
    }

    public static MainStrategy getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100892")) {
            return (MainStrategy) change.ipc$dispatch("100892", new Object[0]);
        }
        return MainStrategyHolder.INSTANCE;
    }

    /**
     * Steps run strictly in sequence on the caller's thread. PreDagTask therefore always sees a
     * finished attach phase, and finishLaunch runs only after the DAG and PostDagTask return.
     * isHuaweiDevice is only read when handing the call to the patch hook.
     */
    @Override
    public void execute(@NonNull ApplicationContext application, boolean isFirstLaunch, boolean isHuaweiDevice) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100889")) {
            change.ipc$dispatch("100889", new Object[]{this, application, isFirstLaunch, isHuaweiDevice});
            return;
        }
        AltriaXLaunchTime.v("main pre process create");
        AltriaXLaunchTime.v("m-front >>");
        attachStage(application, isFirstLaunch);
        AltriaXLaunchTime.v("m-front <<");
        PreDagTask.get(application).run();
        AltriaXLaunchTime.v("dag >>");
        runDagStage(application);
        AltriaXLaunchTime.v("dag <<");
        // Called last, after the PostDagTask run inside runDagStage has returned.
        StrategyLauncher.finishLaunch();
    }

    private static void attachStage(@NonNull Application application, boolean isFirstLaunch) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100899")) {
            change.ipc$dispatch("100899", new Object[]{application, isFirstLaunch});
            return;
        }
        // The "A S" and "A E" log lines carry elapsedRealtime in milliseconds, so their difference
        // is the attach duration; for example, 1200 and 1450 mean 250 ms.
        AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "A S", null, "" + SystemClock.elapsedRealtime()));
        AltriaXLaunchTime.v("startAttach >>");
        // The bootstrap returned here is not kept; runDagStage asks StrategyLauncher for it again
        // with the same application.
        StrategyLauncher.getBootstrap(application);
        CoreStage coreStage = ColdStage.getInstance();
        AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "MFrontStage", null, "ColdMFrontStage"));
        // Which BizStage is built depends on what BizStrategy.current() returns at this moment.
        BizStage bizStage = BizStage.Factory.create(BizStrategy.current());
        // Core and business steps alternate: core front (createdTaskOrder), biz preAttach, core
        // tasks (createdMonitorXFrontTaskOrder), biz postAttach, core security. Each step starts only
        // after the previous one returns.
        coreStage.createdTaskOrder(application, isFirstLaunch);
        bizStage.preAttach(application, isFirstLaunch);
        coreStage.createdMonitorXFrontTaskOrder(application);
        // When the launcher config skips business attach, postAttach is not called at all, but
        // core security still runs.
        if (!LauncherConfigManager.isBizAttachSkipped()) {
            bizStage.postAttach(application, isFirstLaunch);
        }
        coreStage.createdSecurityTaskOrder(application);
        AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "A E", null, "" + SystemClock.elapsedRealtime()));
        AltriaXLaunchTime.v("startAttach <<");
    }

    private static void runDagStage(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100905")) {
            change.ipc$dispatch("100905", new Object[]{application});
            return;
        }
        // onStop comes before the DAG and onFinish after it, so together they bracket prepare and
        // start.
        RealTimeReporter.getInstance().onStop();
        AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "D S", null, "" + SystemClock.elapsedRealtime()));
        Bootstrap bootstrap = StrategyLauncher.getBootstrap(application);
        // Set ahead of prepare and start, so the switch is false when they begin.
        UTExtendSwitch.bAntiCheat = false;
        bootstrap.prepare();
        bootstrap.start();
        AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "D E", null, "" + SystemClock.elapsedRealtime()));
        RealTimeReporter.getInstance().onFinish();
        // Registered after onFinish and before PostDagTask runs.
        CommonStrategy.register(new CommonStrategyImpl());
        MainAppStrategy.register(new MainAppStrategyImpl());
        FragmentStrategy.register(new FragmentStrategyImpl());
        PostDagTask.get(application).run();
    }

    /**
     * With no patch this method does nothing; a patch receives base, application, both flags and
     * startTime.
     */
    @Override
    public void attach(@NonNull Context base, @NonNull ApplicationContext application, boolean isFirstLaunch, boolean isHuaweiDevice, long startTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100874")) {
            change.ipc$dispatch("100874", new Object[]{this, base, application, isFirstLaunch, isHuaweiDevice, startTime});
        }
    }

    /**
     * Same shape as attach: no work is done unless a patch takes the call.
     */
    @Override
    public void attachNeedAgreement(@NonNull Context base, @NonNull ApplicationContext application, boolean isFirstLaunch, boolean isHuaweiDevice, long startTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100879")) {
            change.ipc$dispatch("100879", new Object[]{this, base, application, isFirstLaunch, isHuaweiDevice, startTime});
        }
    }

    /**
     * Preload does nothing here unless the patch hook takes the call.
     */
    @Override
    public void preload(@NonNull ApplicationContext application, boolean isFirstLaunch) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100896")) {
            change.ipc$dispatch("100896", new Object[]{this, application, isFirstLaunch});
        }
    }
}
