/*
 * Runs the main process's cold start for one launch strategy. runBack drives a core stage
 * interleaved with an async DAG strategy's pre- and post-launch hooks, then starts deferred init
 * work, then runs and finishes the launcher's DAG and registers first-activity and first-fragment
 * handlers. runFront has no work of its own. State shared between steps lives outside this class,
 * in the launcher returned by AltriaXBootstrap.getOrCreateLauncher and in RealTimeDataManager.
 * Every method first offers its call to the IpChange hook and skips its own body when the hook
 * takes it.
 */
package me.ele.altriax.e.c.a.core;

import android.app.Application;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.ut.mini.extend.UTExtendSwitch;

import me.ele.ApplicationContext;
import me.ele.altriax.startup2.AltriaXBootstrap;
import me.ele.altriax.startup.dag.AsyncDagStrategy;
import me.ele.altriax.stage.CoreStage;
import me.ele.altriax.stage.Stage2;
import me.ele.altriax.launcher.biz.strategy.BizStrategyInit;
import me.ele.altriax.launcher.bootstrap.Launcher;
import me.ele.altriax.launcher.bootstrap.ele.strategy.ActivityStrategy;
import me.ele.altriax.launcher.bootstrap.ele.strategy.FragmentStrategy;
import me.ele.altriax.launcher.bootstrap.ele.strategy.SingleShotObserver;
import me.ele.altriax.launcher.log.AltriaLog;
import me.ele.altriax.launcher.log.LaunchTimeLog;
import me.ele.altriax.launcher.real.time.data.RealTimeDataManager;
import me.ele.altriax.init.InitRxJavaErrorHandlerTask;
import me.ele.altriax.tasks.DeferredInitTask;
import me.ele.launcher2.FirstActivityRestoreListener;
import me.ele.launcher2.FirstActivitySchemeStrategy;
import me.ele.launcher2.FirstFragmentSchemeStrategy;

public class MainFrontStageInitializer implements Stage2 {
    /**
     * When AndroidInstantRuntime.support accepts this hook for a method's id, that method
     * dispatches to it instead of running its own code.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1180004754);
        ReportUtil.addClassCallTime(-2063612241);
    }

    /**
     * Lazy holder: the instance is built the first time getInstance touches this class, and JVM
     * class initialization builds it only once even with concurrent callers.
     */
    private static final class SingletonHolder {
        private static final MainFrontStageInitializer INSTANCE;

        static {
            ReportUtil.addClassCallTime(749246092);
            INSTANCE = new MainFrontStageInitializer();
        }
    }

    public static MainFrontStageInitializer getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108453")) {
            return (MainFrontStageInitializer) ipChange.ipc$dispatch("108453", new Object[0]);
        }
        return SingletonHolder.INSTANCE;
    }

    /**
     * Only the dispatch check, so without a hook in place the call returns without doing any
     * startup work.
     */
    @Override
    public void runFront(@NonNull ApplicationContext applicationContext, boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108454")) {
            ipChange.ipc$dispatch("108454", new Object[]{this, applicationContext, z});
        }
    }

    /**
     * The order is fixed: the front stage finishes before DeferredInitTask starts, the DAG runs
     * after both, and AltriaXBootstrap.prepareTasks comes last. The z flag reaches only the front
     * stage.
     */
    @Override
    public void runBack(@NonNull ApplicationContext applicationContext, boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108445")) {
            ipChange.ipc$dispatch("108445", new Object[]{this, applicationContext, z});
            return;
        }
        LaunchTimeLog.logLaunch("main pre process create");
        LaunchTimeLog.logLaunch("m-front >>");
        runMainFrontStage((Application) applicationContext, z);
        LaunchTimeLog.logLaunch("m-front <<");
        DeferredInitTask.getInstance(applicationContext).start();
        LaunchTimeLog.logLaunch("dag >>");
        runDagStage(applicationContext);
        LaunchTimeLog.logLaunch("dag <<");
        AltriaXBootstrap.prepareTasks();
    }

    /**
     * The stage is bracketed by "A S" and "A E" lines carrying SystemClock.elapsedRealtime, so
     * their difference is its wall time; for example, 5200 and 5450 give 250 ms.
     */
    private static void runMainFrontStage(@NonNull Application application, boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108458")) {
            ipChange.ipc$dispatch("108458", new Object[]{application, z});
            return;
        }
        AltriaLog.logLine("AltriaX", AltriaLog.formatLine("AltriaX", "A S", null, "" + SystemClock.elapsedRealtime()));
        // Called for its side effect so the launcher exists before any stage runs; the returned
        // instance is not kept here.
        AltriaXBootstrap.getOrCreateLauncher(application);
        CoreStage coreStage = CoreStageProvider.getCoreStage();
        AltriaLog.logLine("AltriaX", AltriaLog.formatLine("AltriaX", "MFrontStage", null, "ColdMFrontStage"));
        // The hooks are picked from the current business strategy, and the core stage steps below
        // alternate with them: front, preLaunch, security, postLaunch, core.
        AsyncDagStrategy dagStrategy = AsyncDagStrategy.AsyncDagStrategyFactory.forStrategy(BizStrategyInit.getCurrentStrategy());
        coreStage.runFront(application, z);
        dagStrategy.preLaunch(application, z);
        coreStage.runSecurity(application);
        dagStrategy.postLaunch(application, z);
        coreStage.runCore(application);
        AltriaLog.logLine("AltriaX", AltriaLog.formatLine("AltriaX", "A E", null, "" + SystemClock.elapsedRealtime()));
    }

    private static void runDagStage(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108460")) {
            ipChange.ipc$dispatch("108460", new Object[]{application});
            return;
        }
        // Cleared before runDag and reset after finishDag, so only the DAG run falls between the
        // two calls.
        RealTimeDataManager.getInstance().clear();
        AltriaLog.logLine("AltriaX", AltriaLog.formatLine("AltriaX", "D S", null, "" + SystemClock.elapsedRealtime()));
        Launcher orCreateLauncher = AltriaXBootstrap.getOrCreateLauncher(application);
        // Set to false just before the DAG, so its tasks run with the flag cleared.
        UTExtendSwitch.bAntiCheat = false;
        orCreateLauncher.runDag();
        orCreateLauncher.finishDag();
        AltriaLog.logLine("AltriaX", AltriaLog.formatLine("AltriaX", "D E", null, "" + SystemClock.elapsedRealtime()));
        RealTimeDataManager.getInstance().reset();
        // These handlers are registered only after the DAG has finished and RealTimeDataManager
        // has been reset.
        SingleShotObserver.register(new FirstActivityRestoreListener());
        ActivityStrategy.register(new FirstActivitySchemeStrategy());
        FragmentStrategy.register(new FirstFragmentSchemeStrategy());
        InitRxJavaErrorHandlerTask.getInstance(application).run();
    }
}
