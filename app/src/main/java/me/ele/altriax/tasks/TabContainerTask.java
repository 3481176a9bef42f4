/*
 * Carries out home-tab startup work through the HomeBizBridge callbacks. initTabContainer reads
 * whether SettingManager reports active and passes that value to PreLoadManager.preLoad.
 * releaseTabContainer calls PreLoadManager.resetPreLoad. Each of these runs once behind its own
 * static AtomicBoolean. initTabUtils has no guard and, on every call, queues four TimedLaunchTask
 * jobs on TaskExecutor2 that touch TabContainerManager, CustomTabLayout, AdLooper and the APM
 * Global handler. refreshEngine looks up the MagexEngine from the registered PageLoader and starts
 * its postponed download.
 */
package me.ele.altriax.tasks;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.o2o.ad.threads.AdLooper;
import com.taobao.monitor.terminator.common.Global;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.ApplicationContext;
import me.ele.altriax.base.AggregationTracer;
import me.ele.altriax.launcher.biz.bridge.callback.HomeBizBridge;
import me.ele.application.SettingManager;
import me.ele.base.BaseApplication;
import me.ele.base.task.TaskExecutor2;
import me.ele.base.startup.task.TimedLaunchTask;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.agent.tab.CustomTabLayout;
import me.ele.homepage.launcher.LauncherHomeManager;
import me.ele.service.cart.control.PageLoader;
import me.ele.tabcontainer.TabContainerManager;
import me.ele.tabcontainer.preload.PreLoadManager;

/**
 * 实现tab container任务
 */
public class TabContainerTask extends AggregationTracer implements HomeBizBridge {

    private static transient IpChange $ipChange;

    private static TabContainerTask instance;
    
    /**
     * Both flags only go from false to true. Once init has run, a release leaves
     * tabContainerInited set, so a later initTabContainer call will not preload again, and a
     * second release does nothing.
     */
    private static final AtomicBoolean tabContainerInited = new AtomicBoolean(false);
    private static final AtomicBoolean tabContainerDestroyed = new AtomicBoolean(false);

    public static TabContainerTask getInstance(@androidx.annotation.NonNull ApplicationContext context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84320")) {
                return (TabContainerTask) ipChange.ipc$dispatch("84320", new Object[] {context});
            }

        // Created lazily. The first caller's context is kept for every later caller.
        if (instance == null) {
            instance = new TabContainerTask(context);
        }
        return instance;
    }

    public static TabContainerTask getInstance(@androidx.annotation.NonNull Application context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84338")) {
                return (TabContainerTask) ipChange.ipc$dispatch("84338", new Object[] {context});
            }

        // If the Application is not an ApplicationContext, the cast exception is swallowed and the
        // current instance, which may be null, is returned.
        try {
            if (instance == null) {
                instance = new TabContainerTask((ApplicationContext)context);
            }
        } catch (Exception e) {
            // do nothing
        }
        return instance;
    }

    public TabContainerTask(@androidx.annotation.NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void initTabContainer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84357")) {
                ipChange.ipc$dispatch("84357", new Object[] {this});
                return;
            }

        // The flag is claimed before the work. If reading settings or the preload throws,
        // initialization is not retried.
        if (tabContainerInited.compareAndSet(false, true)) {
            // Read once, at init time, so a later change to this setting does not reach the
            // preload.
            final boolean active = BaseApplication.getInstance(SettingManager.class).isActive();
            // 初始化lottie资源
            PreLoadManager.preLoad(active);
        }
    }

    @Override
    public void releaseTabContainer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84363")) {
                ipChange.ipc$dispatch("84363", new Object[] {this});
                return;
            }

        if (tabContainerDestroyed.compareAndSet(false, true)) {
            // Runs at most once, even if initTabContainer never ran.
            PreLoadManager.resetPreLoad();
        }
    }

    @Override
    public void initTabUtils() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84353")) {
                ipChange.ipc$dispatch("84353", new Object[] {this});
                return;
            }

        // The four jobs are submitted in this order, but the method returns without waiting for
        // them, so when and on which thread each one finishes is left to TaskExecutor2. Calling
        // initTabUtils again queues four more jobs.
        TaskExecutor2.execute(new TimedLaunchTask("TabContainerManager#getInstance") {

            // Each anonymous task has its own IpChange hook, checked in doWork and separate from
            // the outer class's hook.
            private static transient IpChange $ipChange;

            @Override
            public void doWork() {
                IpChange ipChange;
                if (AndroidInstantRuntime.support(ipChange = $ipChange, "84582")) {
                    ipChange.ipc$dispatch("84582", new Object[] {this});
                    return;
                }

                // The returned instance is discarded, and only the call itself is made.
                TabContainerManager.getInstance();
            }

        });

        // 初始化 CustomTabLayout.class
        TaskExecutor2.execute(new TimedLaunchTask("CustomTabLayout.class") {

            private static transient IpChange $ipChange;

            @Override
            public void doWork() {
                IpChange ipChange;
                if (AndroidInstantRuntime.support(ipChange = $ipChange, "84465")) {
                    ipChange.ipc$dispatch("84465", new Object[] {this});
                    return;
                }

                try {
                    // The constructed layout is thrown away. Any Throwable, including an Error, is
                    // printed and swallowed, so this job still finishes normally.
                    new CustomTabLayout(BaseApplication.get());
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }

        });

        // 初始化 com.o2o.ad.threads.AdLooper
        TaskExecutor2.execute(new TimedLaunchTask("AdLooper#getLooper") {

            private static transient IpChange $ipChange;

            @Override
            public void doWork() {
                IpChange ipChange;
                if (AndroidInstantRuntime.support(ipChange = $ipChange, "84542")) {
                    ipChange.ipc$dispatch("84542", new Object[] {this});
                    return;
                }

                // The returned looper is discarded.
                AdLooper.getLooper();
            }

        });

        // 初始化 com.taobao.monitor.terminator.common.Global
        TaskExecutor2.execute(new TimedLaunchTask("APMGlobal#handler") {

            private static transient IpChange $ipChange;

            @Override
            public void doWork() {
                IpChange ipChange;
                if (AndroidInstantRuntime.support(ipChange = $ipChange, "84295")) {
                    ipChange.ipc$dispatch("84295", new Object[] {this});
                    return;
                }

                // The returned handler is discarded.
                Global.instance().handler();
            }

        });

        
    }

    @Override
    public void refreshEngine() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84380")) {
                ipChange.ipc$dispatch("84380", new Object[] {this});
                return;
            }

        // Requires the registered PageLoader to be a LauncherHomeManager, or the cast throws.
        MagexEngine magexEngine = ((LauncherHomeManager) BaseApplication.getInstance(PageLoader.class)).getMagexEngine();
        // getMagexEngine may return null. In that case the postponed download is skipped.
        if (magexEngine != null) {
            // Runs on the caller's thread on every refreshEngine call, because nothing here guards
            // against repeats.
            magexEngine.startDownloadPostponed();
        }
    }

}
