package me.ele.base.utils;

import java.util.Collection;
import java.util.List;

/** Null-safe list checks; null counts as empty and as size 0. */
public class ListUtils extends CollectionUtils {

    protected ListUtils() {
    }

    public static int getSize(Collection<?> c) {
        return size(c);
    }

    /** The item at that place, or null when the list is null or too short. */
    public static <T> T getItemAt(List<T> list, int index) {
        return list == null || index < 0 || index >= list.size() ? null : list.get(index);
    }

    public static <T> T getOrNull(List<T> list, int index) {
        return getItemAt(list, index);
    }
}
