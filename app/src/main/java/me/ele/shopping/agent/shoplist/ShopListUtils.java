/*
 * Static helpers that classify shop-type strings against the ShopTypes constants by exact,
 * case-sensitive string equality.
 */
package me.ele.shopping.agent.shoplist;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Shop list helpers
 */
public class ShopListUtils {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(780774089);
    }


    public static boolean isTakeBySelf(String shopId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5754")) {
            return (Boolean) change.ipc$dispatch("5754", new Object[]{shopId});
        }

        // Calling equals on the constant means a null shopId does not throw and simply gives
        // false.
        return ShopTypes.TAKE_BY_SELF.equals(shopId);
    }


    public static int indexOfShopType(String shopId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5743")) {
            return (Integer) change.ipc$dispatch("5743", new Object[]{shopId});
        }

        // The result is the position in this array, so "recommend" gives 0, "takebyself" 1 and
        // "supermaket" 2. NEW_RETAIL is not listed, so it gives -1, as do null and any other
        // string.
        String[] options = new String[]{ShopTypes.RECOMMEND, ShopTypes.TAKE_BY_SELF, ShopTypes.SUPERMARKET};
        for (int i = 0; i < options.length; i++) {
            if (options[i].equals(shopId)) {
                return i;
            }
        }
        return -1;
    }

    public interface ShopTypes {
        String RECOMMEND = "recommend";
        String TAKE_BY_SELF = "takebyself";
        String SUPERMARKET = "supermaket";
        String NEW_RETAIL = "newretail";
    }
}
