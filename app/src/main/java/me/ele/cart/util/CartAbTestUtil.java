/*
 * Reads a remote Orange switch deciding whether the cart shows a skeleton placeholder.
 */
package me.ele.cart.util;

import com.taobao.orange.OrangeConfig;

public class CartAbTestUtil {

    private static final String TAG = "CartAbTestUtil";

    public static boolean isSkeletonEnabled() {
        // Only the exact string "true" enables it; a missing value defaults to "false".
        boolean showSkeleton = "true".equals(OrangeConfig.getInstance().getConfig("wm_cart_skeleton", "enable", "false"));
        BaseUtils.LogD(TAG, "showSkeleton=" + showSkeleton);
        return showSkeleton;
    }
}
