/*
 * Replaces the deprecated AddressTaskSetup with two entry points. startPreLoader stops the page
 * controller inside a trace section. runPreAddressTask sets the address API switch and marks
 * location tracking ready on the caller's thread, then runs the deferred work on
 * AltriaXAsyncExecutors. That work initializes full tracing, forwards a matched tab link,
 * configures and releases the page controller, and registers cacheable launch measures.
 */
package me.ele.startup;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.android.launcher.AltriaXAsyncExecutors;

import me.ele.ApplicationContext;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.altriax.strategy.intercept.LandingLinkMatcher;
import me.ele.altriax.strategy.intercept.TabLinkMatcher;
import me.ele.altriax.tasks.ImInitTask;
import me.ele.base.BaseApplication;
import me.ele.base.config.LaunchConfig;
import me.ele.base.launch.LaunchTimeMonitor;
import me.ele.base.startup.task.TimedLaunchTask;
import me.ele.address.track.EleLocationTracker;
import me.ele.service.cart.controller.PageController;
import me.ele.service.launch.link.ExternalLinkService;

/**
 * AddressTaskSetup 的替代实现
 */
public class PreAddressTaskV2 {

    public static void startPreLoader(@NonNull final ApplicationContext context) {

        AltriaXTrace.beginSection("PreAddressTaskV2#startEPreLoader");
        // The stop call is wrapped between beginSection and endSection so its time shows up as one
        // named trace section.
        BaseApplication.getInstance(PageController.class).stop();
        AltriaXTrace.endSection();

    }
    public static void runPreAddressTask(@NonNull final ApplicationContext context) {

        LaunchConfig.Settings2.initializeAddressApiNewSwitch(); // 设置初始化开关
        EleLocationTracker.setReady(true);
        // The body matches AddressTaskSetup's task, including the task name "PreAddressTask#run",
        // but it is submitted to AltriaXAsyncExecutors instead of TaskExecutor2.
        AltriaXAsyncExecutors.execute(new TimedLaunchTask("PreAddressTask#run") {
            @Override
            public void doWork() {
                FullTraceInitializer.initFullTrace();

                ExternalLinkService externalLinkService = BaseApplication.getInstance(ExternalLinkService.class);
                TabLinkMatcher linkMatcher = TabLinkMatcher.getInstance();

                // The external link is handled only when the matcher exists, has matched, has a
                // non-empty target URL, and the service is registered.
                if (linkMatcher != null && linkMatcher.isMatched() && !TextUtils.isEmpty(linkMatcher.getTargetUrl()) && externalLinkService != null) {
                    externalLinkService.handleLink(linkMatcher.getTargetUrl());
                }
                AltriaXLaunchTime.v("pre address task start");
                PageController pageController = BaseApplication.getInstance(PageController.class);
                // The engine comes from ImInitTask for the same context passed into
                // runPreAddressTask.
                pageController.setEngine(ImInitTask.getInstance(context));
                pageController.setLoading(TabLinkMatcher.getInstance().isHomeMatched());
                pageController.setVisible(LandingLinkMatcher.getInstance().isLandingMatched());
                // The controller is released only after the engine, the loading flag (home tab
                // matched) and the visible flag (landing link matched) are set.
                pageController.release();
                // 注册可缓存的度量项
                LaunchTimeMonitor.registerCacheMeasures();
            }
        });
    }
}
