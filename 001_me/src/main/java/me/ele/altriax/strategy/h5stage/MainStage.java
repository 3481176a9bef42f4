/*
 * Drives startup for the H5 launch path in two phases. execute first runs the main phase, which
 * interleaves H5StageCore's front, security and core steps with the current launch strategy's main
 * and sub tasks. It then runs the DAG phase, which prepares the AltriaX lifecycle and fires its
 * app-main and app-create callbacks. Finally it starts distributed tasks. Each phase is bracketed
 * by launch-time markers and by log lines stamped with SystemClock.elapsedRealtime.
 */
package me.ele.altriax.strategy.h5stage;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.ut.mini.extend.UTExtendSwitch;

import me.ele.ApplicationContext;
import me.ele.altriax.launcher.biz.strategy.LaunchStrategyImpl;
import me.ele.altriax.launcher.bootstrap.AltriaXLifecycle;
import me.ele.altriax.launcher.bootstrap.ele.strategy.StrategyChain;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.common.AltriaXLog;
import me.ele.altriax.launcher.real.time.data.RealTimeDataManager;
import me.ele.altriax.init.RxJavaErrorInitTask;
import me.ele.altriax.strategy.AltriaXDelegate;
import me.ele.altriax.strategy.AltriaXStage;
import me.ele.altriax.strategy.launch.scheduler.dag.LaunchStrategy;
import me.ele.launcher.FirstActivityCreatedListener;

public class MainStage implements AltriaXStage {
    private static transient IpChange $ipChange;

    public static MainStage getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83987")) {
            return (MainStage) change.ipc$dispatch("83987", new Object[0]);
        }
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        private static final MainStage INSTANCE = new MainStage();

        private InstanceHolder() {
        }
    }

    /**
     * attach and preload have no code after the dispatch check, so unless a dispatch handler takes
     * the call they do nothing.
     */
    @Override
    public void attach(@NonNull Context attachContext, @NonNull ApplicationContext context, boolean minNext,
                       boolean isHomeProcess, long creatTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83976")) {
            change.ipc$dispatch("83976", new Object[]{this, attachContext, context, Boolean.valueOf(minNext), Boolean.valueOf(isHomeProcess), Long.valueOf(creatTime)});
        }
    }

    @Override
    public void preload(@NonNull ApplicationContext context, boolean isHomeProcess) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83990")) {
            change.ipc$dispatch("83990", new Object[]{this, context, Boolean.valueOf(isHomeProcess)});
        }
    }

    @Override
    public void execute(@NonNull ApplicationContext applicationContext, boolean isHomeProcess) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83982")) {
            change.ipc$dispatch("83982", new Object[]{this, applicationContext, Boolean.valueOf(isHomeProcess)});
            return;
        }
        // The "m-front" markers span launchMainStage and the "dag" markers span launchDagStage;
        // initDistributedTasks runs only after both have returned.
        AltriaXLaunchTime.v("main pre process create");
        AltriaXLaunchTime.v("m-front >>");
        // ApplicationContext is passed where an Application is expected, so it must be an
        // Application subtype.
        launchMainStage(applicationContext, isHomeProcess);
        AltriaXLaunchTime.v("m-front <<");
        AltriaXLaunchTime.v("dag >>");
        launchDagStage(applicationContext);
        AltriaXLaunchTime.v("dag <<");
        //execute整体结束
        AltriaXDelegate.initDistributedTasks();
    }

    /**
     * The log lines tagged "A S" and "A E" mark the start and end of this phase in
     * elapsed-realtime milliseconds.
     */
    private static void launchMainStage(@NonNull final Application context, final boolean isHomeProcess) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83997")) {
            change.ipc$dispatch("83997", new Object[]{context, Boolean.valueOf(isHomeProcess)});
            return;
        }
        AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "A S", null, "" + SystemClock.elapsedRealtime()));
        //绑定Context
        AltriaXDelegate.prepare(context);
        // prepare has already run at this point, so the stage and strategy steps all come after
        // the context is bound; launchDagStage calls prepare again and uses the lifecycle it
        // returns.
        H5StageCore stageCore = H5StageCore.getInstance();
        // The strategy is chosen from whatever LaunchStrategyImpl.current() returns at this
        // moment. The five calls that follow alternate between the stage core and the strategy in
        // a fixed order: front, main tasks, security, sub tasks, core.
        LaunchStrategy strategy = LaunchStrategy.LaunchStrategyFactory.of(LaunchStrategyImpl.current());
        stageCore.runFront(context, isHomeProcess);
        strategy.runMainTasks(context, isHomeProcess);
        stageCore.runSecurity(context);
        strategy.runSubTasks(context, isHomeProcess);
        stageCore.runCore(context);
        AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "A E", null, "" + SystemClock.elapsedRealtime()));
    }

    private static void launchDagStage(@NonNull Application context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "84002")) {
            change.ipc$dispatch("84002", new Object[]{context});
            return;
        }
        // onPageStart and onPageEnd bracket the lifecycle callbacks, so the real-time data window
        // covers both of them.
        RealTimeDataManager.getInstance().onPageStart();
        AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "D S", null, "" + SystemClock.elapsedRealtime()));
        AltriaXLifecycle lifecycle = AltriaXDelegate.prepare(context);
        // The flag is cleared before onAppMain and onAppCreate run, so both callbacks already see
        // it as false.
        UTExtendSwitch.bAntiCheat = false;
        //启动操作
        lifecycle.onAppMain();
        lifecycle.onAppCreate();
        AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "D E", null, "" + SystemClock.elapsedRealtime()));
        RealTimeDataManager.getInstance().onPageEnd();
        //注册首Activity监听
        StrategyChain.register(new FirstActivityCreatedListener());
        RxJavaErrorInitTask.getInstance(context).doTask();
    }
}
