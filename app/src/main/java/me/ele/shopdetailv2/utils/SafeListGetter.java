/*
 * Returns the list item at an index, or null when the list is null or empty or the index is at or
 * past its size.
 */
package me.ele.shopdetailv2.utils;

import java.util.List;

import me.ele.base.utils.CollectionUtils2;
import me.ele.shopdetailv2.info.ShopInfoItem;

/**
 * 安全的Try List得到index的结果
 */
public class SafeListGetter {

    public static ShopInfoItem getItemAt(List<ShopInfoItem> list, int index) {
        if (CollectionUtils2.isEmpty(list)) {
            return null;
        }
        // For example, with size 3, index 3 gives null and index 2 returns the last item.
        if (index >= list.size()) {
            return null;
        }
        return list.get(index);
    }

}
