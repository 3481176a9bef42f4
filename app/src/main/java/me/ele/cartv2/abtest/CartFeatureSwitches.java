/*
 * Exposes cart behaviour toggles as static boolean queries, each reading one experiment key's
 * "enable" value through JarvisTools.isTargetValueNew with the same trailing "0" and "1"
 * arguments. Every method first checks the shared static $ipChange and, when the runtime supports
 * that method's id, returns the dispatched result instead. The methods share no other state and
 * need no particular call order.
 */
package me.ele.cartv2.abtest;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.jvsabtest.JarvisTools;

/**
 * Cart feature switches backed by Jarvis A/B experiments.
 */
public class CartFeatureSwitches {

    /**
     * Each method copies this into a local first, so the support check and the dispatch use the
     * same reference.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1872334677);
    }

    public static boolean isExpandAllStyleEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11627")) {
            // The dispatched result is cast to Boolean and unboxed, so a null or non-Boolean
            // return throws here rather than falling back to the experiment lookup.
            return ((Boolean) ipChange.ipc$dispatch("11627", new Object[0])).booleanValue();
        }
        // The value arguments are identical in every switch; only the experiment key differs.
        return JarvisTools.isTargetValueNew("expand_all_style", "enable", "0", "1");
    }

    public static boolean isFixCartIdExchangeEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11629")) {
            return ((Boolean) ipChange.ipc$dispatch("11629", new Object[0])).booleanValue();
        }
        return JarvisTools.isTargetValueNew("fix_cart_id_exchange", "enable", "0", "1");
    }

    public static boolean isMustBuyActionEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11630")) {
            return ((Boolean) ipChange.ipc$dispatch("11630", new Object[0])).booleanValue();
        }
        return JarvisTools.isTargetValueNew("must_buy_action", "enable", "0", "1");
    }

    public static boolean isSkuLogicEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11632")) {
            return ((Boolean) ipChange.ipc$dispatch("11632", new Object[0])).booleanValue();
        }
        return JarvisTools.isTargetValueNew("sku_logic", "enable", "0", "1");
    }

    public static boolean isCartCommonApiEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11625")) {
            return ((Boolean) ipChange.ipc$dispatch("11625", new Object[0])).booleanValue();
        }
        return JarvisTools.isTargetValueNew("cart_common_api", "enable", "0", "1");
    }
}
