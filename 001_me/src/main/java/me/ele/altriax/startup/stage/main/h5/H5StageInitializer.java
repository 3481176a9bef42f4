/*
 * Drives H5 startup from runBack in two phases, each logged with launch-time markers and
 * elapsed-realtime lines. The front phase obtains the launcher through AltriaXBootstrap and
 * alternates H5Stage hooks with those of an AsyncDagStrategy picked by the current biz strategy
 * name. The DAG phase then fetches the launcher through the same bootstrap call and runs launch
 * and finish on it. runBack ends with AltriaXBootstrap.prepareTasks. runFront does nothing.
 */
package me.ele.altriax.startup.stage.main.h5;

import android.app.Application;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.ut.mini.extend.UTExtendSwitch;

import me.ele.ApplicationContext;
import me.ele.altriax.init.InitRxJavaErrorHandlerTask;
import me.ele.altriax.launcher.bootstrap.Launcher;
import me.ele.altriax.launcher.bootstrap.ele.strategy.SingleShotObserver;
import me.ele.altriax.launcher.biz.strategy.BizStrategyInit;
import me.ele.altriax.launcher.log.AltriaLog;
import me.ele.altriax.launcher.log.LaunchTimeLog;
import me.ele.altriax.launcher.real.time.data.RealTimeDataManager;
import me.ele.altriax.startup2.AltriaXBootstrap;
import me.ele.altriax.startup.dag.AsyncDagStrategy;
import me.ele.altriax.stage.Stage2;
import me.ele.launcher2.FirstActivityRestoreListener;

public class H5StageInitializer implements Stage2 {
    private static final class Holder {
        private static final H5StageInitializer instance = new H5StageInitializer();
    }

    public static H5StageInitializer getInstance() {
        return H5StageInitializer.Holder.instance;
    }

    @Override
    public void runBack(@NonNull ApplicationContext applicationContext, boolean bIsTackle) {
        LaunchTimeLog.logLaunch("main pre process create");
        LaunchTimeLog.logLaunch("m-front >>");
        // The cast needs the ApplicationContext passed in to be an Application; any other type
        // throws ClassCastException here.
        runFrontPhase((Application) applicationContext, bIsTackle);
        LaunchTimeLog.logLaunch("m-front <<");

        LaunchTimeLog.logLaunch("dag >>");
        runDagPhase(applicationContext);
        LaunchTimeLog.logLaunch("dag <<");

        AltriaXBootstrap.prepareTasks();
    }

    private static void runFrontPhase(@NonNull Application application, boolean isTackle) {
        AltriaLog.logLine("AltriaX", AltriaLog.formatLine("AltriaX", "A S", null, SystemClock.elapsedRealtime() + ""));
        AltriaXBootstrap.getOrCreateLauncher(application);

        H5Stage h5Stage = H5Stage.getInstance();
        AsyncDagStrategy asyncDagStrategy = AsyncDagStrategy.AsyncDagStrategyFactory.forStrategy(BizStrategyInit.getStrategyName());

        // Stage and strategy calls alternate in this fixed order: runFront, preLaunch,
        // runSecurity, postLaunch, runCore, so each strategy hook runs between two stage steps.
        h5Stage.runFront(application, isTackle);
        asyncDagStrategy.preLaunch(application, isTackle);
        h5Stage.runSecurity(application);
        asyncDagStrategy.postLaunch(application, isTackle);
        h5Stage.runCore(application);

        AltriaLog.logLine("AltriaX", AltriaLog.formatLine("AltriaX", "A E", null, SystemClock.elapsedRealtime() + ""));

    }

    private static void runDagPhase(@NonNull Application application) {
        // Real-time data is cleared before the launch and reset after it, bracketing the DAG run.
        RealTimeDataManager.getInstance().clear();
        AltriaLog.logLine("AltriaX", AltriaLog.formatLine("AltriaX", "D S", null, SystemClock.elapsedRealtime() + ""));

        Launcher launcher = AltriaXBootstrap.getOrCreateLauncher(application);

        // Set before launch(), so every task the launcher runs sees the switch already off.
        UTExtendSwitch.bAntiCheat = false;

        launcher.launch();
        launcher.finish();

        AltriaLog.logLine("AltriaX", AltriaLog.formatLine("AltriaX", "D E", null, SystemClock.elapsedRealtime() + ""));
        RealTimeDataManager.getInstance().reset();
        SingleShotObserver.setGlobalListener(new FirstActivityRestoreListener());
        InitRxJavaErrorHandlerTask.getInstance(application).execute();
    }

    @Override
    public void runFront(@NonNull ApplicationContext applicationContext, boolean bIsTackle) {
    }
}
