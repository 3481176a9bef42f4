/*
 * Runs the splash-stage startup work through a lazily created shared instance exposed as an
 * EncryptionHelper. initSplash calls SplashAdManager.markAdClicked(), reads the cached ads and
 * registers the deferred-task receivers. These calls are wrapped in two trace sections, with
 * launch-time markers logged along the way. There is no legacy-launch gate here. Each method other
 * than the constructor forwards to ipc$dispatch when AndroidInstantRuntime.support accepts its
 * key.
 */
package me.ele.altriax.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.ApplicationContext;
import me.ele.altriax.base.AggregationTracer;
import me.ele.altriax.launcher.biz.bridge.callback.EncryptionHelper;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.application.ui.splash.SplashAdManager;
import me.ele.application.ui.tools.DeferredTaskManager;

public class SplashTask extends AggregationTracer implements EncryptionHelper {
    private static transient IpChange $ipChange;
    private static final String TAG = "SplashDelegateX";
    /**
     * volatile makes the written reference visible to other threads; creation in getInstance is
     * still a plain null check.
     */
    private static volatile SplashTask instance;

    public SplashTask(@NonNull ApplicationContext context) {
        super(context);
    }

    public static SplashTask getInstance(@NonNull ApplicationContext context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "84504")) {
            return (SplashTask)change.ipc$dispatch("84504", new Object[]{context});
        } else {
            if (instance == null) {
                instance = new SplashTask(context);
            }

            return instance;
        }
    }

    public static SplashTask getInstance(@NonNull Application context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "84525")) {
            return (SplashTask)change.ipc$dispatch("84525", new Object[]{context});
        } else {
            try {
                if (instance == null) {
                    // A non-ApplicationContext argument throws ClassCastException, which is
                    // swallowed, so the current instance or null is returned.
                    instance = new SplashTask((ApplicationContext)context);
                }
            } catch (Exception ignored) {
                // not an ApplicationContext: keep the current instance
            }

            return instance;
        }
    }
    @Override
    public void initSplash() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "84554")) {
            change.ipc$dispatch("84554", new Object[]{this});
        } else {
            AltriaXTrace.beginSection("controlV2Http");
            AltriaXLaunchTime.v("initSplashV2 <<<");
            SplashAdManager.markAdClicked();
            AltriaXTrace.endSection();
            // This section stays open across both getCachedAds and registerReceivers and closes
            // only after the final log line, so the two calls are timed together.
            AltriaXTrace.beginSection("getAdCache");
            SplashAdManager.getCachedAds();
            // Receivers are registered after the cached ads are read, on the same thread that
            // called initSplash.
            DeferredTaskManager.getInstance().registerReceivers();
            AltriaXLaunchTime.v("initSplashV2 >>>");
            AltriaXTrace.endSection();
        }
    }
}
