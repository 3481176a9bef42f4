/*
 * Exposes rebuy and cart experiment settings as static getters. The boolean getters pass an
 * experiment name, the key "enable" and two string values to AbTestHelper.isTargetValueNew. The
 * map getters read one key of the rebuy experiment and return it only when it is a Map. Every
 * getter first offers the call to $ipChange and, if it takes the call, returns its result instead.
 */
package me.ele.android.wm_framework.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.base.utils.AbTestHelper;

/**
 * Reads rebuy and cart experiment switches from AbTestHelper. Nothing is cached, so each getter
 * asks again on every call.
 */
public class RebuyConfig {
    /**
     * Each method checks this handler first. When AndroidInstantRuntime.support accepts it for the
     * method's ID, ipc$dispatch supplies the result and the body below is skipped.
     */
    private static transient IpChange $ipChange;

    public static boolean isRebuyEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30635")) {
            return ((Boolean) change.ipc$dispatch("30635", new Object[0])).booleanValue();
        }
        // Reads the same experiment, android_rebuy_xaas, that both map getters read.
        return AbTestHelper.isTargetValueNew("android_rebuy_xaas", "enable", "0", "1");
    }

    public static Map getCartTransmit() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30656")) {
            return (Map) change.ipc$dispatch("30656", new Object[0]);
        }
        // Any value that is not a Map, null included, makes this return null, so callers must
        // handle null.
        Object temp = AbTestHelper.getExperimentValueNew("android_rebuy_xaas", "cartTransmit", null);
        if (temp instanceof Map) {
            return (Map) temp;
        }
        return null;
    }

    public static Map getCartTransmitToBooking() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30650")) {
            return (Map) change.ipc$dispatch("30650", new Object[0]);
        }
        // Uses another key of the same experiment and follows the same null rule as
        // getCartTransmit.
        Object temp = AbTestHelper.getExperimentValueNew("android_rebuy_xaas", "cartTransmitToBooking", null);
        if (temp instanceof Map) {
            return (Map) temp;
        }
        return null;
    }

    public static boolean isCartImageDownloadEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30627")) {
            return ((Boolean) change.ipc$dispatch("30627", new Object[0])).booleanValue();
        }
        // Unlike the other two switches, this call passes "1" in both of the last two arguments.
        return AbTestHelper.isTargetValueNew("android_cart_image_use_download", "enable", "1", "1");
    }

    public static boolean isPerfImproveEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30642")) {
            return ((Boolean) change.ipc$dispatch("30642", new Object[0])).booleanValue();
        }
        return AbTestHelper.isTargetValueNew("android_perf_improve_v1110x", "enable", "0", "1");
    }
}
