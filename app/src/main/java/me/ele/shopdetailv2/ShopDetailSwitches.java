package me.ele.shopdetailv2;

import me.ele.jvsabtest.JarvisTools;

/**
 * Switches of the shop detail page that are read on each call.
 */
public final class ShopDetailSwitches {

    private ShopDetailSwitches() {
    }

    /** Whether a "focus must buy" request scrolls the menu to the must-buy items; on by default. */
    public static boolean isFocusMustBuyEnabled() {
        return JarvisTools.isTargetValueNew("android_wm_focus_must_buy", "enable", "1", "1");
    }
}
