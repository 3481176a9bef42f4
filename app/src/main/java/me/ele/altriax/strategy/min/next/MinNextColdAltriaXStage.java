/*
 * Drives the minimal-kernel cold start. attach runs a few setup tasks in order and starts the
 * background looper thread. execute first calls attachNeedAgreement, which spreads initialization
 * over AltriaXAsyncExecutors, and then runs the remaining init tasks on the calling thread. Four
 * static single-count latches join the two paths: background tasks count them down, and execute
 * waits on each with its own timeout, going on either way. Between the first wait and the later
 * ones, startAltriaX runs the launcher and registers listeners. Every method first checks the
 * IpChange hook and forwards the call to it when the hook supports that method's id.
 */
package me.ele.altriax.strategy.min.next;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.ralrolia.android.ltracker.adapter.UEFAdapter;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.launcher.AltriaXAsyncExecutors;
import com.taobao.android.launcher.DAGAsyncExecutors;
import com.taobao.monitor.impl.common.Global;
import com.ut.mini.extend.UTExtendSwitch;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.ApplicationContext;
import me.ele.altriax.launcher.bootstrap.AltriaXLauncher;
import me.ele.altriax.launcher.bootstrap.ele.strategy.ActivityLifecycleDispatcher;
import me.ele.altriax.launcher.bootstrap.ele.strategy.DelegateStrategy;
import me.ele.altriax.launcher.bootstrap.ele.strategy.FragmentStrategy;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.common.AltriaXLog;
import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.altriax.launcher.real.time.data.RealTimeReporter;
import me.ele.altriax.launcher.real.time.data.util.UptimeClock;
import me.ele.altriax.startup.AliPrivacyInitTask;
import me.ele.altriax.startup.ApmAsyncInit;
import me.ele.altriax.startup.CrashReportSoInitTask;
import me.ele.altriax.startup.AvfsInitTask;
import me.ele.altriax.startup.CodeCoverDebugInitTask;
import me.ele.altriax.startup.CrashReportInitTask;
import me.ele.altriax.startup.ECacheExtraInitTask;
import me.ele.altriax.startup.HawkInitTask;
import me.ele.altriax.startup.HostInitTask;
import me.ele.altriax.startup.InstantFixInitTask;
import me.ele.altriax.startup.LTrackerTorchInitTask;
import me.ele.altriax.startup.MistSoInitTask;
import me.ele.altriax.startup.OrangeInitTask;
import me.ele.altriax.startup.PaganiniInitTask;
import me.ele.altriax.startup.PhenixBaseSoInitTask;
import me.ele.altriax.startup.PreBaseDataXInit;
import me.ele.altriax.startup.PreBaseDataYInit;
import me.ele.altriax.startup.RuntimePermissionInit;
import me.ele.altriax.startup.RxJavaErrorInit;
import me.ele.altriax.startup.SoLoaderInit;
import me.ele.altriax.startup.WalleInitTask;
import me.ele.altriax.startup.ECacheInitTask;
import me.ele.altriax.init.tasks.MinNextPreloadInitTask;
import me.ele.altriax.strategy.AltriaXDelegate;
import me.ele.altriax.strategy.AltriaXStage;
import me.ele.apm.trace2.TracedAsyncTask;
import me.ele.base.BaseApplication;
import me.ele.base.launcher.task.LaunchRunnable;
import me.ele.base.looper.BackgroundHandler;
import me.ele.base.utils.AppUtils;
import me.ele.launch.FirstActivityCreatedListener;
import me.ele.launch.FragmentCreateListener;
import me.ele.launch.SchemeLaunchListener;
import me.ele.service.account.AccountComponent;
import me.ele.startup.EnvironmentInitializer;
import me.ele.startup2.PreAddressTaskV2;

@Keep
public class MinNextColdAltriaXStage implements AltriaXStage {
    /**
     * Hook read at the top of every method; when AndroidInstantRuntime.support accepts it for a
     * method's id, the call goes through ipc$dispatch.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "MinNextColdAltriaXStage";

    /**
     * Released by the apm task only after ApmAsyncInit returns; execute waits on it last, for up
     * to 2333 ms.
     */
    private static final CountDownLatch apmLatch = new CountDownLatch(1);
    /**
     * Released in the sp task after PreBaseDataXInit, the DAG executor submission and
     * AvfsInitTask; execute waits on it for only 23 ms before the DAG launch.
     */
    private static final CountDownLatch mustLatch = new CountDownLatch(1);
    /**
     * Released at the end of the ut task, after UEFAdapter.initEConfigData; execute waits on it
     * for up to 333 ms.
     */
    private static final CountDownLatch utLatch = new CountDownLatch(1);
    /**
     * Counted down only inside the StartEPreLoader task, which execute schedules only when
     * preLoadLauncherHome is true; otherwise the 555 ms wait in execute runs to its timeout unless
     * an earlier call already released it.
     */
    private static final CountDownLatch preLoaderLatch = new CountDownLatch(1);

    /**
     * Holder idiom: the JVM creates INSTANCE on the first getInstance call, and class
     * initialization makes that creation happen once even across threads.
     */
    private static final class InstanceHolder {
        private static final MinNextColdAltriaXStage INSTANCE = new MinNextColdAltriaXStage();
    }

    public static MinNextColdAltriaXStage getInstance() {
        IpChange ipChange = $ipChange;
        // With no hook for this id, the shared holder instance is returned.
        if (AndroidInstantRuntime.support(ipChange, "101115")) {
            return (MinNextColdAltriaXStage) ipChange.ipc$dispatch("101115", new Object[0]);
        }
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void attach(
            @NonNull Context context,
            @NonNull ApplicationContext appContext,
            boolean isInternalDebug,
            boolean preLoadLauncherHome,
            long cold
    ) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101026")) {
            ipChange = $ipChange;
            ipChange.ipc$dispatch("101026", new Object[]{this, context, appContext, Boolean.valueOf(isInternalDebug), Boolean.valueOf(preLoadLauncherHome), Long.valueOf(cold)});
            return;
        }

        // 测试模式
        CodeCoverDebugInitTask.getInstance(appContext).execute();

        // 区别对待online和pre/daily的配置
        HostInitTask.getInstance(appContext).setUseRealHost(isInternalDebug).execute();

        // 底层SO加载
        SoLoaderInit.getInstance(appContext).execute();

        // The background looper thread start is traced on its own, so its cost shows apart from
        // the three init tasks before it.
        AltriaXTrace.beginSection("ELooper#init");
        BackgroundHandler.startThread();
        AltriaXTrace.endSection();
    }


    // 保证attachNeedAgreement只执行一次
    private static final AtomicBoolean ATTACH_NEED_AGREEMENT = new AtomicBoolean(false);

    @Override
    public void attachNeedAgreement(
            @NonNull Context context,
            @NonNull ApplicationContext appContext,
            boolean isDebugUseRealHost,
            boolean preLoadLauncherHome,
            long cold
    ) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101060")) {
            ipChange = $ipChange;
            ipChange.ipc$dispatch("101060", new Object[]{this, context, appContext, Boolean.valueOf(isDebugUseRealHost), Boolean.valueOf(preLoadLauncherHome), Long.valueOf(cold)});
            return;
        }
        Log.e("AltriaX", "MinNextColdAltriaXStage attach >>");

        // The early return comes before the flag is set, so a later call with isRunning true can
        // still run the body; none of the latches is released on this path.
        if (!appContext.isRunning() && preLoadLauncherHome) {
            Log.e("AltriaX", "MinNextColdAltriaXStage attach return, Running false & isMainProcess");
            return;
        }

        // Once the flag is set, any later call, including the one made by execute, returns here
        // without scheduling the tasks again.
        if (ATTACH_NEED_AGREEMENT.get()) {
            return;
        }
        ATTACH_NEED_AGREEMENT.set(true);
        Log.e("AltriaX", "MinNextColdAltriaXStage attach >>");
        AltriaXTrace.beginSection("MinNextColdAltriaXStage#attach");

        // so-X task: from its worker thread it submits the apm and utdid tasks, then runs the
        // crash-report, crash-report so and Phenix so inits one after another.
        AltriaXAsyncExecutors.execute(new TracedAsyncTask("min-kernel-app-must-async-so-X", "AltriaXNext-min-kernel-app-must-async-so-X") {
            @Override
            public void execute() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "100900")) {
                    ipChange.ipc$dispatch("100900", new Object[]{this});
                    return;
                }
                AltriaXAsyncExecutors.execute(new LaunchRunnable("min-kernel-app-must-async-apm") {
                    @Override
                    public void execute() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "100885")) {
                            ipChange.ipc$dispatch("100885", new Object[]{this});
                            return;
                        }
                        ApmAsyncInit.getInstance(appContext).execute();

                        // If ApmAsyncInit throws, this countdown is skipped and execute waits out
                        // the full 2333 ms on apmLatch.
                        apmLatch.countDown();
                    }
                });

                AltriaXAsyncExecutors.execute(new LaunchRunnable("min-kernel-app-must-async-utdid") {
                    @Override
                    public void execute() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "101005")) {
                            ipChange.ipc$dispatch("101005", new Object[]{this});
                            return;
                        }
                        AltriaXTrace.beginSection("getUtdid");
                        // The returned id is not kept; the call is traced under getUtdid.
                        AppUtils.getUtdid(appContext);
                        AltriaXTrace.endSection();
                    }
                });

                CrashReportInitTask.getInstance(appContext).execute();
                CrashReportSoInitTask.getInstance(appContext).execute();
                PhenixBaseSoInitTask.getInstance(appContext).execute();
            }
        });
        // sp task: mustLatch is released part way through, after the three steps below, so the ut,
        // io-1 and PreBaseDataY tasks are only submitted after that point and do not count toward
        // the 23 ms wait.
        AltriaXAsyncExecutors.execute(new TracedAsyncTask("min-kernel-app-must-async-sp", "AltriaXNext-min-kernel-app-must-async-sp-X") {
            @Override
            public void execute() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "100799")) {
                    ipChange.ipc$dispatch("100799", new Object[]{this});
                    return;
                }
                // The enabled flag follows preLoadLauncherHome, the same as for PreBaseDataYInit
                // further down.
                PreBaseDataXInit.getInstance(appContext).setEnabled(preLoadLauncherHome).execute();
                // The submitted task only writes a log line, so what matters here is the
                // submission to DAGAsyncExecutors itself, done before mustLatch is released.
                DAGAsyncExecutors.execute(new LaunchRunnable("create-DAGAsyncExecutors") {
                    @Override
                    public void execute() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "101166")) {
                            ipChange.ipc$dispatch("101166", new Object[]{this});
                            return;
                        }
                        AltriaXLog.vx("AltriaX", TAG, "create DAGAsyncExecutors");
                    }
                });
                AvfsInitTask.getInstance(appContext).execute();

                // 需要在同步等待前执行
                mustLatch.countDown();

                // ut task: Orange, then ECacheExtra, then LTracker torch init, then the LTracker
                // thread-service submission and UEF config data, in that order on one worker;
                // utLatch opens only after all of them.
                AltriaXAsyncExecutors.execute(new TracedAsyncTask("min-kernel-app-must-async-ut", "AltriaXNext-min-kernel-app-must-async-ut") {
                    @Override
                    public void execute() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "100855")) {
                            ipChange.ipc$dispatch("100855", new Object[]{this});
                            return;
                        }
                        OrangeInitTask.getInstance(appContext).execute();

                        ECacheExtraInitTask.getInstance(appContext).execute();

                        LTrackerTorchInitTask.getInstance(appContext).execute();

                        // The runnable's body holds only the hook check, so without a hook this
                        // just queues an empty task on the LTracker thread service.
                        LTracker.getThreadService().execute(new LaunchRunnable("LTracker#getThreadService") {
                            @Override
                            public void execute() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "100833")) {
                                    ipChange.ipc$dispatch("100833", new Object[]{this});
                                }
                            }
                        });
                        UEFAdapter.inst.initEConfigData();

                        utLatch.countDown();
                    }
                });

                // io-1 task: MinNextPreloadInitTask runs between two launch-time markers; no latch
                // depends on it.
                AltriaXAsyncExecutors.execute(new TracedAsyncTask("min-kernel-app-must-async-io-1", "AltriaXNext-min-kernel-app-must-async-io-1") {
                    @Override
                    public void execute() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "101212")) {
                            ipChange.ipc$dispatch("101212", new Object[]{this});
                            return;
                        }
                        AltriaXLaunchTime.v("m-k-a-m-async-io-1 >>");
                        MinNextPreloadInitTask.getInstance(appContext).execute();
                        AltriaXLaunchTime.v("m-k-a-m-async-io-1 <<");
                    }
                });

                // Runs PreBaseDataYInit on its own worker, gated by preLoadLauncherHome through
                // setEnabled; no latch waits on it.
                AltriaXAsyncExecutors.execute(new LaunchRunnable("PreBaseDataYMonitorX") {
                    @Override
                    public void execute() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "101226")) {
                            ipChange.ipc$dispatch("101226", new Object[]{this});
                            return;
                        }
                        PreBaseDataYInit.getInstance(appContext).setEnabled(preLoadLauncherHome).execute();
                    }
                });
            }
        });

        AltriaXTrace.endSection();
        Log.e("AltriaX", "MinNextColdAltriaXStage attach <<");
    }

    @Override
    public void execute(@NonNull ApplicationContext appContext, boolean isDebugUseRealHost, boolean preLoadLauncherHome) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101075")) {
            ipChange = $ipChange;
            ipChange.ipc$dispatch("101075", new Object[]{this, appContext, Boolean.valueOf(isDebugUseRealHost), Boolean.valueOf(preLoadLauncherHome)});
            return;
        }
        // Schedules the async work before anything else in execute, passing the application
        // context and the current uptime as the cold value; because of the one-time flag, a second
        // execute call schedules nothing new.
        attachNeedAgreement(appContext.getApplicationContext(), appContext, isDebugUseRealHost, preLoadLauncherHome, SystemClock.uptimeMillis());
        Log.e("AltriaX", "MinNextColdAltriaXStage execute >>");

        AltriaXTrace.beginSection("MinNextColdAltriaXStage#execute");

        // prepare runs before Global gets the context and before the init tasks below;
        // startAltriaX calls it again to obtain the launcher.
        AltriaXDelegate.prepare(appContext);
        Global.instance().setContext(appContext);
        // 最少化内核
        AltriaXTrace.beginSection("min-kernel-app-must");
        AltriaXLaunchTime.v("min-kernel-app-must >>");

        // From here to the mustLatch wait, these tasks run on the calling thread, while the tasks
        // scheduled by attachNeedAgreement run in parallel.
        HawkInitTask.getInstance(appContext).execute();

        // 同步运行时配置
        AltriaXDelegate.syncRuntimeConfig();

        //申请权限
        AltriaXAsyncExecutors.execute(new TracedAsyncTask("min-kernel-app-must-async-io-2", "AltriaXNext-min-kernel-app-must-async-io-2") {
            @Override
            public void execute() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "100986")) {
                    ipChange.ipc$dispatch("100986", new Object[]{this});
                    return;
                }
                RuntimePermissionInit.getInstance(appContext).execute();
                AliPrivacyInitTask.getInstance(appContext).execute();
            }
        });

        // Gets isDebugUseRealHost, which attachNeedAgreement receives but does not use itself.
        EnvironmentInitializer.init(appContext, isDebugUseRealHost);

        InstantFixInitTask.getInstance(appContext).execute();
        MistSoInitTask.getInstance(appContext).execute();
        ECacheInitTask.getInstance(appContext).execute();

        // Only with preLoadLauncherHome does this task run, and only it releases preLoaderLatch.
        if (preLoadLauncherHome) {
            AltriaXAsyncExecutors.execute(new LaunchRunnable("StartEPreLoader") {
                @Override
                public void execute() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "100872")) {
                        ipChange.ipc$dispatch("100872", new Object[]{this});
                        return;
                    }
                    // The home preload is started before the Walle init and the async address
                    // scheduling, and the latch opens only after all three return.
                    PreAddressTaskV2.preloadLauncherHome(appContext);
                    AltriaXTrace.beginSection("PreAddressTaskV2#run");
                    WalleInitTask.getInstance(appContext).execute();
                    PreAddressTaskV2.scheduleAddressTaskAsync(appContext);
                    AltriaXTrace.endSection();

                    preLoaderLatch.countDown();
                }
            });
        }
        PaganiniInitTask.getInstance(appContext).execute();

        // so-Y task: RxJava error init, then the account component lookup; the lookup's result is
        // discarded, so only the lookup itself, timed in its own trace section, happens here.
        AltriaXAsyncExecutors.execute(new TracedAsyncTask("min-kernel-app-must-async-so-Y", "AltriaXNext-min-kernel-app-must-async-so-Y") {
            @Override
            public void execute() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "101197")) {
                    ipChange.ipc$dispatch("101197", new Object[]{this});
                    return;
                }
                RxJavaErrorInit.getInstance(appContext).execute();
                AltriaXTrace.beginSection("me.ele.service.account.HavanaUserService");
                BaseApplication.getInstance(AccountComponent.class);
                AltriaXTrace.endSection();
                AltriaXLog.v("AltriaX", "me.ele.service.account.HavanaUserService");

            }
        });

        // 限时等待异步任务，超时后继续启动
        AltriaXTrace.beginSection("mustLatch#await");
        try {
            // Short bounded wait: if the sp task has not passed mustLatch within 23 ms, start-up
            // goes on. Exceptions, including interruption, are swallowed, so no wait can abort
            // execute.
            mustLatch.await(23, TimeUnit.MILLISECONDS);
        } catch (Throwable ignore) {

        }
        AltriaXTrace.endSection();

        AltriaXLaunchTime.v("min-kernel-app-must <<");
        // Closes the min-kernel-app-must section opened before HawkInitTask.
        AltriaXTrace.endSection();

        // Closes the execute section, so the DAG launch and the later waits are traced outside it.
        AltriaXTrace.endSection();

        // 启动Activity父依赖DAG
        AltriaXLaunchTime.v("dag >>");
        // The launcher runs after the short mustLatch wait but before the longer waits, so it can
        // run alongside the ut, preloader and apm work.
        startAltriaX(appContext);
        AltriaXLaunchTime.v("dag <<");

        AltriaXDelegate.initRuntime();

        AltriaXTrace.beginSection("utLatch#await");
        try {
            // With all three later waits timing out, execute blocks for up to 333 + 555 + 2333 =
            // 3221 ms, or 3244 ms including the 23 ms wait; a released latch returns at once.
            utLatch.await(333, TimeUnit.MILLISECONDS);
        } catch (Throwable ignore) {

        }
        AltriaXTrace.endSection();

        AltriaXTrace.beginSection("preLoaderLatch#await");
        try {
            preLoaderLatch.await(555, TimeUnit.MILLISECONDS);
        } catch (Throwable ignore) {

        }
        AltriaXTrace.endSection();

        AltriaXTrace.beginSection("apmLatch#await");
        try {
            apmLatch.await(2333, TimeUnit.MILLISECONDS);
        } catch (Throwable ignore) {

        }
        AltriaXTrace.endSection();

        Log.e("AltriaX", "MinNextColdAltriaXStage execute <<");
    }

    /**
     * Runs the launcher between RealTimeReporter.onStop and onLaunchEnd, logging elapsed-realtime
     * markers before and after launch(). UTExtendSwitch.bAntiCheat is cleared before launch().
     * Afterwards it registers the first-activity, scheme and fragment listeners and runs
     * RxJavaErrorInit again, this time on the calling thread, which the so-Y task from execute
     * also runs.
     */
    private static void startAltriaX(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101137")) {
            ipChange.ipc$dispatch("101137", new Object[]{application});
            return;
        }
        Log.e("AltriaX", "MinNextColdAltriaXStage startAltriaX >>");
        RealTimeReporter.getInstance().onStop();

        AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "D S", null, "" + SystemClock.elapsedRealtime()));
        AltriaXLauncher launcher = AltriaXDelegate.prepare(application);
        UTExtendSwitch.bAntiCheat = false;
        launcher.launch();
        AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "D E", null, "" + SystemClock.elapsedRealtime()));
        RealTimeReporter.getInstance().onLaunchEnd(UptimeClock.uptimeMillis());

        AltriaXTrace.beginSection("AltriaXListener");
        ActivityLifecycleDispatcher.setGlobalCreatedCallback(new FirstActivityCreatedListener());
        DelegateStrategy.register(new SchemeLaunchListener());
        FragmentStrategy.register(new FragmentCreateListener());
        RxJavaErrorInit.getInstance(application).execute();
        AltriaXTrace.endSection();

        Log.e("AltriaX", "MinNextColdAltriaXStage startAltriaX <<");
    }

    /**
     * Past the hook check the body is empty, so without a hook this method has no effect.
     */
    @Override
    public void preload(@NonNull ApplicationContext context, boolean isInternalDebug) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101126")) {
            ipChange.ipc$dispatch("101126", new Object[]{this, context, Boolean.valueOf(isInternalDebug)});
        }
    }
}
