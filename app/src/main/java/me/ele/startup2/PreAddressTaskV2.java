/*
 * Provides two launch steps around the home PageLoader. scheduleAddressTaskAsync sets launch
 * settings and location caching on the caller's thread, then queues a LaunchRunnable on
 * AltriaXAsyncExecutors. That runnable sets up full tracing, forwards a matched main-tab URL to
 * ExternalLinkService, and configures and starts the loader with the home engine built from the
 * captured ApplicationContext. preloadLauncherHome looks up the loader and calls release() on it
 * inside trace sections.
 */
package me.ele.startup2;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.launcher.AltriaXAsyncExecutors;

import me.ele.ApplicationContext;
import me.ele.address.track.LocationTracker;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.altriax.strategy.scheme.LandingUrlStrategy;
import me.ele.altriax.strategy.scheme.MainTabStrategy;
import me.ele.altriax.tasks.HomeEngineProvider;
import me.ele.base.BaseApplication;
import me.ele.base.launch.LaunchConfig;
import me.ele.base.launchmonitor.LaunchMonitor;
import me.ele.base.launcher.task.LaunchRunnable;
import me.ele.service.launch.link.ExternalLinkService;
import me.ele.service.cart.control.PageLoader;
import me.ele.startup.FullTraceInitializer;

public class PreAddressTaskV2 {
    private static transient IpChange $ipChange;

    public static void preloadLauncherHome(@NonNull final ApplicationContext applicationContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99916")) {
            ipChange.ipc$dispatch("99916", new Object[]{applicationContext});
            return;
        }
        // The sections nest. This outer section is closed by the final endSection, and each inner
        // section pairs with the endSection right after its call; both inner sections carry the
        // same label.
        AltriaXTrace.beginSection("PreAddressTaskV2#startEPreLoader");
        AltriaXTrace.beginSection("getLauncherHomeService");
        PageLoader pageLoader = BaseApplication.getInstance(PageLoader.class);
        AltriaXTrace.endSection();
        AltriaXTrace.beginSection("getLauncherHomeService");
        pageLoader.release();
        AltriaXTrace.endSection();
        AltriaXTrace.endSection();
    }

    public static void scheduleAddressTaskAsync(@NonNull final ApplicationContext applicationContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99911")) {
            ipChange.ipc$dispatch("99911", new Object[]{applicationContext});
            return;
        }
        // Both calls run synchronously on the calling thread before the runnable is queued, so
        // they take effect before its body starts.
        LaunchConfig.LaunchSettings.init();
        LocationTracker.setCaching(true);
        AltriaXAsyncExecutors.execute(new LaunchRunnable("PreAddressTask#run") {
            private static transient IpChange $ipChange;

            @Override
            public void execute() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "100009")) {
                    ipChange.ipc$dispatch("100009", new Object[]{this});
                    return;
                }
                FullTraceInitializer.initFullTrace();
                ExternalLinkService externalLinkService = BaseApplication.getInstance(ExternalLinkService.class);
                MainTabStrategy mainTabStrategy = MainTabStrategy.getInstance();
                // Forwarding happens only when the strategy exists and matched, its URL is
                // non-empty and the link service is available; otherwise the step is skipped
                // without logging.
                if (!(mainTabStrategy == null || !mainTabStrategy.isMatched() || TextUtils.isEmpty(mainTabStrategy.getUrl()) || externalLinkService == null)) {
                    externalLinkService.onExternalLink(mainTabStrategy.getUrl());
                }
                AltriaXLaunchTime.v("pre address task start");
                PageLoader pageLoader = BaseApplication.getInstance(PageLoader.class);
                // The engine and both flags are set before start() is called. Enabled follows
                // whether the main tab is the home tab, and loading follows whether a landing URL
                // matched.
                pageLoader.setEngine(HomeEngineProvider.getInstance(applicationContext));
                pageLoader.setEnabled(MainTabStrategy.getInstance().isHomeTab());
                pageLoader.setLoading(LandingUrlStrategy.getInstance().isLandingMatched());
                pageLoader.start();
                // Cache measures are registered last, after the loader has been started.
                LaunchMonitor.registerCacheMeasures();
            }
        });
    }
}
