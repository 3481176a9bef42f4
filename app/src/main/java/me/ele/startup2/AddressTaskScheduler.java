/*
 * Starts the pre-address launch work. Launch settings and location caching are set on the calling
 * thread. A LaunchRunnable is then handed to TaskCoordinator.execute; its body sets up full
 * tracing, forwards a matched main-tab URL to ExternalLinkService, then configures and starts the
 * PageLoader with the home engine. The runnable captures the ApplicationContext passed in because
 * it needs it when it runs to obtain the HomeEngineProvider.
 */
package me.ele.startup2;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.ApplicationContext;
import me.ele.address.track.LocationTracker;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.strategy.scheme.LandingUrlStrategy;
import me.ele.altriax.strategy.scheme.MainTabStrategy;
import me.ele.altriax.tasks.HomeEngineProvider;
import me.ele.base.BaseApplication;
import me.ele.base.launch.LaunchConfig;
import me.ele.base.launchmonitor.LaunchMonitor;
import me.ele.base.task.TaskCoordinator;
import me.ele.base.launcher.task.LaunchRunnable;
import me.ele.service.launch.link.ExternalLinkService;
import me.ele.startup.FullTraceInitializer;
import me.ele.service.cart.control.PageLoader;

@Deprecated
public class AddressTaskScheduler {

    /**
     * Each method reads this field first. When AndroidInstantRuntime.support reports the given id,
     * the arguments are packed into an Object array and passed to ipc$dispatch, and the method
     * returns without running its own body.
     */
    private static transient IpChange $ipChange;

    public static void scheduleAddressTask(@NonNull final ApplicationContext applicationContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99908")) {
            ipChange.ipc$dispatch("99908", new Object[]{applicationContext});
            return;
        }
        // Both settings are written synchronously before the runnable is submitted, so they are
        // already in place when it runs on whatever thread TaskCoordinator picks.
        LaunchConfig.LaunchSettings.init();
        LocationTracker.setCaching(true);
        TaskCoordinator.execute(new LaunchRunnable("PreAddressTask#run") {

            private static transient IpChange $ipChange;

            @Override
            public void execute() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "99927")) {
                    ipChange.ipc$dispatch("99927", new Object[]{this});
                    return;
                }
                FullTraceInitializer.initFullTrace();
                ExternalLinkService externalLinkService = BaseApplication.getInstance(ExternalLinkService.class);
                MainTabStrategy mainTabStrategy = MainTabStrategy.getInstance();
                // The link is forwarded only when every check passes: a strategy exists, it
                // matched, its URL is non-empty and the link service is registered. Any failing
                // check skips the call without logging.
                if (!(mainTabStrategy == null || !mainTabStrategy.isMatched() || TextUtils.isEmpty(mainTabStrategy.getUrl()) || externalLinkService == null)) {
                    externalLinkService.onExternalLink(mainTabStrategy.getUrl());
                }
                AltriaXLaunchTime.v("pre address task start");
                PageLoader pageLoader = BaseApplication.getInstance(PageLoader.class);
                // The engine, the enabled flag (whether the main tab is home) and the loading flag
                // (whether a landing URL matched) are all set before start() is called.
                pageLoader.setEngine(HomeEngineProvider.getInstance(applicationContext));
                pageLoader.setEnabled(MainTabStrategy.getInstance().isHomeTab());
                pageLoader.setLoading(LandingUrlStrategy.getInstance().isLandingMatched());
                pageLoader.start();
                LaunchMonitor.registerCacheMeasures();
            }
        });
    }
}
