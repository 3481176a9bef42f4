/*
 * Keeps one shared instance that wires a UEFFeatureMng to the Walle runtime. init builds the
 * manager from the config string on the first call only. When the manager has filters and the
 * LWalle class loaded, init registers a listener, and Walle's init callback runs onWalleReady.
 * onWalleReady queues the manager's database setup on the background thread service. close only
 * forwards to the manager.
 */
package com.ralrolia.android.uef.feature;

import android.content.Context;

import com.ralrolia.android.ltracker.SpmLogCator;
import com.ralrolia.android.uef.feature.thread.UEFFeatureThreadService;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.atomic.AtomicInteger;

import me.ele.android.lwalle.OnInitializedListener;
import me.ele.android.lwalle.Walle;

/**
 * UEF特征记录
 */
public class UEFFeature {
    private static transient IpChange $ipChange;
    /**
     * Nonzero once init has run; later init calls return at once and their featureConfig is
     * ignored.
     */
    private static final AtomicInteger INITED = new AtomicInteger(0);
    /**
     * Set to 1 after the database task is queued, so later onWalleReady calls do nothing.
     */
    private static final AtomicInteger IS_WALLE_READY = new AtomicInteger(0);
    private Context context;
    private UEFFeatureMng uefFeatureMng;

    /**
     * True only when the static block below finds the LWalle class.
     */
    private static boolean isLWalleValid = false;

    static {
        try {
            // A failed lookup is caught and only logged, so the class still loads with
            // isLWalleValid left false.
            Class.forName("me.ele.android.lwalle.e");
            isLWalleValid = true;
            SpmLogCator.debug("UEFFeature", "LWalle loaded");
        } catch (ClassNotFoundException e) {
            SpmLogCator.error("UEFFeature", "not load LWalle");
        }
    }

    private UEFFeature() {
    }

    public static UEFFeature inst() {
        // When $ipChange supports this key, the call goes to its dispatch and the body below is
        // skipped; the same pattern opens every method here.
        if (AndroidInstantRuntime.support($ipChange, "93095")) {
            return (UEFFeature) $ipChange.ipc$dispatch("93095", new Object[0]);
        }
        return Holder.singleton;
    }

    /**
     * The holder class is initialized on the first inst() call, so the JVM creates the singleton
     * lazily and once.
     */
    private static class Holder {
        private static final UEFFeature singleton = new UEFFeature();
    }

    public void init(Context context, String featureConfig) {
        if (AndroidInstantRuntime.support($ipChange, "93090")) {
            $ipChange.ipc$dispatch("93090", new Object[]{this, context, featureConfig});
            return;
        }
        if (INITED.get() != 0) {
            return;
        }
        SpmLogCator.debug("UEFFeature", "init featureConfig:" + featureConfig);
        this.context = context;
        uefFeatureMng = new UEFFeatureMng(this.context, featureConfig);
        // If filters are valid but LWalle is missing, no listener is registered, and the manager
        // keeps buffering events until onWalleReady is called some other way.
        if (uefFeatureMng.isValid() && isLWalleValid) {
            Walle.addJarvisInitListener(true, new OnInitializedListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onInitialized(boolean success, boolean timeout) {
                    if (AndroidInstantRuntime.support($ipChange, "93124")) {
                        $ipChange.ipc$dispatch("93124", new Object[]{this, success, timeout});
                        return;
                    }
                    // Runs whether Walle reports success or a timeout.
                    onWalleReady();
                }
            });
        }
        // Set even when no listener was registered, so a later init cannot retry.
        INITED.set(1);
    }

    public void onWalleReady() {
        if (AndroidInstantRuntime.support($ipChange, "93098")) {
            $ipChange.ipc$dispatch("93098", new Object[]{this});
            return;
        }
        // Needs a built, valid manager, which means init must come first.
        if (IS_WALLE_READY.get() == 0 && uefFeatureMng != null && uefFeatureMng.isValid()) {
            UEFFeatureThreadService.DEFAULT.execute(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "93139")) {
                        $ipChange.ipc$dispatch("93139", new Object[]{this});
                        return;
                    }
                    if (uefFeatureMng != null) {
                        uefFeatureMng.onDBReady();
                    }
                }
            });
            IS_WALLE_READY.set(1);
        }
    }

    /**
     * INITED is not reset, so init will not rebuild the manager after close.
     */
    public void close() {
        if (AndroidInstantRuntime.support($ipChange, "93086")) {
            $ipChange.ipc$dispatch("93086", new Object[]{this});
        } else if (uefFeatureMng != null) {
            uefFeatureMng.close();
        }
    }
}
