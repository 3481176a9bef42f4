/*
 * Runs the splash-screen launch step. It marks the ad as clicked, loads cached ads and registers
 * the delayed-task receivers, wrapping the work in two trace sections and launch-time marks.
 * initSplash has no guard, so each call repeats all of it.
 */
package me.ele.altriax.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.EncryptionHelper;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.application.ui.splash.SplashAdManager;
import me.ele.application.ui.tools.DelayedTaskRunner;

public class SplashDelegate extends TraceHelper implements EncryptionHelper {
    private static final String TAG = "SplashDelegateX";

    private static volatile SplashDelegate instance;

    public static SplashDelegate getInstance(@NonNull ApplicationContext applicationContext) {
        if (instance == null) {
            instance = new SplashDelegate(applicationContext);
        }
        return instance;
    }

    /**
     * The cast failure for a non-ApplicationContext Application is swallowed, and the current
     * instance or null is returned.
     */
    public static SplashDelegate getInstance(@NonNull Application application) {
        try {
            if (instance == null) {
                instance = new SplashDelegate(((ApplicationContext) application));
            }
        } catch (Exception e) {
            // ignore
        }
        return instance;
    }


    public SplashDelegate(@NonNull ApplicationContext applicationContext) {
        super(applicationContext);
    }

    @Override
    public void initSplash() {
        AltriaXTrace.beginSection("controlV2Http");
        AltriaXLaunchTime.v("initSplashV2 <<<");
        SplashAdManager.markAdClicked();
        // Each section is closed before the next one opens, so the two spans do not nest, and the
        // ad-cache span also covers the receiver registration.
        AltriaXTrace.endSection();

        AltriaXTrace.beginSection("getAdCache");
        SplashAdManager.getCachedAds();
        DelayedTaskRunner.getInstance().registerReceivers();
        AltriaXLaunchTime.v("initSplashV2 >>>");
        AltriaXTrace.endSection();
    }
}
