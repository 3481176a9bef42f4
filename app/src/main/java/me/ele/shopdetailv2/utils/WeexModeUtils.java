/*
 * Reports weex shop mode from a shared entry in LMagexController.GLOBAL_DATA and logs the stored
 * value on each check that finds the key.
 */
package me.ele.shopdetailv2.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.lmagex.LMagexController;
import me.ele.base.log.LogUtil2;

public class WeexModeUtils {
    private static final String ENTER_WEEX_SHOP_TAG = "enter-weex-shop";
    private static final String TAG = "WeexUtils";
    private static transient IpChange $ipChange;

    public static boolean isWeexShopMode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25712")) {
            return ((Boolean) ipChange.ipc$dispatch("25712", new Object[0])).booleanValue();
        }
        // The mode holds only when the enter-weex-shop key exists with a value whose toString is
        // non-empty. A missing key, a null value or an empty string gives false.
        if (LMagexController.GLOBAL_DATA.containsKey(ENTER_WEEX_SHOP_TAG)) {
            Object obj = LMagexController.GLOBAL_DATA.get(ENTER_WEEX_SHOP_TAG);
            LogUtil2.info(TAG, "isWeexMode: " + obj);
            if (!(obj == null || obj.toString().isEmpty())) {
                return true;
            }
        }
        return false;
    }
}
