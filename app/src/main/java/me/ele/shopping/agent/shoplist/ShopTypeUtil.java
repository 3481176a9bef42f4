/*
 * Defines shop-type strings, and tests or indexes a type string against them.
 */
package me.ele.shopping.agent.shoplist;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ShopTypeUtil {
    public interface ShopTypes {
        public static final String NEW_RETAIL = "newretail";
        public static final String RECOMMEND = "recommend";
        /**
         * indexOfShopType repeats this exact literal, so a change here must be made there too.
         */
        public static final String SUPERMARKET = "supermaket";
        public static final String TAKE_BY_SELF = "takebyself";
    }

    private static transient IpChange $ipChange;



    public static boolean isTakeBySelf(String shopType) {
        if(AndroidInstantRuntime.support(ShopTypeUtil.$ipChange, "41071")) {
            return ((Boolean)ShopTypeUtil.$ipChange.ipc$dispatch("41071", new Object[]{shopType})).booleanValue();
        }
        // A null or differently cased type gives false.
        return "takebyself".equals(shopType);
    }

    public static int indexOfShopType(String target) {
        if(AndroidInstantRuntime.support(ShopTypeUtil.$ipChange, "41067")) {
            return ((Integer)ShopTypeUtil.$ipChange.ipc$dispatch("41067", new Object[]{target})).intValue();
        }
        // This order fixes the result: "recommend" gives 0, "takebyself" gives 1 and "supermaket"
        // gives 2. "newretail", null or any other string gives -1.
        String[] items = new String[]{"recommend", "takebyself", "supermaket"};
        int i;
        for(i = 0; i < items.length; ++i) {
            if(items[i].equals(target)) {
                return i;
            }
        }
        return -1;
    }
}
