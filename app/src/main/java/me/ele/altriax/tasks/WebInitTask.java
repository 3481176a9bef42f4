/*
 * Implements KernelBridge to set up the WindVane, UC kernel and web container components. Each of
 * these runs at most once per process, guarded by its own static AtomicInteger moved from 0 to 1
 * with compareAndSet, and repeat calls only write "already init" log lines. The synchronous
 * entries delegate to static doInit methods that can be called without an instance. The async
 * entries wrap work in a LaunchTask and hand it to DAGAsyncExecutors or TaskExecutor2. getInstance
 * caches one static instance for callers that hold only a context.
 */
package me.ele.altriax.tasks;

import android.app.Application;
import android.os.Looper;
import android.os.MessageQueue;

import androidx.annotation.NonNull;

import com.taobao.android.launcher.DAGAsyncExecutors;
import com.uc.sandboxExport.PreStartup;
import com.uc.webview.export.WebView;

import java.util.concurrent.atomic.AtomicInteger;

import me.ele.ApplicationContext;
import me.ele.altriax.launcher.biz.bridge.entries.KernelBridge;
import me.ele.altriax.launcher.log.AltriaLog;
import me.ele.altriax.launcher.log.LaunchTimeLog;
import me.ele.altriax.monitor.TraceStarter;
import me.ele.altriax.startup.init.secondary.UCKernelInitTask;
import me.ele.altriax.startup.init.secondary.WindVaneInitTask;
import me.ele.base.debug.TaskExecutor2;
import me.ele.base.launch3.LaunchTask;
import me.ele.base.utils.MainHandler;
import me.ele.component.identity.RealIdentitySdk;
import me.ele.component.webcontainer.WindVaneInitializer;
import me.ele.flags.BuildFlags;

public class WebInitTask extends TraceStarter implements KernelBridge {
    /**
     * Set by the first successful getInstance call; later calls return it whatever context they
     * pass.
     */
    private static WebInitTask instance;

    /**
     * Each counter is set before its work runs, so if the work throws, later calls log "already
     * init" and do not retry.
     */
    private static final AtomicInteger windVaneInitialized = new AtomicInteger(0);
    private static final AtomicInteger ucKernelInitialized = new AtomicInteger(0);
    private static final AtomicInteger webContainerInitialized = new AtomicInteger(0);

    public WebInitTask(@NonNull ApplicationContext context) {
        super(context);
    }

    public static WebInitTask getInstance(@NonNull ApplicationContext context) {
        if (instance == null) {
            instance = new WebInitTask(context);
        }

        return instance;
    }

    /**
     * The cast throws ClassCastException for an Application that is not an ApplicationContext.
     * That exception is caught, so this returns null unless an earlier call had already created
     * the instance.
     */
    public static WebInitTask getInstance(@NonNull Application application) {
        try {
            if (instance == null) {
                instance = new WebInitTask((ApplicationContext) application);
            }
        } catch (Exception e) {
            // the application may not be an ApplicationContext; the instance then stays unset
        }
        return instance;
    }

    @Override
    public void initWindVane() {
        doInitWindVane(context);
    }

    /**
     * Static and sharing windVaneInitialized with initWindVane and initWindVaneMust, so whichever
     * of them runs first does the work.
     */
    public static void doInitWindVane(@NonNull Application context) {
        if (windVaneInitialized.compareAndSet(0, 1)) {
            // AltriaLog lines mark start "S" and end "E" around the work, and "I" when it is
            // skipped.
            AltriaLog.logLine("AltriaX", AltriaLog.formatLine("AltriaX", "initWindVane", "S", "init"));
            LaunchTimeLog.logLaunch("init WindVane >> ");
            WindVaneInitializer.initWindVane(context);
            LaunchTimeLog.logLaunch("init WindVane << ");
            AltriaLog.logLine("AltriaX", AltriaLog.formatLine("AltriaX", "initWindVane", "E", "init"));
        } else {
            LaunchTimeLog.logLaunch("initWindVane already init");
            AltriaLog.logLine("AltriaX", AltriaLog.formatLine("AltriaX", "initWindVane", "I", "already init"));
        }
    }

    @Override
    public void initUCKernel() {
        doInitUCKernel(context);
    }


    @Override
    public void initU4KernelSubProcess() {
        // No once-only guard here, so each call schedules a new PreStartup.startup task on the DAG
        // executor.
        DAGAsyncExecutors.execute(new LaunchTask("InitU4KernelSubProcessAsync", true) {
            @Override
            public void execute() {
                PreStartup.startup(WebInitTask.this.context);
            }
        });
    }

    /**
     * Same pattern as doInitWindVane, but guarded by ucKernelInitialized.
     */
    public static void doInitUCKernel(@NonNull Application context) {
        if (ucKernelInitialized.compareAndSet(0, 1)) {
            AltriaLog.logLine("AltriaX", AltriaLog.formatLine("AltriaX", "initUCKernel", "S", "init"));
            LaunchTimeLog.logLaunch("initUCKernel >> ");
            WindVaneInitializer.initUCKernel(context);
            LaunchTimeLog.logLaunch("initUCKernel << ");
            AltriaLog.logLine("AltriaX", AltriaLog.formatLine("AltriaX", "initUCKernel", "E", "init"));
        } else {
            LaunchTimeLog.logLaunch("initUCKernel already init");
            AltriaLog.logLine("AltriaX", AltriaLog.formatLine("AltriaX", "initUCKernel", "I", "already init"));
        }
    }

    @Override
    public void initWebContainer() {
        // The first call runs WindVaneInitializer.init and then RealIdentitySdk.init; only debug
        // builds add the WebView debugging step.
        if (webContainerInitialized.compareAndSet(0, 1)) {
            AltriaLog.logLine("AltriaX", AltriaLog.formatLine("AltriaX", "initWebContainer", "S", "init"));
            LaunchTimeLog.logLaunch("init WebContainer >> ");
            WindVaneInitializer.init(context);
            RealIdentitySdk.init(context);
            if (BuildFlags.isDebug()) {
                // enable remote WebView debugging a while after the main thread first goes idle
                MainHandler.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                            @Override
                            public boolean queueIdle() {
                                // The extra 2333 ms postDelayed pushes the switch past the first
                                // idle point rather than running it inside queueIdle.
                                MainHandler.handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        WebView.setWebContentsDebuggingEnabled(true);
                                    }
                                }, 2333L);
                                // Returning false removes the idle handler after its first run, so
                                // the delayed switch is scheduled only once.
                                return false;
                            }
                        });
                    }
                });
            }
            // Logged as soon as the debugging step is scheduled, before debugging is actually
            // enabled.
            LaunchTimeLog.logLaunch("init WebContainer << ");
            AltriaLog.logLine("AltriaX", AltriaLog.formatLine("AltriaX", "initWebContainer", "E", "init"));
        } else {
            LaunchTimeLog.logLaunch("initWebContainer already init");
            AltriaLog.logLine("AltriaX", AltriaLog.formatLine("AltriaX", "initWebContainer", "I", "already init"));
        }
    }

    @Override
    public void initWindVaneAsync() {
        // Runs on TaskExecutor2; the returned WindVaneInitTask is discarded, so the call is made
        // only for what getInstance itself does.
        TaskExecutor2.execute(new LaunchTask("initWindVaneAsync", true) {
            @Override
            public void execute() {
                WindVaneInitTask.getInstance(WebInitTask.this.context);
            }
        });
    }

    @Override
    public void initUCKernelAsync() {
        // Same as initWindVaneAsync, but it uses UCKernelInitTask.
        TaskExecutor2.execute(new LaunchTask("initUCKernelAsync", true) {
            @Override
            public void execute() {
                UCKernelInitTask.getInstance(WebInitTask.this.context);
            }
        });
    }

    /**
     * Runs synchronously on the caller's thread and adds its own start and end markers around
     * doInitWindVane, which still skips the work if it has already run.
     */
    @Override
    public void initWindVaneMust() {
        AltriaLog.logLine("AltriaX", AltriaLog.formatLine("AltriaX", "initWindVaneMust", "S", "init"));
        doInitWindVane(context);
        AltriaLog.logLine("AltriaX", AltriaLog.formatLine("AltriaX", "initWindVaneMust", "E", "init"));
    }

    @Override
    public void initUCKernelMust() {
        // Same wrapper pattern as initWindVaneMust, around doInitUCKernel.
        AltriaLog.logLine("AltriaX", AltriaLog.formatLine("AltriaX", "initUCKernelMust", "S", "init"));
        doInitUCKernel(context);
        AltriaLog.logLine("AltriaX", AltriaLog.formatLine("AltriaX", "initUCKernelMust", "E", "init"));
    }
}
