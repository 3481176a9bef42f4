/*
 * Warms up what the launcher screen will need. initLauncherSingleton fetches the input method
 * service, loads the LauncherActivity and HomePageFragment classes and gets the PopManager
 * instance, each in its own trace section. initSplashCache reads the cached splash ads. A single
 * instance is kept in a static field, created by whichever getInstance overload runs first.
 */
package me.ele.altriax.tasks;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.LauncherTaskBridge;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.application.ui.Launcher.LauncherActivity;
import me.ele.application.ui.splash.SplashAdManager;
import me.ele.homepage.HomePageFragment;
import me.ele.pops2.PopManager;

public class LauncherActivityDelegate extends TraceHelper implements LauncherTaskBridge {

    private static LauncherActivityDelegate instance;

    public static LauncherActivityDelegate getInstance(@NonNull ApplicationContext context) {
        if (instance == null) {
            instance = new LauncherActivityDelegate(context);
        }
        return instance;
    }

    /**
     * If casting the Application to ApplicationContext throws, the exception is swallowed and the
     * current instance, possibly null, is returned.
     */
    public static LauncherActivityDelegate getInstance(@NonNull Application context) {
        try {
            if (instance == null) {
                instance = new LauncherActivityDelegate((ApplicationContext) context);
            }
        } catch (Exception e) {
        }
        return instance;
    }


    public LauncherActivityDelegate(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void initLauncherSingleton() {
        AltriaXTrace.beginSection("LauncherActivityDelegateX#initLauncherSingleton#service_input_method");
        // The returned manager is discarded; the call is made only for what fetching the service
        // sets up.
        context.getSystemService(Context.INPUT_METHOD_SERVICE);
        AltriaXTrace.endSection();

        // load the class ahead of its first use
        AltriaXTrace.beginSection("LauncherActivityDelegateX#initLauncherSingleton#LauncherActivity");
        // A class literal loads the class without running its static initializer; getName and
        // getSimpleName only give the reference a use.
        LauncherActivity.class.getName();
        LauncherActivity.class.getSimpleName();
        AltriaXTrace.endSection();

        // load the class ahead of its first use
        AltriaXTrace.beginSection("LauncherActivityDelegateX#initLauncherSingleton#HomePageFragment");
        HomePageFragment.class.getName();
        HomePageFragment.class.getSimpleName();
        AltriaXTrace.endSection();

        AltriaXTrace.beginSection("LauncherActivityDelegateX#initLauncherSingleton#Pops2Manager");
        // Gets the PopManager instance now rather than at its first real use.
        PopManager.getInstance();
        AltriaXTrace.endSection();

    }

    @Override
    public void initSplashCache() {
        AltriaXLaunchTime.v("initSplashUsecaseNewAdCache");
        // The returned ads are not used, and markAdShown always runs right after the lookup.
        SplashAdManager.getCachedAds();
        SplashAdManager.markAdShown();
    }

    /**
     * No work is done here after init.
     */
    @Override
    public void afterInit() {

    }

}
