/*
 * Runs the one-time start-up of the search frame: muise set-up, the search core install, and in
 * debuggable builds forcing the ChiTu switch on. init uses double-checked locking on the volatile
 * flag, so concurrent callers run the set-up only once.
 */
package me.ele.newretail.shop.bridge;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.AppUtils2;
import me.ele.newretail.shop.xsl.muise.MuiseInitManager;

public class SearchAppInitializer {
    private static transient IpChange $ipChange;
    private static volatile boolean initialized;

    public static void init(Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8218")) {
            ipChange.ipc$dispatch("8218", new Object[]{application});
        } else if (!initialized) {
            synchronized (SearchAppInitializer.class) {
                if (!initialized) {
                    MuiseInitManager.init(application);
                    SearchFrameInitializer.install(application);
                    // applyProcessSwitch reads SearchCoreHolder.core, which install fills, so it
                    // has to follow install.
                    if (AppUtils2.isDebuggable(application)) {
                        applyProcessSwitch(":ChiTu");
                    }
                    // The flag is set only after every step returns; if one throws, it stays false
                    // and a later call retries the whole set-up.
                    initialized = true;
                }
            }
        }
    }

    public static void applyProcessSwitch(String processName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8208")) {
            ipChange.ipc$dispatch("8208", new Object[]{processName});
            return;
        }
        try {
            // Only the ":ChiTu" name has an effect. Any other name, or a core not yet created,
            // does nothing, and any exception is printed and swallowed.
            if (":ChiTu".equals(processName) && SearchCoreHolder.core != null) {
                SearchCoreHolder.core.chituSwitch().setForceStart(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
