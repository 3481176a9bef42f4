package me.ele.shopdetailv2.utils;

import android.text.TextUtils;

/**
 * Checks on shop ids.
 */
public final class ShopUtils {

    private ShopUtils() {
    }

    /** A generic card cannot be matched to a shop without an id, so it is skipped then. */
    public static boolean shouldSkipGenericCard(String shopId) {
        return TextUtils.isEmpty(shopId);
    }
}
