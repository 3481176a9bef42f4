/*
 * Runs the one-time setup for the shop search stack in a fixed order: Muise init, then
 * ShopSearchInit, then, in debuggable builds only, forcing the ":ChiTu" switch on the shared
 * search core. init uses double-checked locking on a volatile flag, so concurrent callers run the
 * setup once. The flag is set only after every step finishes, so an exception in any step leaves
 * it false and a later call retries the whole sequence.
 */
package me.ele.newretail.shop.bridge;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.AppUtils2;
import me.ele.newretail.shop.xsl.muise.MuiseInitManager;

public class XslInitializer {
    private static transient IpChange $ipChange;
    private static volatile boolean initialized = false;

    public static void init(Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14470")) {
            ipChange.ipc$dispatch("14470", new Object[]{application});
        } else if (!initialized) {
            synchronized (XslInitializer.class) {
                if (!initialized) {
                    MuiseInitManager.init(application);
                    ShopSearchInit.init(application);
                    if (AppUtils2.isDebuggable(application)) {
                        forceStartProcess(":ChiTu");
                    }
                    initialized = true;
                }
            }
        }
    }

    /**
     * Only the ":ChiTu" name has an effect, and only once SearchCoreHolder.core has been created.
     * Any other name does nothing, and exceptions are printed rather than rethrown.
     */
    public static void forceStartProcess(String processName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14453")) {
            ipChange.ipc$dispatch("14453", new Object[]{processName});
            return;
        }
        try {
            if (":ChiTu".equals(processName) && SearchCoreHolder.core != null) {
                SearchCoreHolder.core.chituSwitch().setForceStart(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
