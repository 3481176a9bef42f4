/*
 * Loads the classes and singletons the launch screen needs ahead of time. Each step gets its own
 * trace section, so its cost is measured separately.
 */
package me.ele.altriax.tasks;

import android.content.Context;

import androidx.annotation.NonNull;

import me.ele.ApplicationContext;
import me.ele.altriax.launcher.biz.bridge.callback.LauncherTaskBridge;
import me.ele.altriax.launcher.log.TraceUtil;
import me.ele.altriax.monitor.TraceStarter;
import me.ele.application.ui.Launcher.LauncherActivity;
import me.ele.application.ui.splash.SplashAdManager;
import me.ele.homepage.HomePageFragment;
import me.ele.pops2.PopManager;

public class LauncherInitTask extends TraceStarter implements LauncherTaskBridge {

    public LauncherInitTask(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void initLauncherSingleton() {
        // 预先加载启动页用到的类和单例
        TraceUtil.beginTrace(
                "LauncherActivityDelegateX#initLauncherSingleton#service_input_method");
        // The result is discarded; the call only fetches the input method service early.
        context.getSystemService(Context.INPUT_METHOD_SERVICE);
        TraceUtil.endTrace();

        TraceUtil.beginTrace("LauncherActivityDelegateX#initLauncherSingleton#LauncherActivity");
        // Using the class literal makes the class load now instead of on first use; both names are
        // discarded.
        LauncherActivity.class.getName();
        LauncherActivity.class.getSimpleName();
        TraceUtil.endTrace();

        TraceUtil.beginTrace("LauncherActivityDelegateX#initLauncherSingleton#HomePageFragment");
        HomePageFragment.class.getName();
        HomePageFragment.class.getSimpleName();
        TraceUtil.endTrace();
        TraceUtil.beginTrace("LauncherActivityDelegateX#initLauncherSingleton#Pops2Manager");
        // The returned instance is ignored; the call is made only to obtain it early.
        PopManager.getInstance();
        TraceUtil.endTrace();
    }

    @Override
    public void initSplashCache() {
        // The returned ads are ignored; the call only reads the splash ad cache ahead of use.
        SplashAdManager.getCachedAds();
    }

    @Override
    public void afterInit() {
    }
}
