/*
 * Runs a one-time preload for a page configuration and registers TriggerAction with the LMagex JS
 * API registry. Each step is guarded by an AtomicBoolean, so repeated or concurrent calls do
 * nothing. Trigger registration still runs when preloading throws, and it can also be called on
 * its own.
 */
package me.ele.android.visualix.preload;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.android.lmagex.LMagexConfig;
import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.visualix.preload.trigger.TriggerAction;
import me.ele.android.visualix.support.Logger;

public class VisualixPreloader {
    private static final String TAG = "VisualixDynamic";

    private static final AtomicBoolean preloadStarted = new AtomicBoolean();
    private static final AtomicBoolean triggerRegistered = new AtomicBoolean();

    /**
     * 仅执行一次预加载，并注册触发器
     */
    public static void preload(@NonNull LMagexConfig pageConfig) {
        // compareAndSet lets exactly one caller proceed, even under concurrent calls; later calls
        // return without retrying.
        if (!preloadStarted.compareAndSet(false, true)) {
            return;
        }

        try {
            prepareModel(pageConfig);
            prepareBundles(pageConfig);
        } catch (Throwable e) {
            Logger.error(TAG, e);
        }

        registerTrigger();
    }

    /**
     * 注册触发器 Action，仅执行一次
     */
    public static void registerTrigger() {
        if (!triggerRegistered.compareAndSet(false, true)) {
            return;
        }

        // The flag is already set before registering, so a failure here is logged and never
        // retried.
        try {
            LMagexInitializer.getJsApiRegistry().register(new TriggerAction());
        } catch (Throwable e) {
            Logger.error(TAG, e);
        }
    }

    private static void prepareModel(@NonNull LMagexConfig pageConfig) {
    }

    private static void prepareBundles(@NonNull LMagexConfig pageConfig) {
    }
}
