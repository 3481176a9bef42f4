/*
 * Runs home tab setup for launch. Tab preloading starts once through initTabContainer and is reset
 * once through releaseTabContainer. initTabUtils schedules four independent warm-up tasks on
 * TaskCoordinator. refreshEngine tells the home page's engine to start its postponed downloads.
 * Both once-only flags are static and never reset. So after a release, initTabContainer will not
 * preload again within the process.
 */
package me.ele.altriax.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import com.o2o.ad.threads.AdLooper;
import com.taobao.monitor.terminator.common.Global;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.HomeBizBridge;
import me.ele.application.AppSettingManager;
import me.ele.base.BaseApplication;
import me.ele.base.task.TaskCoordinator;
import me.ele.base.launcher.task.LaunchRunnable;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.agent.tab.CustomTabLayout;
import me.ele.homepage.launcher.LauncherHomeManager;
import me.ele.service.cart.control.PageLoader;
import me.ele.tabcontainer.TabContainerManager;
import me.ele.tabcontainer.preload.PreLoadManager;

public class TabContainerDelegate extends TraceHelper implements HomeBizBridge {
    /**
     * Guards preloading. Once true, later init calls do nothing.
     */
    private static final AtomicBoolean tabInitialized = new AtomicBoolean(false);
    /**
     * Guards the reset separately, so a release can run even if init never did.
     */
    private static final AtomicBoolean tabReleased = new AtomicBoolean(false);

    /**
     * Lazily created and shared by both getInstance overloads, without synchronization.
     */
    private static TabContainerDelegate instance;

    public static TabContainerDelegate getInstance(@NonNull ApplicationContext context) {
        if (instance == null) {
            instance = new TabContainerDelegate(context);
        }
        return instance;
    }

    /**
     * A failed cast is swallowed, and it returns null if no instance exists yet.
     */
    public static TabContainerDelegate getInstance(@NonNull Application application) {
        try {
            if (instance == null) {
                instance = new TabContainerDelegate((ApplicationContext) application);
            }
        } catch (Exception e) {
        }
        return instance;
    }

    public TabContainerDelegate(@NonNull ApplicationContext application) {
        super(application);
    }

    @Override
    public void initTabContainer() {
        // The preload mode follows the elder-home setting read at this moment.
        if (tabInitialized.compareAndSet(false, true)) {
            PreLoadManager.preLoad(BaseApplication.getInstance(AppSettingManager.class).isElderHome());
        }
    }

    @Override
    public void releaseTabContainer() {
        // Release does not clear tabInitialized, so preloading cannot start again afterward.
        if (tabReleased.compareAndSet(false, true)) {
            PreLoadManager.resetPreLoad();
        }
    }

    @Override
    public void initTabUtils() {
        // Each task is scheduled on its own. The code sets no order between them and does not wait
        // for any of them.
        TaskCoordinator.execute(new LaunchRunnable("TabContainerManager#getInstance") {
            @Override
            public void runTask() {
                TabContainerManager.getInstance();
            }
        });
        TaskCoordinator.execute(new LaunchRunnable("CustomTabLayout.class") {
            @Override
            public void runTask() {
                try {
                    // The view is built only for its side effects and then dropped. Any Throwable
                    // is printed, so the failure does not leave the task.
                    new CustomTabLayout(BaseApplication.get());
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
        TaskCoordinator.execute(new LaunchRunnable("AdLooper#getLooper") {
            @Override
            public void runTask() {
                AdLooper.getLooper();
            }
        });
        TaskCoordinator.execute(new LaunchRunnable("APMGlobal#handler") {
            @Override
            public void runTask() {
                Global.instance().handler();
            }
        });
    }

    @Override
    public void refreshEngine() {
        // The PageLoader service is cast to LauncherHomeManager. Any other type throws
        // ClassCastException.
        MagexEngine engine = ((LauncherHomeManager) BaseApplication.getInstance(PageLoader.class)).getMagexEngine();
        // A null engine means there is nothing to resume, so the call is skipped.
        if (engine != null) {
            engine.startDownloadPostponed();
        }
    }
}
