/*
 * Runs the H5 launch: execute drives attachStage, then runDagStage, then
 * StrategyLauncher.finishLaunch, with launch-time marks around both phases. attachStage
 * interleaves H5Stage's core task groups with a BizStage chosen from the current BizStrategy.
 * runDagStage prepares and starts the bootstrap between the real-time reporter's onStop and
 * onFinish, then registers only the common strategy before PostDagTask. Compared with
 * MainStrategy, there is no PreDagTask, postAttach always runs, and the fragment and main-app
 * strategies are not registered. attach, attachNeedAgreement and preload do nothing unless the
 * hot-patch hook takes the call.
 */
package me.ele.altriax.strategy.h5.stage;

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
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.common.AltriaXLog;
import me.ele.altriax.launcher.real.time.data.RealTimeReporter;
import me.ele.altriax.startup.task.PostDagTask;
import me.ele.altriax.strategy.AltriaXStage;
import me.ele.altriax.strategy.StrategyLauncher;
import me.ele.altriax.strategy.launch.biz.stage.BizStage;
import me.ele.strategies.CommonStrategyImpl;

public class H5Strategy implements AltriaXStage {
    // Hot-patch hook: when set, calls are dispatched to the patch instead
    private static transient IpChange $ipChange;

    /**
     * Holder idiom: the instance is built once, on the first getInstance call.
     */
    private static final class H5StrategyHolder {
        private static final H5Strategy INSTANCE = new H5Strategy();
    }

    public static H5Strategy getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100877")) {
            return (H5Strategy) change.ipc$dispatch("100877", new Object[0]);
        }
        return H5StrategyHolder.INSTANCE;
    }

    /**
     * The dag phase starts right after attach returns, with no PreDagTask in between.
     * isHuaweiDevice is only read when handing the call to the patch hook.
     */
    @Override
    public void execute(@NonNull ApplicationContext application, boolean isFirstLaunch, boolean isHuaweiDevice) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100867")) {
            change.ipc$dispatch("100867", new Object[]{this, application, isFirstLaunch, isHuaweiDevice});
            return;
        }
        AltriaXLaunchTime.v("main pre process create");
        AltriaXLaunchTime.v("m-front >>");
        attachStage(application, isFirstLaunch);
        AltriaXLaunchTime.v("m-front <<");
        AltriaXLaunchTime.v("dag >>");
        runDagStage(application);
        AltriaXLaunchTime.v("dag <<");
        StrategyLauncher.finishLaunch();
    }

    private static void attachStage(@NonNull Application application, boolean isFirstLaunch) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100888")) {
            change.ipc$dispatch("100888", new Object[]{application, isFirstLaunch});
            return;
        }
        // Attach start and end are logged with elapsedRealtime. Unlike MainStrategy, no
        // startAttach launch-time marks or MFrontStage log are written.
        AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "A S", null, "" + SystemClock.elapsedRealtime()));
        // The returned bootstrap is discarded; runDagStage fetches it again with the same
        // application.
        StrategyLauncher.getBootstrap(application);
        // Held as H5Stage rather than CoreStage; only the stage's task-group methods are called on
        // it.
        H5Stage coreStage = H5Stage.getInstance();
        BizStage bizStage = BizStage.Factory.create(BizStrategy.current());
        // Order: core front, biz preAttach, core tasks, biz postAttach, core security. Here
        // postAttach is not gated by the launcher config.
        coreStage.createdTaskOrder(application, isFirstLaunch);
        bizStage.preAttach(application, isFirstLaunch);
        coreStage.createdMonitorXFrontTaskOrder(application);
        bizStage.postAttach(application, isFirstLaunch);
        coreStage.createdSecurityTaskOrder(application);
        AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "A E", null, "" + SystemClock.elapsedRealtime()));
    }

    private static void runDagStage(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100894")) {
            change.ipc$dispatch("100894", new Object[]{application});
            return;
        }
        // As in MainStrategy, onStop before the DAG and onFinish after it bracket prepare and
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
        // Only the common strategy is registered on this path, after onFinish and before
        // PostDagTask.
        CommonStrategy.register(new CommonStrategyImpl());
        PostDagTask.get(application).run();
    }

    /**
     * Without a patch this method is a no-op.
     */
    @Override
    public void attach(@NonNull Context base, @NonNull ApplicationContext application, boolean isFirstLaunch, boolean isHuaweiDevice, long startTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100840")) {
            change.ipc$dispatch("100840", new Object[]{this, base, application, isFirstLaunch, isHuaweiDevice, startTime});
        }
    }

    /**
     * No work is done here unless the patch hook takes the call.
     */
    @Override
    public void attachNeedAgreement(@NonNull Context base, @NonNull ApplicationContext application, boolean isFirstLaunch, boolean isHuaweiDevice, long startTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100862")) {
            change.ipc$dispatch("100862", new Object[]{this, base, application, isFirstLaunch, isHuaweiDevice, startTime});
        }
    }

    /**
     * Preload likewise only forwards the call to a patch.
     */
    @Override
    public void preload(@NonNull ApplicationContext application, boolean isFirstLaunch) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100883")) {
            change.ipc$dispatch("100883", new Object[]{this, application, isFirstLaunch});
        }
    }
}
