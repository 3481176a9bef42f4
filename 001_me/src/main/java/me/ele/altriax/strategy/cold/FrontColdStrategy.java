/*
 * Runs a cold start on the calling thread in two stages with no latches of its own. execute first
 * runs the front stage, where CoreStage steps from ColdStageCore alternate with a LaunchStrategy
 * chosen by StrategyProvider. It then calls ModuleInitDelegate.runOnce and runs the DAG stage,
 * where onAppMain and onAppCreate are followed by lifecycle listener registration, and finally
 * initDistributedTasks. attach and preload do nothing here beyond the dispatch check that opens
 * every method.
 */
package me.ele.altriax.strategy.cold;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.ut.mini.extend.UTExtendSwitch;

import me.ele.ApplicationContext;
import me.ele.altriax.init.RxJavaErrorInitTask;
import me.ele.altriax.launcher.biz.strategy.StrategyProvider;
import me.ele.altriax.launcher.bootstrap.AltriaXLifecycle;
import me.ele.altriax.launcher.bootstrap.ele.strategy.ActivityStrategy;
import me.ele.altriax.launcher.bootstrap.ele.strategy.FragmentStrategy;
import me.ele.altriax.launcher.bootstrap.ele.strategy.StrategyChain;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.common.AltriaXLog;
import me.ele.altriax.launcher.real.time.data.RealTimeDataManager;
import me.ele.altriax.strategy.AltriaXDelegate;
import me.ele.altriax.strategy.AltriaXStage;
import me.ele.altriax.strategy.stage.CoreStage;
import me.ele.altriax.strategy.launch.dag.task.LaunchStrategy;
import me.ele.altriax.tasks.ModuleInitDelegate;
import me.ele.device.LauncherConfig;
import me.ele.launcher.FirstActivityCreatedListener;
import me.ele.launcher.FirstFragmentCreatedListener;
import me.ele.launcher.SchemeRouteListener;

/**
 * 冷启动策略：先执行front阶段，再执行DAG阶段
 */
public class FrontColdStrategy implements AltriaXStage {

    /**
     * When AndroidInstantRuntime.support accepts this for a method's key, that method's body is
     * replaced by ipc$dispatch.
     */
    private static transient IpChange $ipChange;

    public static FrontColdStrategy getInstance() {
        final IpChange $ipChange = FrontColdStrategy.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "83957")) {
            return (FrontColdStrategy) $ipChange.ipc$dispatch("83957", new Object[0]);
        }
        return InstanceHolder.INSTANCE;
    }

    /**
     * Class initialization on first reference builds INSTANCE exactly once, and safely across
     * threads.
     */
    private static final class InstanceHolder {
        private static final FrontColdStrategy INSTANCE = new FrontColdStrategy();
    }


    @Override
    public void attach(@NonNull Context base, @NonNull ApplicationContext context, boolean isDebug,
            boolean is64Bit, long traceId) {
        // Returns after the dispatch check and does no other work here.
        final IpChange $ipChange = FrontColdStrategy.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "83947")) {
            $ipChange.ipc$dispatch("83947", new Object[]{this, base, context, Boolean.valueOf(isDebug),
                    Boolean.valueOf(is64Bit), Long.valueOf(traceId)});
            return;
        }
    }

    @Override
    public void execute(@NonNull ApplicationContext context, boolean isDebug) {
        // Module init runs between the two stages, so it finishes after the front stage's core
        // steps and before the DAG framework starts.
        final IpChange $ipChange = FrontColdStrategy.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "83953")) {
            $ipChange.ipc$dispatch("83953", new Object[]{this, context, Boolean.valueOf(isDebug)});
            return;
        }
        AltriaXLaunchTime.v("main pre process create");
        /**
         * Stage 1 : Attach 阶段
         */
        AltriaXLaunchTime.v("m-front >>");
        runFrontStage(context, isDebug);
        AltriaXLaunchTime.v("m-front <<");

        ModuleInitDelegate.getInstance(context).runOnce();

        /**
         * Stage 2 : DAG 阶段
         */
        AltriaXLaunchTime.v("dag >>");
        runDagStage(context);
        AltriaXLaunchTime.v("dag <<");

        //初始化分布式任务
        AltriaXDelegate.initDistributedTasks();
    }

    /**
     * The order is fixed: runFront, main tasks, runSecurity, sub tasks, then runCore. Sub tasks
     * are skipped when multi-window is available, and every step runs synchronously on this
     * thread.
     */
    private static void runFrontStage(@NonNull Application application, boolean isDebug) {
        final IpChange $ipChange = FrontColdStrategy.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "83963")) {
            $ipChange.ipc$dispatch("83963", new Object[]{application, Boolean.valueOf(isDebug)});
            return;
        }
        AltriaXLog.v(
                "AltriaX",
                AltriaXLog.formatLog("AltriaX", "A S",
                        null, "" + SystemClock.elapsedRealtime())
        );

        AltriaXLaunchTime.v("startAttach >>");

        AltriaXDelegate.prepare(application);

        CoreStage coreStage = ColdStageCore.getInstance();
        AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX",
                "MFrontStage", null, "ColdMFrontStage"));

        // The strategy is picked by the factory from StrategyProvider's current value before any
        // step runs.
        LaunchStrategy launchStrategy =
                LaunchStrategy.LaunchStrategyFactory.of(StrategyProvider.getStrategy());

        coreStage.runFront(application, isDebug);
        launchStrategy.runMainTasks(application, isDebug);

        coreStage.runSecurity(application);
        if (!LauncherConfig.isMultiWindowAvailable()) {
            launchStrategy.runSubTasks(application, isDebug);
        }
        coreStage.runCore(application);


        AltriaXLog.v(
                "AltriaX",
                AltriaXLog.formatLog("AltriaX", "A E",
                        null, "" + SystemClock.elapsedRealtime())
        );
        AltriaXLaunchTime.v("startAttach <<");
    }

    private static void runDagStage(@NonNull Application application) {
        final IpChange $ipChange = FrontColdStrategy.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "83968")) {
            $ipChange.ipc$dispatch("83968", new Object[]{application});
            return;
        }
        RealTimeDataManager.getInstance().onPageStart();
        AltriaXLog.v(
                "AltriaX",
                AltriaXLog.formatLog("AltriaX", "D S",
                        null, "" + SystemClock.elapsedRealtime())
        );

        // prepare was already called in runFrontStage; its result here drives the DAG run.
        AltriaXLifecycle framework = AltriaXDelegate.prepare(application);
        UTExtendSwitch.bAntiCheat = false;
        //跑DAG框架
        framework.onAppMain();
        // onAppCreate follows onAppMain here, while ColdStrategy's DAG stage calls only onAppMain.
        framework.onAppCreate();

        AltriaXLog.v(
                "AltriaX",
                AltriaXLog.formatLog("AltriaX", "D E",
                        null, "" + SystemClock.elapsedRealtime())
        );
        RealTimeDataManager.getInstance().onPageEnd();

        //添加Activity生命周期回调
        StrategyChain.addListener(new FirstActivityCreatedListener());
        ActivityStrategy.addListener(new SchemeRouteListener());
        FragmentStrategy.addListener(new FirstFragmentCreatedListener());

        //RxJava detector上报异常初始化
        RxJavaErrorInitTask.getInstance(application).doTask();
    }

    @Override
    public void preload(@NonNull ApplicationContext context, boolean isDebug) {
        // Apart from the dispatch check this hook does nothing, so no background preload happens.
        final IpChange $ipChange = FrontColdStrategy.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "83961")) {
            $ipChange.ipc$dispatch("83961", new Object[]{this, context, Boolean.valueOf(isDebug)});
            return;
        }
    }
}
