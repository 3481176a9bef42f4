/*
 * Registers the extlink landing page's pieces with the shared LMagex configuration. registerAll
 * gets the builder from LMagexInitializer and then, in this order, runs the card step, registers
 * ExtlinkLifecycle as the lifecycle class under the caller's identifier, and registers the extlink
 * APIs. Each step writes an info log under the eleme_extlink tag before doing its work.
 */
package me.ele.warlock.extlink.landing;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.lmagex.LMagexBuilder;
import me.ele.android.lmagex.LMagexInitializer;
import me.ele.base.AppLogger;
import me.ele.warlock.extlink.mist.ExtlinkLmagexApis;

public class ExtlinkPageMagex {
    private static transient IpChange $ipChange;
    private static final String TAG = "ExtlinkPageMagex";

    public static void registerAll(String identifier) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119774")) {
            ipChange.ipc$dispatch("119774", new Object[]{identifier});
            return;
        }
        LMagexBuilder config = LMagexInitializer.getConfig();
        registerBizCards(config);
        registerBizLifecycle(config, identifier);
        registerAPIs();
    }

    public static void registerBizCards(LMagexBuilder builder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119783")) {
            ipChange.ipc$dispatch("119783", new Object[]{builder});
            return;
        }
        AppLogger.logInfo("eleme_extlink", TAG, "registerBizCards");
    }

    public static void registerBizLifecycle(LMagexBuilder builder, String identifier) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119794")) {
            ipChange.ipc$dispatch("119794", new Object[]{builder, identifier});
            return;
        }
        AppLogger.logInfo("eleme_extlink", TAG, "registerBizLifecycle");
        // A null builder skips only the lifecycle registration; registerAll still goes on to
        // register the APIs.
        if (builder != null) {
            // The class object is bound to identifier, not an instance of it.
            builder.registerParser(identifier, ExtlinkLifecycle.class);
        }
    }

    public static void registerAPIs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119779")) {
            ipChange.ipc$dispatch("119779", new Object[0]);
            return;
        }
        AppLogger.logInfo("eleme_extlink", TAG, "registerAPIs");
        // Unlike the other two steps, this one needs no builder, so it runs even when getConfig
        // returned null.
        ExtlinkLmagexApis.registerApis();
    }
}
