/*
 * Performs one-time setup for the shop feature. The first init call registers the Muise
 * components, installs the search frame and, on debuggable builds, forces the ":ChiTu" switch on
 * in the shared search core. Later calls return at once.
 */
package me.ele.newretail.shop.xsl;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.utils.AppUtils2;
import me.ele.newretail.shop.xsl.muise.MuiseRegistrar;

public class ShopInitializer {
    private static transient IpChange $ipChange;
    /**
     * Plain static flag with no synchronization. It is set before the registrations run, so if one
     * of them throws, it stays true and init never retries.
     */
    private static boolean initialized = false;

    static {
        ReportUtil.addClassCallTime(502044404);
    }

    public static void init(Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17681")) {
            ipChange.ipc$dispatch("17681", new Object[]{application});
        } else if (!initialized) {
            initialized = true;
            MuiseRegistrar.register(application);
            SearchFrameSetup.install(application);
            if (AppUtils2.isDebuggable(application)) {
                startProcess(":ChiTu");
            }
        }
    }

    public static void startProcess(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17665")) {
            ipChange.ipc$dispatch("17665", new Object[]{str});
            return;
        }
        try {
            // Only ":ChiTu" is acted on. Any other name, or a searchCore that is still null, does
            // nothing, and exceptions from the switch are printed rather than thrown.
            if (":ChiTu".equals(str) && SearchCoreHolder.searchCore != null) {
                SearchCoreHolder.searchCore.chituSwitch().setForceStart(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
