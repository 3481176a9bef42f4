package me.ele.shopdetailv2.utils;

import java.util.List;

import me.ele.base.utils.CollectionUtils2;
import me.ele.shopdetailv2.navigation.BarItem;

public class ListUtils {

    /**
     * Returns null instead of throwing when the list is empty or the index is at or past its size.
     */
    public static BarItem getListItem(List<BarItem> list, int index) {
        if (CollectionUtils2.isCollectionEmpty(list) || index >= list.size()) {
            return null;
        }
        return list.get(index);
    }

    /**
     * Returns null instead of throwing when the list is empty or the index is outside it.
     */
    public static <T> T getItemAt(List<T> list, int index) {
        if (CollectionUtils2.isCollectionEmpty(list) || index < 0 || index >= list.size()) {
            return null;
        }
        return list.get(index);
    }
}
