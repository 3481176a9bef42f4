package me.ele.shopping.utils;

import com.taobao.orange.OrangeConfig;

/**
 * Style switches shared by the shop list and food views.
 */
public class ShopUtils {

    /**
     * The new shop style (larger tag text and rounder corners) is on only for the exact string "1".
     */
    public static boolean isNewStyle() {
        return "1".equals(OrangeConfig.getInstance().getConfig("tech_work", "shop_new_style", "0"));
    }
}
