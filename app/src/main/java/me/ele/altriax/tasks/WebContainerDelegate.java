/*
 * Starts the app's web stack (WindVane, the UC kernel and the web container) at most once per
 * process each, behind a static AtomicInteger flag that compareAndSet moves from 0 to 1. The
 * guarded work for WindVane and the kernel sits in static initWindVane and initUCKernel. So the
 * instance bridge methods (start* and *Must) and any static caller share one flag per component.
 * The *Async methods only queue a LaunchRunnable on TaskCoordinator or DAGAsyncExecutors and
 * return. One cached instance is reachable through getInstance or fromApplication, and flags are
 * never reset, so later calls only log "already init".
 */
package me.ele.altriax.tasks;

import android.app.Application;
import android.os.Looper;
import android.os.MessageQueue;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.android.split.core.splitinstall.SplitInstallSessionState;
import com.alibaba.android.split.core.splitinstall.SplitInstallStateUpdatedListener;
import com.taobao.android.launcher.DAGAsyncExecutors;
import com.taobao.monitor.impl.data.GlobalStats;
import com.uc.sandboxExport.PreStartup;
import com.uc.webview.export.WebView;

import java.util.concurrent.atomic.AtomicInteger;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.init.async.UCKernelInitTask;
import me.ele.altriax.init.async.WindVaneInitTask;
import me.ele.altriax.launch.PerformanceGateManager;
import me.ele.altriax.launcher.biz.bridge.callback.UCKernelBridge;
import me.ele.altriax.launcher.biz.strategy.LaunchStrategy;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.common.AltriaXLog;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.task.TaskCoordinator;
import me.ele.base.launcher.task.LaunchRunnable;
import me.ele.base.utils.MainHandler2;
import me.ele.component.rpsdk.RpSdkManager;
import me.ele.component.webcontainer.WindVaneInitializer;
import me.ele.dynamic.plugin.SplitPluginManager;
import me.ele.flags.BuildFlags;
import me.ele.muise.MuiseInit;
import me.ele.scan.biz.jsbridge.ScanWvPlugin;

public class WebContainerDelegate extends TraceHelper implements UCKernelBridge {

    private static final String TAG = "WebContainerDelegateX";
    /**
     * Cached delegate returned by getInstance and fromApplication; it is set on the first call and
     * not replaced after that.
     */
    private static WebContainerDelegate instance;
    /**
     * Each flag below stays 0 until the first guarded call claims it by setting 1; being static,
     * they are shared by every instance and by the static init methods.
     */
    private static final AtomicInteger windVaneInitState = new AtomicInteger(0); //初始化状态
    private static final AtomicInteger ucKernelInitState = new AtomicInteger(0); //初始化状态
    private static final AtomicInteger webContainerInitState = new AtomicInteger(0); //初始化状态
    /**
     * Kept apart from windVaneInitState so the scan plugin registration in the install listener
     * runs once, even if several status-5 updates arrive.
     */
    private static final AtomicInteger scanInstallState = new AtomicInteger(0); //初始化状态

    public WebContainerDelegate(@NonNull ApplicationContext context) {
        super(context);
    }

    /**
     * Lazily creates the shared delegate; once an instance exists the passed context is ignored,
     * so the first caller's context wins.
     */
    public static WebContainerDelegate getInstance(@NonNull ApplicationContext context) {
        if (instance == null) {
            instance = new WebContainerDelegate(context);
        }
        return instance;
    }

    /**
     * Same caching as getInstance but for a plain Application: if the cast to ApplicationContext
     * throws, the exception is swallowed and whatever instance is already cached, possibly null,
     * is returned.
     */
    public static WebContainerDelegate fromApplication(@NonNull Application app) {
        try {
            if (instance == null) {
                instance = new WebContainerDelegate((ApplicationContext) app);
            }
        } catch (Exception ignore) {

        }
        return instance;
    }

    @Override
    public void startWindVane() {
        initWindVane(context);
    }

    /**
     * Static so it can run without an instance; the flag is claimed before any work, so a second
     * caller, even one arriving while the first is still inside, goes straight to the already-init
     * log.
     */
    public static void initWindVane(@NonNull Application app) {

        Application application = app;
        AppLogger.logInfo("Launcher", TAG, true, "init WindVane >>> " + windVaneInitState.get());
        if (windVaneInitState.compareAndSet(0, 1)) {
            AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "initWindVane", "S", "init"));
            AltriaXLaunchTime.v("init WindVane >> ");
            WindVaneInitializer.initWindVane(application);
            // If the scan split is already present the plugin is registered at once; otherwise
            // installation is requested and registration waits for the listener, so this method
            // can return before the plugin exists.
            if (SplitPluginManager.getInstance().isModuleInstalled("scan")) {
                WVPluginManager.registerPlugin("ScanWvPlugin", ScanWvPlugin.class);
            } else {
                SplitPluginManager.getInstance().installModule(BaseApplication.get(), "scan", new SplitInstallStateUpdatedListener() {
                    @Override
                    public void onStateUpdate(SplitInstallSessionState state) {
                        // 5: the split has been installed
                        if (state.status() == 5) {
                            // Re-checks the module after the status update, so registration needs
                            // both status 5 and an installed module.
                            if (SplitPluginManager.getInstance().isModuleInstalled("scan")) {
                                if (scanInstallState.compareAndSet(0, 1)) {
                                    AppLogger.logWarn("dynamicfeature", TAG, "installed scan");
                                    Log.e(TAG, "installed scan, start init");
                                    WVPluginManager.registerPlugin("ScanWvPlugin", ScanWvPlugin.class);
                                }
                            }
                        }
                    }
                });
            }
            AltriaXLaunchTime.v("init WindVane << ");
            AppLogger.logInfo("Launcher", TAG, true, "init WindVane <<<");
            AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "initWindVane", "E", "init"));
        } else {
            AltriaXLaunchTime.v("initWindVane already init");
            AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "initWindVane", "I", "already init"));
        }
    }

    @Override
    public void startUCKernel() {
        initUCKernel(context);
    }

    @Override
    public void initU4KernelSubProcessAsync() {
        // Runs PreStartup.startup on DAGAsyncExecutors instead of inline, so the caller does not
        // wait; unlike the kernel init below, it has no once-only flag.
        DAGAsyncExecutors.execute(new LaunchRunnable("InitU4KernelSubProcessAsync", true) {
            @Override
            public void execute() {
                PreStartup.startup(WebContainerDelegate.this.context);
            }
        });
    }

    /**
     * Same claim-then-run pattern as initWindVane, guarded by ucKernelInitState, with
     * WindVaneInitializer.initUCKernel as the only real work.
     */
    public static void initUCKernel(@NonNull Application app) {
        Application application = app;
        AppLogger.logInfo("Launcher", TAG, true, "init innerInitUCKernel >>> " + ucKernelInitState.get());
        if (ucKernelInitState.compareAndSet(0, 1)) {
            AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "initUCKernel", "S", "init"));
            AltriaXLaunchTime.v("initUCKernel >> ");
            WindVaneInitializer.initUCKernel(application);
            AltriaXLaunchTime.v("initUCKernel << ");
            AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "initUCKernel", "E", "init"));
            AppLogger.logInfo("Launcher", TAG, true, "init innerInitUCKernel <<<");

        } else {
            AltriaXLaunchTime.v("initUCKernel already init");
            AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "initUCKernel", "I", "already init"));
        }
    }

    /** Whether initWebContainer has run (or is running) in this process. */
    public boolean isWebContainerInited() {
        return webContainerInitState.get() != 0;
    }

    @Override
    public void initWebContainer() {
        AppLogger.logInfo("Launcher", TAG, true, "init initWebContainer >>> " + webContainerInitState.get());
        // Claims webContainerInitState before WindVane and the RP SDK are set up, which is why
        // isWebContainerInited already reports true while this block is still running.
        if (webContainerInitState.compareAndSet(0, 1)) {
            AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "initWebContainer", "S", "init"));
            AltriaXLaunchTime.v("init WebContainer >> ");
            WindVaneInitializer.init(context);
            RpSdkManager.init(context);
            if (BuildFlags.isDebug()) {
                // Debug builds only: posting to MainHandler2 and then adding an idle handler
                // defers the call until that looper's queue first goes idle, and postDelayed
                // pushes it 2333 ms further.
                MainHandler2.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                            @Override
                            public boolean queueIdle() {
                                MainHandler2.handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        WebView.setWebContentsDebuggingEnabled(true);
                                    }
                                }, 2333);
                                // Returning false removes the idle handler, so the delayed enable
                                // is scheduled once rather than on every idle.
                                return false;
                            }
                        });
                    }
                });
            }
            Log.e(TAG, "params: " + BuildFlags.isLaunchCheck() + "  " + PerformanceGateManager.enabled + "  " + GlobalStats.hasSplash);
            // PerformanceGateManager is set up only in launch-check builds, and only while its
            // enabled field is still false.
            if (BuildFlags.isLaunchCheck() && !PerformanceGateManager.enabled) {
                PerformanceGateManager.getInstance().init();
            }
            AltriaXLaunchTime.v("init WebContainer << ");
            AppLogger.logInfo("Launcher", TAG, true, "init initWebContainer <<<");
            AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "initWebContainer", "E", "init"));
        } else {
            AltriaXLaunchTime.v("initWebContainer already init");
            AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "initWebContainer", "I", "already init"));
        }
    }

    @Override
    public void initWindVaneAsync() {
        // Only queues a named LaunchRunnable on TaskCoordinator; whatever
        // WindVaneInitTask.getInstance does happens in that task, not before this method returns.
        TaskCoordinator.execute(new LaunchRunnable("initWindVaneAsync", true) {
            @Override
            public void execute() {
                WindVaneInitTask.getInstance(WebContainerDelegate.this.context);
            }
        });
    }

    @Override
    public void initUCKernelAsync() {
        // Same hand-off as initWindVaneAsync, with UCKernelInitTask in place of WindVaneInitTask.
        TaskCoordinator.execute(new LaunchRunnable("initUCKernelAsync", true) {
            @Override
            public void execute() {
                UCKernelInitTask.getInstance(WebContainerDelegate.this.context);
            }
        });
    }

    @Override
    public void initWindVaneMust() {
        AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "initWindVaneMust", "S", "init"));
        AppLogger.logInfo("Launcher", TAG, true, "initWindVaneMust#MuiseInitManager.init");
        // Muise init depends on LaunchStrategy.muiseInitEnabled, and its callback only logs the
        // result; the WindVane init below runs right away, not after that callback.
        if (LaunchStrategy.muiseInitEnabled) {
            MuiseInit.init(context, new MuiseInit.InitCallback() {
                @Override
                public void onInitFinished(final boolean isSuccess) {
                    Log.e(TAG, "customRegister: " + isSuccess);
                }
            });
        }
        WebContainerDelegate.initWindVane(context);
        AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "initWindVaneMust", "E", "init"));
    }

    @Override
    public void initUCKernelMust() {
        AppLogger.logInfo("Launcher", TAG, true, "initUCKernelMust<<<");
        AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "initUCKernelMust", "S", "init"));
        // Delegates to the static guarded initUCKernel, so this method and startUCKernel share one
        // flag and only the first caller does the work.
        WebContainerDelegate.initUCKernel(context);
        AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "initUCKernelMust", "S", "init"));
        AppLogger.logInfo("Launcher", TAG, true, "initUCKernelMust>>>");
    }
}
