/*
 * Wires homepage startup work onto launcher callbacks. One event installs the preload listener,
 * `handleStart` preloads Lottie, and `handleStop` queues four warm-up jobs on the background
 * executor. `handleError` starts the postponed Magex download. Static flags make the first two
 * steps run at most once per process, no matter which instance calls them. The code sets no order
 * between the callbacks, and each one acts on its own.
 */
package me.ele.altriax.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import com.o2o.ad.threads.AdLooper;
import com.taobao.monitor.terminator.common.Global;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.ApplicationContext;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackAg;
import me.ele.altriax.monitor.TraceStarter;
import me.ele.application.SettingsManager;
import me.ele.base.BaseApplication;
import me.ele.base.debug.TaskExecutor2;
import me.ele.base.launch3.LaunchTask;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.agent.tab.CustomTabLayout;
import me.ele.homepage.idle.LauncherHomeManager;
import me.ele.service.page.PageLoader;
import me.ele.tabcontainer.TabContainerManager;
import me.ele.tabcontainer.preload.PreLoadManager;

public class HomepageInitTask extends TraceStarter implements BridgeCallbackAg {
    /**
     * Lazily created shared instance returned by both `getInstance` overloads.
     */
    private static HomepageInitTask instance;
    private static final AtomicBoolean tabContainerInited = new AtomicBoolean(false);
    private static final AtomicBoolean cleanupDone = new AtomicBoolean(false);

    /**
     * Creates the instance on the first call and returns that same object afterwards, so later
     * contexts are ignored.
     */
    public static HomepageInitTask getInstance(@NonNull ApplicationContext context) {
        if (instance == null) {
            instance = new HomepageInitTask(context);
        }
        return instance;
    }

    /**
     * The cast succeeds only if the application object is an `ApplicationContext`. If it fails,
     * the exception is swallowed and the method returns whatever instance already exists, which is
     * null if none was ever made.
     */
    public static HomepageInitTask getInstance(@NonNull Application application) {
        try {
            if (instance == null) {
                instance = new HomepageInitTask((ApplicationContext)application);
            }
        } catch (Exception e) {
        }
        return instance;
    }

    public HomepageInitTask(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void onEventH() {
        // The flag flips from false to true only on the first call, so the listener from
        // `SettingsManager` is installed once even if several instances get the H event.
        if (tabContainerInited.compareAndSet(false, true)){
            PreLoadManager.setListener(BaseApplication.getInstance(SettingsManager.class).getPreloadListener());
        }
    }

    @Override
    public void handleStart() {
        // Guarded the same way, so the Lottie preload runs at most once per process.
        if (cleanupDone.compareAndSet(false, true)) {
            PreLoadManager.preLoadLottie();
        }
    }

    @Override
    public void handleStop() {
        // Each warm-up is a separately named `LaunchTask`, so it can run or fail on its own
        // without holding up this callback.
        TaskExecutor2.execute(new LaunchTask("TabContainerManager#getInstance") {
            @Override
            public void execute() {
                TabContainerManager.getInstance();
            }
        });

        TaskExecutor2.execute(new LaunchTask("CustomTabLayout.class") {
            @Override
            public void execute() {
                // `Throwable` is caught so that a failing view construction only prints a stack
                // trace instead of escaping the task.
                try {
                    new CustomTabLayout(BaseApplication.get());
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

        TaskExecutor2.execute(new LaunchTask("AdLooper#getLooper") {
            @Override
            public void execute() {
                AdLooper.getLooper();
            }
        });

        TaskExecutor2.execute(new LaunchTask("APMGlobal#handler") {
            @Override
            public void execute() {
                Global.instance().handler();
            }
        });
    }

    @Override
    public void handleError() {
        PageLoader pageLoader = BaseApplication.getInstance(PageLoader.class);
        // Assumes the registered `PageLoader` is a `LauncherHomeManager`; any other implementation
        // throws `ClassCastException` here. The engine may still be null, which is why it is
        // checked before the download starts.
        MagexEngine magexEngine = ((LauncherHomeManager)pageLoader).getMagexEngine();
        if (magexEngine != null) {
            magexEngine.startPostponedDownload();
        }
    }
}
