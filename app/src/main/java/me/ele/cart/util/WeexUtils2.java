/*
 * Reads two shop flags from LMagexController.GLOBAL_DATA and logs each value it finds: weex mode
 * is on for any non-empty value under "enter-weex-shop", and business type is 1 only for the exact
 * string "1", otherwise 0.
 */
package me.ele.cart.util;

import me.ele.android.lmagex.LMagexController;
import me.ele.base.log.LogUtil2;

public class WeexUtils2 {

    public static boolean isWeexMode() {
        if (LMagexController.GLOBAL_DATA.containsKey("enter-weex-shop")) {
            final Object weexShop = LMagexController.GLOBAL_DATA.get("enter-weex-shop");
            LogUtil2.info("WeexUtils", "isWeexMode " + weexShop);
            if(weexShop != null && !weexShop.toString().isEmpty()){
                return true;
            }
        }

        return false;
    }

    public static  int getBusinessType() {
        if (LMagexController.GLOBAL_DATA.containsKey("weex-shop-business-type")) {
            final Object type = LMagexController.GLOBAL_DATA.get("weex-shop-business-type");
            LogUtil2.info("WeexUtils", "getBusinessType " + type);
            // An Integer 1 does not match; only the String "1" does.
            if("1".equals(type)){
                return 1;
            }
        }

        return 0;
    }
}
