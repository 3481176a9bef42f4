package me.ele.cart.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OrangeConfig;

import me.ele.base.utils.AbTestHelper;

public class CartFeatureSwitch {

    private static transient IpChange $ipChange;

    /**
     * Reads switches that gate cart features. The skeleton switch is on only when the Orange value
     * is exactly the string "true"; a missing config falls back to "false". The new-toast switch
     * is decided by an AbTestHelper check on its experiment key.
     */
    public static boolean isCartSkeletonEnabled() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "27909") ? ((Boolean) ipChange.ipc$dispatch("27909", new Object[0])).booleanValue() : "true".equals(OrangeConfig.getInstance().getConfig("wm_cart_skeleton", "enable", "false"));
    }

    public static boolean isNewToastEnabled() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "27905") ? ((Boolean) ipChange.ipc$dispatch("27905", new Object[0])).booleanValue() : AbTestHelper.isTargetValueNew("wm_android_new_toast_v1112y", "enable", "0", "1");
    }
}
