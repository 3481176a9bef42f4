/*
 * Starts the pre-address phase of app launch in two stages. start() first initialises the launch
 * config values and marks the location tracker ready on the calling thread, then queues a
 * LaunchTask on TaskExecutor2. That task sets up full tracing, passes a matched home-tab URL to
 * the external link controller, configures the PageLoader from the IM init task and the home-tab
 * and landing strategies, releases it, and registers cache measures with LaunchMonitor. The
 * context given to start() is captured by the task and is used only to obtain the IM engine.
 */
package me.ele.bootstrap;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.ApplicationContext;
import me.ele.address.track.EleLocationTracker;
import me.ele.altriax.strategy.HomeTabStrategy;
import me.ele.altriax.strategy.LandingStrategy;
import me.ele.altriax.launcher.log.LaunchTimeLog;
import me.ele.altriax.tasks.ImInitTask;
import me.ele.base.BaseApplication;
import me.ele.base.launch.LaunchConfig;
import me.ele.base.launch2.LaunchMonitor;
import me.ele.base.debug.TaskExecutor2;
import me.ele.base.launch3.LaunchTask;
import me.ele.service.external.ExternalLinkController;
import me.ele.service.page.PageLoader;

public class PreAddressLauncher {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1438298538);
    }

    public static void start(@NonNull final ApplicationContext context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108627")) {
            ipChange.ipc$dispatch("108627", new Object[]{context});
            return;
        }

        // These two calls finish on the caller's thread before the task is even submitted, so the
        // task body can rely on both having run.
        LaunchConfig.ConfigValues.init();
        EleLocationTracker.setReady(true);
        TaskExecutor2.execute(new LaunchTask("PreAddressTask#run") {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(774575459);
            }

            @Override
            public void execute() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "108604")) {
                    ipChange.ipc$dispatch("108604", new Object[]{this});
                    return;
                }

                FullTraceInitializer.initFullTrace();

                ExternalLinkController controller = BaseApplication.getInstance(ExternalLinkController.class);
                HomeTabStrategy homeTabStrategy = HomeTabStrategy.getInstance();

                // The URL is handed over only when the strategy exists, is matched and has a
                // non-empty URL, and the controller was found; in every other case the controller
                // keeps whatever target it had.
                if (homeTabStrategy != null && homeTabStrategy.isMatched() && !TextUtils.isEmpty(homeTabStrategy.getUrl()) && controller != null) {
                    controller.setTargetUrl(homeTabStrategy.getUrl());
                }

                LaunchTimeLog.logLaunch("pre address task start");

                PageLoader pageLoader = BaseApplication.getInstance(PageLoader.class);
                pageLoader.setEngine(ImInitTask.getInstance(context));
                pageLoader.setUrl(HomeTabStrategy.getInstance().isHomeMatched());
                pageLoader.setVisible(LandingStrategy.getInstance().isLanded());
                // release() comes last, so by then the engine, the URL flag and the visibility
                // flag have all been set on the loader.
                pageLoader.release();

                LaunchMonitor.registerCacheMeasures();
            }
        });
    }
}
